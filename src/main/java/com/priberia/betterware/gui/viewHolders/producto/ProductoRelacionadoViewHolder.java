/*
 * Binds one related product tile: it shows the product name, loads the first photo through the
 * shared ImageLoader, and reports taps to the ProductoSelector given at construction.
 */
package com.priberia.betterware.gui.viewHolders.producto;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Producto;
import com.priberia.betterware.interfaces.ProductoSelector;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductoRelacionadoViewHolder extends RecyclerView.ViewHolder {

    private TextView nombre;
    private ImageView imagen;
    private ProductoSelector selector;
    private Context context;

    public ProductoRelacionadoViewHolder(View itemView, ProductoSelector selector, Context context) {
        super(itemView);

        nombre = (TextView)itemView.findViewById(R.id.nombreProductoListado);
        imagen = (ImageView)itemView.findViewById(R.id.imagenProductoRelacionado);

        this.selector = selector;
        this.context = context;
    }

    public void bindProducto(final Producto producto) {

        nombre.setText(producto.getNombre());

        // The listener is replaced on each bind, so a recycled tile reports the product it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarProducto(producto);
            }
        });

        // Needs at least one photo. With an empty list, get(0) throws IndexOutOfBoundsException.
        ImageLoader.getInstance().displayImage(producto.getFotos().get(0).getImagen(), imagen);

    }
}
