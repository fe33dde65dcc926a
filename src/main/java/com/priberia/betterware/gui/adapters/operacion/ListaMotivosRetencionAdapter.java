/*
 * Shows a list of MotivoRetencionDetalle items, one row per item, with each row showing only the
 * item's monitoring description. The constructor keeps the given list by reference and its size
 * sets the row count, so changes made to that list show only after a notify call on the adapter.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.MotivoRetencionDetalle;

import java.util.List;

public class ListaMotivosRetencionAdapter extends RecyclerView.Adapter<ListaMotivosRetencionAdapter.ListaMotivosRetencionHolder>{

    private List<MotivoRetencionDetalle> data;


    public ListaMotivosRetencionAdapter(List<MotivoRetencionDetalle> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ListaMotivosRetencionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_listado_motivos_retencion, parent, false);
        return new ListaMotivosRetencionAdapter.ListaMotivosRetencionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListaMotivosRetencionAdapter.ListaMotivosRetencionHolder holder, int position) {

        // Position is used directly as an index into data, so data must not shrink between a
        // notify call and the bind it triggers.
        MotivoRetencionDetalle item = data.get(position);

        holder.txtMotivo.setText(item.getDescripcionMonitoreo());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ListaMotivosRetencionHolder extends RecyclerView.ViewHolder  {

        TextView txtMotivo;


        public ListaMotivosRetencionHolder(@NonNull View itemView) {
            super(itemView);

            // The text view is looked up once, when the row is inflated, so each bind only sets
            // its text.
            this.txtMotivo =  (TextView) itemView.findViewById(R.id.txt_motivo);

        }

    }

}
