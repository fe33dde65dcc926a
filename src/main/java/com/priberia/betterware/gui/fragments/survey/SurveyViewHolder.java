/*
 * Shows one survey question and records the user's reply in that question's getFinalAnswers list.
 * Based on the first answer's text, bind shows a text field for open questions, checkboxes for
 * multiple choice or radio buttons for single choice. Text input, radio picks and checkbox toggles
 * each write into the list of the question currently bound. Button changes are also reported to
 * the adapter's callback.
 */
package com.priberia.betterware.gui.fragments.survey;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.surveys.Answer;
import com.priberia.betterware.dto.surveys.QuestionResponse;

public class SurveyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
    private RadioGroup radioGroup;
    private LinearLayout checkGrup;
    private EditText editText;
    private TextView txtTitle;
    private Context context;
    private QuestionResponse question;
    private SurveyAdapter.OnItemClickListener callback;

    /**
     * Looks up the row's widgets once. The text watcher is attached here a single time and writes
     * to whatever question is bound when the text changes.
     */
    public SurveyViewHolder(View itemView) {

        super(itemView);

        radioGroup = (RadioGroup) itemView.findViewById(R.id.rg_question);
        checkGrup = (LinearLayout) itemView.findViewById(R.id.check_questions_container);
        editText = (EditText) itemView.findViewById(R.id.et_texto);
        txtTitle = (TextView) itemView.findViewById(R.id.txt_question_title);

        editText.addTextChangedListener(responseWatcher);
    }

    private TextWatcher responseWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each text change replaces the stored answers with the full current text, so an open
            // question holds at most one entry.
            question.getFinalAnswers().clear();
            question.getFinalAnswers().add(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public void bind(Context context, QuestionResponse questionResponse, SurveyAdapter.OnItemClickListener callback) {
        this.context = context;
        // The question must be set before setText below, because setText fires the watcher, which
        // writes into this question.
        this.question = questionResponse;
        this.callback = callback;

        txtTitle.setText(questionResponse.getQuestion());

        // una respuesta con texto "texto" indica pregunta abierta
        if (questionResponse.getAnswers().get(0).getTexto().equals("texto")){
            // Restores the saved reply, or clears the field when none is stored, so a recycled row
            // does not show another question's text.
            editText.setText(questionResponse.getFinalAnswers().isEmpty() ? "" : questionResponse.getFinalAnswers().get(0));
            editText.setVisibility(View.VISIBLE);
            checkGrup.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        } else {
            editText.setVisibility(View.GONE);
            if (questionResponse.isMultiple())
                setResponsesOnCheck();
            else
                setResponsesOnRadio();
        }
    }

    private void setResponsesOnCheck() {
        // Rows are reused, so the previous question's boxes are removed before new ones are added.
        checkGrup.removeAllViews();

        checkGrup.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);

        for (Answer answer: question.getAnswers()) {
            CheckBox checkBox = new CheckBox(context);
            // The tag holds the answer id, which onCheckedChanged uses to find the answer again.
            // The new boxes start unchecked.
            checkBox.setTag(answer.getId());
            checkBox.setText(answer.getTexto());

            checkBox.setOnCheckedChangeListener(this);

            checkGrup.addView(checkBox);
        }
    }

    private void setResponsesOnRadio(){
        radioGroup.removeAllViews();

        radioGroup.setVisibility(View.VISIBLE);
        checkGrup.setVisibility(View.GONE);

        for (Answer answer: question.getAnswers()) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setTag(answer.getId());
            radioButton.setText(answer.getTexto());

            radioButton.setOnCheckedChangeListener(this);

            // RadioGroup makes the buttons exclusive: checking one unchecks the previous one,
            // which fires a second change event with false.
            radioGroup.addView(radioButton);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Finds the answer whose id equals the button's tag. If no id matches, answer stays null.
        Answer answer = null;
        for (Answer a: question.getAnswers()) {
            if (compoundButton.getTag().equals(a.getId()))
                answer = a;
        }

        if (compoundButton instanceof RadioButton){
            callback.onRadioClicked(answer, getAdapterPosition(), b);
            // Only the check event of a radio button replaces the stored answer with its id; the
            // unchecked event from the button that lost the selection changes nothing.
            if (b){
                question.getFinalAnswers().clear();
                question.getFinalAnswers().add(String.valueOf(answer.getId()));
            }
        } else {
            callback.onCheckClicked(answer, getAdapterPosition(), b);
            // Toggles only when the checked state and the stored list disagree. For example,
            // checking id 5 when "5" is not stored adds it; an event whose state already matches
            // the list leaves it alone.
            if (b != question.getFinalAnswers().contains(String.valueOf(answer.getId())))
                saveCheckAnswer(answer);
        }
    }

    // alterna la respuesta: la agrega si no estaba, la quita si ya estaba
    private void saveCheckAnswer(Answer answer) {
        // Ids are compared and stored as strings, matching the String.valueOf form used in
        // onCheckedChanged.
        String id = String.valueOf(answer.getId());
        boolean isNew = true;
        for (String _id: question.getFinalAnswers()) {
            if (_id.equals(id))
                isNew = false;
        }

        // remove(Object) drops one matching entry, so the list goes back to the state it had
        // before this answer was added.
        if (isNew)
            question.getFinalAnswers().add(id);
        else
            question.getFinalAnswers().remove(id);
    }
}
