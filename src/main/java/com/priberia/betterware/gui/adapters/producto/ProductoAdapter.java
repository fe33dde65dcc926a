/*
 * Shows catalogue products in a list and lets each row add its product to the cart.
 * onCreateViewHolderItem inflates a product row into a ProductoViewHolder. onBindViewHolderItem
 * stamps the adapter's color onto the Producto, binds it and wires the row's add button. A click
 * reads the quantity spinner and calls addToCart, which first notifies the optional ItemAdded
 * callback and then builds an AddToCartBuyRequest that it hands to BackendService.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Producto;
import com.priberia.betterware.gui.fragments.producto.ItemAdded;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyRequest;
import com.priberia.betterware.gui.viewHolders.producto.ProductoViewHolder;
import com.priberia.betterware.interfaces.ProductoSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class ProductoAdapter extends RecyclerViewHeaderFooterAdapter<Producto> {
    private ProductoSelector selector;
    private Context context;
    private String color;
    private ItemAdded callback;

    public ProductoAdapter(List<Producto> info, ProductoSelector selector, Context c, String color, ItemAdded callback) {
        super(null, null, info);
        this.selector = selector;
        this.context = c;
        this.color = color;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_producto, parent, false);
        ProductoViewHolder vh = new ProductoViewHolder(v, selector, context);
        return vh;
    }

    @Override
    public void onBindViewHolderItem(final RecyclerView.ViewHolder holder, int position) {
        final Producto producto = info.get(position);
        // The color is written into the Producto object itself, so the item in info keeps it after
        // binding.
        producto.setColor(color);
        ProductoViewHolder vh = (ProductoViewHolder) holder;
        vh.bindProducto(producto);
        vh.btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is the selected spinner index plus one; index 0 gives 1 and index 2
                // gives 3. Reading it inside the click handler picks up whatever the user chose
                // after the row was bound.
                int quantity = ((ProductoViewHolder) holder).spnQuantity.getSelectedItemPosition()+1;
                addToCart(producto.getIdCatalogo(), quantity);
            }
        });
    }

    private void addToCart(int idCatalog, int quantity){
        // The callback is notified before the request is even built and sent.
        if (callback != null) {
            callback.itemAdded();
        }
        // The catalogue id is sent as text, and the user key from BetterwareApp fills two of the
        // request's arguments.
        AddToCartBuyRequest request = new AddToCartBuyRequest(String.valueOf(idCatalog),
                quantity,
                BetterwareApp.getUsuarioClave(),
                1,
                BetterwareApp.getUsuarioClave());
        BackendService.createRequest(context, request, "CLASS_TYPE_BUY_ADD_TO_CART");
    }
}
