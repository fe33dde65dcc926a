/*
 * Binds one product row of a listing. It fills the name, code, category path and price, and loads
 * the first photo or blanks the image. It tints the texts with the product color when one is set
 * and swaps in a special price when the promotion is lower. It also fills a 1–99 quantity spinner.
 * The cart tools container is shown at construction only for a signed-in user whose type is at
 * most 1. Taps on the row go to the ProductoSelector.
 */
package com.priberia.betterware.gui.viewHolders.producto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Producto;
import com.priberia.betterware.interfaces.ProductoSelector;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductoViewHolder extends RecyclerView.ViewHolder {
    private TextView nombre;
    private TextView codigo;
    private TextView categoria;
    private TextView precio;
    private ImageView imagen;
    /**
     * This spinner and the cart image are public. This class only fills the spinner and never
     * attaches a listener to the cart image.
     */
    public Spinner spnQuantity;
    public ImageView btnAddCart;
    private LinearLayout toolbar;

    private ProductoSelector selector;
    private Context context;

    public ProductoViewHolder(View itemView, ProductoSelector selector, Context context) {
        super(itemView);

        nombre = (TextView)itemView.findViewById(R.id.nombreProductoListado);
        codigo = (TextView)itemView.findViewById(R.id.codigoProductoListado);
        categoria = (TextView)itemView.findViewById(R.id.categoriaProductoListado);
        precio = (TextView)itemView.findViewById(R.id.precioProductoListado);
        imagen = (ImageView)itemView.findViewById(R.id.imagenProductoListado);
        spnQuantity = (Spinner) itemView.findViewById(R.id.spinner_quantity);
        btnAddCart = (ImageView) itemView.findViewById(R.id.img_cart);
        toolbar = (LinearLayout) itemView.findViewById(R.id.cart_tools_container);

        // Short-circuiting skips getUsuario() when the token is "-1". The container is never set
        // to GONE here, so otherwise it keeps the visibility from its layout.
        if (!BetterwareApp.getUsuarioToken().equals("-1") && BetterwareApp.getUsuario().getTipo() <= 1) {
            toolbar.setVisibility(View.VISIBLE);
        }

        this.selector = selector;
        this.context = context;
    }

    public void bindProducto(final Producto producto) {

        nombre.setText(producto.getNombre());
        codigo.setText("Cod. " + producto.getCodigo());
        // This regular price text may be overwritten below when a lower promotion exists.
        precio.setText("$ " + Utils.formatNumber(producto.getPrecio().toString()));
        categoria.setText(producto.getCategoria() + " / " + producto.getSubcategoria());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarProducto(producto);
            }
        });

        // Without photos, the ImageView is cleared.
        if (producto.getFotos().size() > 0)
            ImageLoader.getInstance().displayImage(producto.getFotos().get(0).getImagen(), imagen);
        else {
            ImageLoader.getInstance().cancelDisplayTask(imagen);
            imagen.setImageDrawable(null);
        }

        // A null color leaves the current text colors as they are. A non-null value must parse, or
        // Color.parseColor throws IllegalArgumentException.
        if(producto.getColor() != null ) {
            nombre.setTextColor(Color.parseColor(producto.getColor()));
            precio.setTextColor(Color.parseColor(producto.getColor()));
        }

        // The operands are unboxed for the comparison, so a null value throws
        // NullPointerException. With a price of 250 and a promotion of 199, the row shows "Precio
        // especial: $ " plus the formatted 199. Equal values keep the regular price.
        if (producto.getPromocion() < producto.getPrecio()){
            precio.setText("Precio especial: $ " + Utils.formatNumber(producto.getPromocion().toString()));
        }

        // A new list and adapter are built on every bind. Setting the adapter puts the spinner
        // back on its first item, "1".
        List<String> spinnerArray =  new ArrayList<String>();
        for (int i = 1; i <= 99; i++) {
            spinnerArray.add(String.valueOf(i));
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_list_item_1, spinnerArray);
        spnQuantity.setAdapter(spinnerArrayAdapter);
    }

}
