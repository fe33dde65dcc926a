package com.priberia.betterware.utilities;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suggestion adapter for AutoCompleteTextView. ArrayAdapter's own filter only matches the start
 * of a word; this one matches anywhere in the text and ignores spaces, accents and case. So
 * "maria lopez", "marialópez" and "12345" all find "12345 - MARÍA LÓPEZ", and "benito"
 * finds "BENITO JUÁREZ".
 */
public class FilterWithSpaceAdapter<T> extends ArrayAdapter<T> {

    private final List<T> todos;
    private final Filter filtro = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> encontrados = new ArrayList<>();
            String buscado = constraint == null ? "" : normalizar(constraint.toString());
            for (T item : todos) {
                // An empty query (e.g. threshold 0 with nothing typed) lists every item.
                if (buscado.isEmpty() || normalizar(String.valueOf(item)).contains(buscado)) {
                    encontrados.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = encontrados;
            results.count = encontrados.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is replaced in place; todos keeps the full set for the next query.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    };

    public FilterWithSpaceAdapter(Context context, int resource, T[] objects) {
        super(context, resource, new ArrayList<>(Arrays.asList(objects)));
        this.todos = new ArrayList<>(Arrays.asList(objects));
    }

    @Override
    public Filter getFilter() {
        return filtro;
    }

    /**
     * Lowercase, accents removed (á to a, ñ to n) and every space dropped.
     */
    private static String normalizar(String texto) {
        String sinAcentos = Normalizer.normalize(texto, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return sinAcentos.replaceAll("\\s+", "").toLowerCase();
    }
}
