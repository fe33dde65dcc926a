/*
 * Shows one benefit menu entry with a name, an icon and a background colour, all taken from a
 * MenuBeneficio. A tap on the row is passed to the MenuBeneficioSelector.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.MenuBeneficio;
import com.priberia.betterware.interfaces.MenuBeneficioSelector;

public class MenuBeneficioViewHolder extends RecyclerView.ViewHolder {

    private MenuBeneficioSelector selector;
    private TextView nombre;
    private ImageView icon;
    private Context context;

    public MenuBeneficioViewHolder(View itemView, MenuBeneficioSelector selector, Context context) {
        super(itemView);
        nombre = itemView.findViewById(R.id.menuBeneficioNombre);
        icon = itemView.findViewById(R.id.iconMenuBeneficios);
        this.selector = selector;
        this.context = context;
    }

    public void bindBeneficio(final MenuBeneficio beneficio) {
        nombre.setText(beneficio.getNombre());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarMenuBeneficio(beneficio);
            }
        });
        // getIcono is used as a drawable resource id, so it must name a drawable in the app's
        // resources.
        icon.setImageResource(beneficio.getIcono());
        // getColor is passed as a colour value, not a colour resource id; a resource id here would
        // give an arbitrary colour.
        itemView.setBackgroundColor(beneficio.getColor());
    }
}
