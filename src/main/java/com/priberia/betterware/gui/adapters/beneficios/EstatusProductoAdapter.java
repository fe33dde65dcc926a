/*
 * Shows one row for each product status, with the product's name and its status text in two text
 * views. The list is held as given and read directly for both the row count and binding.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ConcentradoResponse;

import java.util.List;

public class EstatusProductoAdapter extends  RecyclerView.Adapter<EstatusProductoAdapter.EstatusViewHolder>{

    /**
     * Held by reference; a null list throws in getItemCount.
     */
    private final List<ConcentradoResponse.EstatusProducto> data;

    public EstatusProductoAdapter(List<ConcentradoResponse.EstatusProducto> data) {
        this.data = data;
    }

    @Override
    public EstatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_estatus_por_producto, parent, false);
        return new EstatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EstatusViewHolder holder, int position) {
        ConcentradoResponse.EstatusProducto item = data.get(position);
        // Both values go straight to the text views, with no formatting.
        holder.txtNombre.setText(item.getNombre());
        holder.txtEstatus.setText(item.getEstatus());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class EstatusViewHolder extends RecyclerView.ViewHolder{

        TextView txtNombre;
        TextView txtEstatus;

        public EstatusViewHolder(View itemView) {
            super(itemView);
            txtNombre = (TextView) itemView.findViewById(R.id.txt_product_name);
            txtEstatus = (TextView) itemView.findViewById(R.id.txt_status);
        }
    }
}
