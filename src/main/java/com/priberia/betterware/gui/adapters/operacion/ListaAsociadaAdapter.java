/*
 * Shows each ListaAsociadasResponse as one row with its associate code and name in
 * list_item_listado_asociada. Holders look up their two TextViews once, and onBindViewHolder sets
 * the text on them for each position. The list is kept by reference, so changes made to it outside
 * show up after the RecyclerView is notified.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.operacion.restmodels.ListaAsociadasResponse;

import java.util.List;

public class ListaAsociadaAdapter extends RecyclerView.Adapter<ListaAsociadaAdapter.ListaAsociadaHolder> {

    private List<ListaAsociadasResponse> data;
    public ListaAsociadaAdapter(List<ListaAsociadasResponse> list){
        data = list;
    }

    @NonNull
    @Override
    public ListaAsociadaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_listado_asociada, parent, false);
        return new ListaAsociadaHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull ListaAsociadaHolder holder, int position) {

        // The local variable hides the field of the same name, so the list is reached through
        // this.data.
        ListaAsociadasResponse data = this.data.get(position);

        holder.txtCodigo.setText(data.getCodigoAsoc());
        holder.txtNombre.setText(data.getNombreAsoc());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the code and name views, so binding does not search the layout again.
     */
    class ListaAsociadaHolder extends RecyclerView.ViewHolder{

        TextView txtCodigo;
        TextView txtNombre;

        public ListaAsociadaHolder(View vista){
            super(vista);
            txtCodigo = (TextView) vista.findViewById(R.id.txt_codigo);
            txtNombre = (TextView) vista.findViewById(R.id.txt_nombre);
        }
    }
}
