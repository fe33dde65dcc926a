/*
 * Lists products as code, description and image, with one radio button per row, keeping at most
 * one row checked. lastSelectedPosition holds the checked position, or -1 for none, and is public
 * so callers can read the choice. A click on a button stores that row's adapter position and calls
 * notifyDataSetChanged. That rebinds every row, so onBindViewHolder checks only the row whose
 * position matches.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.producto.GanarMasProducto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GanarMasAdapter extends RecyclerView.Adapter<GanarMasAdapter.ViewHolder> {
    private List<GanarMasProducto> list;
    private Context context;
    /**
     * This is a list position, not an item, so after the list changes it refers to whatever item
     * now sits at that position.
     */
    public int lastSelectedPosition = -1;

    public GanarMasAdapter(List<GanarMasProducto> list) {
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textview_nombre;
        public ImageView imageView;
        public RadioButton checkButton;

        public ViewHolder(View view) {
            super(view);
            textview_nombre = (TextView) view.findViewById(R.id.textview_nombre);
            imageView = (ImageView) view.findViewById(R.id.imagen_producto);
            checkButton = (RadioButton) view.findViewById(R.id.checkButton);

            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION (-1) while the row's position is
                    // pending in a layout update; in that case no row ends up checked.
                    lastSelectedPosition = ViewHolder.this.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public GanarMasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ganar_mas, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        context = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GanarMasProducto bean = list.get(position);
        holder.textview_nombre.setText(bean.getCodigo() + " - " + bean.getDescripcion());
        // The checked state is set on every bind because recycled holders keep the previous row's
        // state.
        holder.checkButton.setChecked(lastSelectedPosition == position);

        // Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view
        //  which implements ImageAware interface)
        ImageLoader.getInstance().displayImage(bean.getImagen(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Both overrides keep the defaults: no stable ids and a single view type.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
