/*
 * Lists FAQ questions, each with an answer panel that opens and closes when the question text is
 * tapped, plus optional image and PDF buttons. The open state lives in each Pregunta's collapsed
 * flag, so binding and clicking set the same color and visibility and stay consistent after
 * scrolling. setPregunta runs on each bind to choose which buttons appear. Their clicks start
 * DisplayImageActivity or ProgramaOportunidades and pass the stored value as an extra.
 */
package com.priberia.betterware.gui.adapters.contacto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.contacto.DisplayImageActivity;
import com.priberia.betterware.gui.activities.contacto.restmodel.Pregunta;
import com.priberia.betterware.gui.fragments.beneficios.ProgramaOportunidades;

import java.util.List;

public class PreguntasAdapter extends RecyclerView.Adapter<PreguntasAdapter.PreguntasViewHolder>{

    private List<Pregunta> data;
    private Context context;

    public PreguntasAdapter(Context context, List<Pregunta> data){
        this.data=data;
        this.context = context;
    }

    @Override
    public PreguntasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_pregunta, viewGroup, false);

        return new PreguntasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PreguntasViewHolder preguntasViewHolder, int i) {
        Pregunta pregunta = data.get(i);

        preguntasViewHolder.setPregunta(pregunta);
        preguntasViewHolder.txtQuestion.setText(pregunta.getDescription());
        preguntasViewHolder.txtAnswer.setText(pregunta.getAnswer());

        // A collapsed question is drawn in dark gray with its answer hidden, and an open one uses
        // the action-bar color with the answer shown. These are the same two states that onClick
        // switches between.
        if(pregunta.isCollapsed()){
            preguntasViewHolder.txtQuestion.setTextColor(context.getResources().getColor(R.color.dark_gray));
            preguntasViewHolder.container.setVisibility(View.GONE);
        }else{
            preguntasViewHolder.txtQuestion.setTextColor(context.getResources().getColor(R.color.betterwareActionBar));
            preguntasViewHolder.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PreguntasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtQuestion;
        TextView txtAnswer;
        ImageButton btnImage;
        ImageButton btnPdf;
        LinearLayout container;

        /**
         * This is the item last bound, and onClick reads its flag and links. onBindViewHolder sets
         * it through setPregunta before the row can be tapped.
         */
        private Pregunta pregunta;

        PreguntasViewHolder(View view) {
            super(view);

            txtQuestion = (TextView) view.findViewById(R.id.txt_question);
            txtAnswer = (TextView) view.findViewById(R.id.txt_answer);
            btnImage = (ImageButton) view.findViewById(R.id.img_image);
            btnPdf = (ImageButton) view.findViewById(R.id.img_pdf);
            container = (LinearLayout) view.findViewById(R.id.answer_container);

            txtQuestion.setOnClickListener(this);
        }

        public void setPregunta(Pregunta pregunta) {
            this.pregunta = pregunta;

            // A button is shown only for a non-null, non-empty value. The else branch hides it
            // explicitly because a reused holder may still be showing it from an earlier question.
            if(pregunta.getImage()!=null && !pregunta.getImage().equals("")){
                btnImage.setOnClickListener(this);
                btnImage.setVisibility(View.VISIBLE);
            }else{
                btnImage.setVisibility(View.GONE);
            }
            if(pregunta.getPdf()!=null && !pregunta.getPdf().equals("")){
                btnPdf.setOnClickListener(this);
                btnPdf.setVisibility(View.VISIBLE);
            }else{
                btnPdf.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.txt_question:
                    // Changes the views directly and also flips the model flag, so a later rebind
                    // of this row draws the same state without the adapter being notified.
                    if(pregunta.isCollapsed()){
                        txtQuestion.setTextColor(context.getResources().getColor(R.color.betterwareActionBar));
                        container.setVisibility(View.VISIBLE);
                        pregunta.setCollapsed(false);
                    }else{
                        txtQuestion.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        container.setVisibility(View.GONE);
                        pregunta.setCollapsed(true);
                    }
                    break;
                case R.id.img_image:
                    Intent i = new Intent(context, DisplayImageActivity.class);
                    // The stored image value is passed unchanged under the extra key
                    // EXTRA_FAQ_IMAGE.
                    i.putExtra("EXTRA_FAQ_IMAGE", pregunta.getImage());
                    context.startActivity(i);
                    break;
                case R.id.img_pdf:
                    // The button is visible only when getPdf() is non-empty, matching the
                    // condition in setPregunta. The value is sent as the URL extra, and the FAQ
                    // title string is sent as the view title.
                    if(!pregunta.getPdf().equals("")) {
                        Intent iPDF = new Intent(context, ProgramaOportunidades.class);
                        iPDF.putExtra("EXTRA_WEB_VIEW_TITLE", context.getString(R.string.title_activity_faqs));
                        iPDF.putExtra("URL", pregunta.getPdf());
                        context.startActivity(iPDF);
                    }
                    break;
            }
        }
    }
}
