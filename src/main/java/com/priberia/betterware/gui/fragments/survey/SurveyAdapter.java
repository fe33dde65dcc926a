/*
 * Turns a list of survey questions into rows. Each row is inflated from row_service_survey and
 * filled by a SurveyViewHolder, which also receives the click callback. The adapter only reads the
 * list; answers are written into the question objects by the view holders.
 */
package com.priberia.betterware.gui.fragments.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.surveys.Answer;
import com.priberia.betterware.dto.surveys.QuestionResponse;

import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyViewHolder>  {
    private List<QuestionResponse> data;
    private Context context;
    private OnItemClickListener callback;

    /**
     * Stores the list as given, so changes the holders make to a question's answers are seen
     * through this same list.
     */
    public SurveyAdapter(Context context, List<QuestionResponse> list, OnItemClickListener callback) {
        this.context = context;
        this.data = list;
        this.callback = callback;
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_survey, parent, false);
        return new SurveyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder holder, int position) {
        // The context and callback go to every bind, because a recycled holder must pick up the
        // question for its new position.
        holder.bind(context, data.get(position), callback);
    }



    @Override
    public int getItemCount() {
        // Size is taken from the list on each call, so adding or removing questions shows up after
        // the adapter is notified.
        return data.size();
    }



    /**
     * Reports each radio or checkbox change with the answer, the row position and the new checked
     * state.
     */
    public interface OnItemClickListener  {
        void onRadioClicked(Answer answer, int adapterPosition, boolean checked);
        void onCheckClicked(Answer answer, int adapterPosition, boolean checked);
    }
}
