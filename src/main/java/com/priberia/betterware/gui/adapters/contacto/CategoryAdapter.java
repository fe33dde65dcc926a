/*
 * Shows FAQ categories as rows that expand to reveal a nested list of that category's questions,
 * filtered by category id from one shared response object. Each Categoria keeps its own collapsed
 * flag, so the open or closed state survives scrolling. onBindViewHolder hands the category to the
 * holder, which rebuilds the nested list only when the category has changed, and then sets
 * visibility from the flag. Tapping the title toggles the flag and the visibility in place.
 */
package com.priberia.betterware.gui.adapters.contacto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.contacto.restmodel.Categoria;
import com.priberia.betterware.gui.activities.contacto.restmodel.Pregunta;
import com.priberia.betterware.gui.activities.contacto.restmodel.PreguntasResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{

    private List<Categoria> data;
    private Context context;
    /**
     * Holds every question; each holder filters getPreguntas() by category id instead of receiving
     * a pre-grouped list.
     */
    private PreguntasResponse preguntas;

    public CategoryAdapter(Context context, List<Categoria> data, PreguntasResponse preguntas){
        this.data=data;
        this.preguntas=preguntas;
        this.context = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_faq_category, viewGroup, false);

        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        // Runs before the visibility step so that the nested adapter matches the category this
        // recycled holder now shows.
        categoryViewHolder.setCategory(data.get(i));
        categoryViewHolder.txtCategory.setText(data.get(i).getName());

        // Visibility comes from the model's flag and not from holder state, because the holder may
        // last have shown a different category.
        if(data.get(i).isCollapsed()){
            categoryViewHolder.recyclerQuestions.setVisibility(View.GONE);
        }else{
            categoryViewHolder.recyclerQuestions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtCategory;
        RecyclerView recyclerQuestions;
        Categoria category;
        /**
         * Holds only the current category's questions. It is reset whenever the holder gets a
         * different category, and it is filled on the first expand if the category was bound while
         * collapsed.
         */
        private List<Pregunta> preguntaList = new ArrayList<>();

        CategoryViewHolder(View view) {
            super(view);
            txtCategory = (TextView) view.findViewById(R.id.txt_category);
            recyclerQuestions = (RecyclerView) view.findViewById(R.id.recycler_question);
            LinearLayoutManager lManager = new LinearLayoutManager(view.getContext());
            recyclerQuestions.setLayoutManager(lManager);

            txtCategory.setOnClickListener(this);
        }

        public void setCategory(Categoria category) {
            // This is an identity check: rebinding the same Categoria object keeps the existing
            // nested adapter. Any other object clears it, so a reused holder never shows another
            // category's questions. A collapsed category is left with an empty list and a null
            // adapter until onClick fills them.
            if (this.category != category) {
                preguntaList = new ArrayList<>();
                recyclerQuestions.setAdapter(null);
                if (!category.isCollapsed()) {
                    for (Pregunta pregunta : preguntas.getPreguntas()) {
                        if (pregunta.getCategoryId().equals(category.getCategoryId())) {
                            preguntaList.add(pregunta);
                        }
                    }
                    recyclerQuestions.setAdapter(new PreguntasAdapter(context, preguntaList));
                }
            }
            this.category = category;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_category:

                    if(category.isCollapsed()){
                        // An empty list means nothing was built yet, so the questions are filtered
                        // and attached here. After that the list is kept, and later expands only
                        // change visibility. A category with no matching questions stays empty and
                        // is filtered again on every expand.
                        if(preguntaList.size()==0) {
                            for (Pregunta pregunta : preguntas.getPreguntas()) {
                                if (pregunta.getCategoryId().equals(category.getCategoryId())) {
                                    preguntaList.add(pregunta);
                                }
                            }
                            PreguntasAdapter adapter = new PreguntasAdapter(context, preguntaList);
                            recyclerQuestions.setAdapter(adapter);
                        }
                        recyclerQuestions.setVisibility(View.VISIBLE);
                        category.setCollapsed(false);
                    }else{
                        recyclerQuestions.setVisibility(View.GONE);
                        category.setCollapsed(true);
                    }

                    break;
            }
        }
    }

}
