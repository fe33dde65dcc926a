/*
 * Shows related products as a plain list with no cart action. Each row is a ProductoViewHolder
 * built from the related-product layout with the selector and context. Binding just passes the
 * Producto at that position to bindProducto.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Producto;
import com.priberia.betterware.gui.viewHolders.producto.ProductoViewHolder;
import com.priberia.betterware.interfaces.ProductoSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class ProductoRelacionadoAdapter extends RecyclerViewHeaderFooterAdapter<Producto> {
    private ProductoSelector selector;

    private Context context;

    public ProductoRelacionadoAdapter(List<Producto> info, ProductoSelector selector, Context c) {
        super(null, null, info);
        this.selector = selector;
        this.context = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_producto_relacionado, parent, false);
        ProductoViewHolder vh = new ProductoViewHolder(v, selector, context);
        return vh;
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // Unlike ProductoAdapter, no color is set on the Producto here, so it is bound with
        // whatever color it already carries.
        Producto producto = info.get(position);
        ProductoViewHolder vh = (ProductoViewHolder) holder;
        vh.bindProducto(producto);
    }
}
