/*
 * Fills one list row for a benefit product: name, code, points, category and freight text, the
 * first photo, an optional text colour and an optional spinner of child variants. A tap on the row
 * hands the product to the selector given to the constructor. Users whose type is 1 or lower also
 * get a quantity spinner and a favourite icon, and higher types have that toolbar hidden. The
 * constructor only looks up views and stores the selector and context, and bindProductoBeneficio
 * writes all row content on each call.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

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
import com.priberia.betterware.dto.Foto;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.dto.beneficio.Hijos;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductoBeneficioViewHolder extends RecyclerView.ViewHolder {
    private TextView nombre;
    private TextView codigo;
    private TextView categoria;
    private TextView puntos;
    private TextView flete;
    private ImageView imagen;
    public Spinner spnQuantity;
    public Spinner spnChild;
    private List<Hijos> hijos;
    private String idProducto;
    public ImageView btnAddCart;
    public ImageView btnFavourite;
    private LinearLayout container;
    private ProductoBeneficioSelector selector;
    private Context context;

    /**
     * Views are looked up once per holder. The context supplies string resources and the spinner
     * adapters, and the selector receives row taps.
     */
    public ProductoBeneficioViewHolder(View itemView, ProductoBeneficioSelector selector, Context context) {
        super(itemView);
        nombre = itemView.findViewById(R.id.nombreProductoListado);
        codigo = itemView.findViewById(R.id.codigoProductoListado);
        categoria = itemView.findViewById(R.id.categoriaProductoListado);
        puntos = itemView.findViewById(R.id.puntosProductoListado);
        flete = itemView.findViewById(R.id.txt_flete);
        imagen = itemView.findViewById(R.id.imagenProductoListado);
        spnQuantity = itemView.findViewById(R.id.spinner_quantity);
        spnChild = itemView.findViewById(R.id.spinner_child);
        btnAddCart = itemView.findViewById(R.id.img_cart);
        btnFavourite = itemView.findViewById(R.id.img_favourite);
        container = itemView.findViewById(R.id.toolbar_container);
        this.selector = selector;
        this.context = context;
    }

    public void bindProductoBeneficio(ProductoBeneficio p) {
        nombre.setText(p.getNombre());
        codigo.setText("Cod. " + p.getCodigo());
        // Points are formatted with no decimals by Utils. toString() is called directly, so a null
        // points value throws here.
        puntos.setText("Pts " + Utils.formatNumberNoDec(p.getPuntos().toString()));
        categoria.setText(p.getCategoria());
        // The label_flete resource is used as a format pattern that takes the freight value as its
        // one argument.
        flete.setText(String.format(context.getString(R.string.label_flete), p.getFlete()));

        // The listener is replaced on each bind, so a tap always reports the product bound most
        // recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarProductoBeneficio(p);
            }
        });
        // Only user types up to 1 get the quantity/favourite toolbar
        if(BetterwareApp.getUsuario().getTipo() > 1){
            container.setVisibility(View.GONE);
        }else{
            List<String> spQuantity = new ArrayList<>();
            // A limit of 0 means no product limit, and the spinner then offers 1 to 99. For
            // example, getLimite() of 5 gives the entries "1" to "5".
            int limite = 99;
            if (p.getLimite() != 0) {
                limite = p.getLimite();
            }
            for (int i = 1; i <= limite; i++) {
                spQuantity.add(String.valueOf(i));
            }
            ArrayAdapter<String> spQuantityAdapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, spQuantity);
            spnQuantity.setAdapter(spQuantityAdapter);
            // This resets the spinner to its first entry, quantity 1, so a recycled row does not
            // keep an earlier choice.
            spnQuantity.setSelection(0);

            if (p.isFavorito()) {
                btnFavourite.setImageResource(R.drawable.fav_relleno);
            } else {
                btnFavourite.setImageResource(R.drawable.fav);
            }
        }

        // Only the first photo is shown. A RuntimeException from the loader is swallowed, so the
        // colour and variant steps below still run.
        if (p.getFotos().size() > 0) {
            try {
                ImageLoader.getInstance().displayImage(p.getFotos().get(0).getImagen(), imagen);
            } catch (RuntimeException ignored) {

            }
        }

        if (p.getColor() != null) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
            // The colour is applied only to the name and the points.
            nombre.setTextColor(Color.parseColor(p.getColor()));
            puntos.setTextColor(Color.parseColor(p.getColor()));
        }
        // Keys are added in the same order as hijos, so a spinner position maps straight back to
        // its variant entry.
        if (p.getHijos() != null && p.getHijos().size() > 0) {
            hijos = p.getHijos();
            List<String> spChildList = new ArrayList<>();
            for (Hijos c : hijos)
            { spChildList.add(c.getClave());
            }
            ArrayAdapter<String> spSizeAdapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, spChildList);
            spnChild.setAdapter(spSizeAdapter);
            // This reads the spinner's selected position right after the adapter is set, which
            // normally takes the first variant's id.
            idProducto = String.valueOf(hijos.get(spnChild.getSelectedItemPosition()).getHijoId());
            spnChild.setVisibility(View.VISIBLE);
        }
    }
}
