/*
 * Binds one family card of a RecyclerView. It sets the name and tints the card with the family's
 * background color. It loads the family image and icon through the shared ImageLoader, or blanks
 * them when a URL is missing. Taps go to the FamiliaSelector given at construction.
 */
package com.priberia.betterware.gui.viewHolders.producto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Familia;
import com.priberia.betterware.interfaces.FamiliaSelector;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FamiliaViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private ImageView icono;
    private ImageView imagen;
    private FamiliaSelector selector;
    private Context context;

    public FamiliaViewHolder(View itemView, FamiliaSelector selector, Context context) {
        super(itemView);
        this.vNombre = (TextView)itemView.findViewById(R.id.familiaNombre);
        this.icono = (ImageView)itemView.findViewById(R.id.iconoCategoria);
        this.imagen = (ImageView)itemView.findViewById(R.id.familiaImg);
        this.selector = selector;
        this.context = context;
    }

    public void bindFamilia(final Familia familia) {
        vNombre.setText(familia.getNombre());

        // The item root must be a CardView, or this cast throws ClassCastException.
        // Color.parseColor also throws IllegalArgumentException on an unparseable getColorFondo()
        // value.
        CardView cardView = (CardView) itemView;
        cardView.setCardBackgroundColor(Color.parseColor(familia.getColorFondo()));



        // The image and the icon load only when they are non-null. Otherwise any pending load
        // is cancelled and the ImageView is cleared.
        if (familia.getImagen() != null)
            ImageLoader.getInstance().displayImage(familia.getImagen(), imagen);
        else {
            // Cancelling matters for recycled rows: a load started for the previous family could
            // otherwise finish later and put its picture into this row.
            ImageLoader.getInstance().cancelDisplayTask(imagen);
            imagen.setImageDrawable(null);
        }

        if (familia.getIcono() != null)
            ImageLoader.getInstance().displayImage(familia.getIcono(), icono);
        else {
            ImageLoader.getInstance().cancelDisplayTask(icono);
            icono.setImageDrawable(null);
        }


        // The listener is replaced on each bind, so the captured familia is always the one
        // currently displayed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarFamilia(familia);
            }
        });

    }
}
