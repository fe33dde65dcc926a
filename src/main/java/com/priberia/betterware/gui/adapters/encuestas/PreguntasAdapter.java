/*
 * Renders survey questions, each with its answers built by hand inside a LinearLayout: checkboxes
 * when the question allows several answers, radio buttons otherwise. The Respuesta objects act as
 * the model, because each control's listener writes its checked state back to the answer at the
 * same index. Reading data after the user interacts therefore gives the selections. For single
 * choice, the question itself remembers the tag and row index of the last picked radio, and uses
 * them to uncheck it when another is picked.
 */
package com.priberia.betterware.gui.adapters.encuestas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.Pregunta;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PreguntasAdapter extends RecyclerView.Adapter<PreguntasAdapter.PreguntaViewHolder> {

    /**
     * The questions shown; their answer lists are edited in place by the listeners.
     */
    private List<Pregunta> data;
    private Context context;

    public PreguntasAdapter(Context context, List<Pregunta> data){
        this.data = data;
        this.context = context;
    }

    @Override
    public PreguntaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pregunta_notificacion, parent, false);
        return new PreguntaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PreguntaViewHolder holder, final int position) {
        final Pregunta preg = data.get(position);
        final List<Pregunta.Respuesta> respuestas = preg.getRespuestas();

        holder.txtPregunta.setText(preg.getPregunta());

        // Clears answer rows left over from a recycled holder, so the new question's answers are
        // not appended after the old ones.
        for (int i = 0; i < holder.answerContainer.getChildCount(); i++){
            holder.answerContainer.removeAllViews();
        }

        if(preg.isMultiple()) {
            for (int j = 0; j < respuestas.size(); j++) {
                String strResp = respuestas.get(j).getRespuesta();
                boolean checked = respuestas.get(j).isChecked();
                String urlImage = respuestas.get(j).getImagen();

                // Each answer row is inflated without a parent and added to the container in list
                // order, so a row's child index equals its answer's index.
                final View v = View.inflate(context, R.layout.list_item_check_response, null);
                CheckBox check = (CheckBox) v.findViewById(R.id.check_resp);
                ImageView img = (ImageView) v.findViewById(R.id.img_resp);
                check.setText(strResp);
                check.setChecked(checked);

                // The image is loaded only when the URL text contains "http"; otherwise the image
                // view is left as the layout has it.
                if (urlImage.contains("http")) {
                    ImageLoader.getInstance().displayImage(urlImage, img);
                }

                holder.answerContainer.addView(v);

                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The row's index is looked up at click time and used to update the answer
                        // at the same index.
                        int pos = holder.answerContainer.indexOfChild(v);
                        respuestas.get(pos).setChecked(isChecked);
                    }
                });
            }

        }else{
            for (int j = 0; j < respuestas.size(); j++) {
                String strResp = respuestas.get(j).getRespuesta();
                boolean checked = respuestas.get(j).isChecked();
                String urlImage = respuestas.get(j).getImagen();

                final RelativeLayout v = (RelativeLayout) View.inflate(context, R.layout.list_item_radio_response, null);
                RadioButton radio = (RadioButton) v.findViewById(R.id.radio_resp);
                ImageView img = (ImageView) v.findViewById(R.id.img_resp);
                radio.setText(strResp);
                radio.setChecked(checked);
                // The answer id tag lets a later selection find this radio again through
                // findViewWithTag.
                radio.setTag(respuestas.get(j).getRespuestaId());

                if (urlImage.contains("http")) {
                    ImageLoader.getInstance().displayImage(urlImage, img);
                }else{
                    // Hides the image for answers without an http URL.
                    img.setVisibility(View.GONE);
                }

                holder.answerContainer.addView(v);

                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int pos = holder.answerContainer.indexOfChild(v);
                        respuestas.get(pos).setChecked(isChecked);

                        // Single choice: uncheck the previously selected answer
                        if(preg.getPrevTag() != null){
                            // Unchecking the old radio fires this listener for that radio, which
                            // clears its answer's checked flag. The outer call then records the
                            // new tag and position.
                            View viejo = holder.answerContainer.getChildAt(preg.getPrevPosition());
                            ((RadioButton) viejo.findViewWithTag(preg.getPrevTag())).setChecked(false);
                        }

                        // The new choice is stored on the question, not the holder, so it survives
                        // rebinding.
                        preg.setPrevTag((String) buttonView.getTag());
                        preg.setPrevPosition(pos);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One item per question.
        return data.size();
    }

    /**
     * Holds the question text and the answer container that onBindViewHolder refills.
     */
    class PreguntaViewHolder extends RecyclerView.ViewHolder {
        TextView txtPregunta;
        LinearLayout answerContainer;

        PreguntaViewHolder(View itemView) {
            super(itemView);
            txtPregunta = (TextView) itemView.findViewById(R.id.txt_pregunta_not);
            answerContainer = (LinearLayout) itemView.findViewById(R.id.check_container);
        }
    }
}
