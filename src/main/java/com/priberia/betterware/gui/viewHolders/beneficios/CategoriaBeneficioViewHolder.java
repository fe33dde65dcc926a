/*
 * Shows one benefit category as a row with a name and an icon. The constructor finds both views.
 * bindBeneficio sets the name, sends a row tap to the CategoriaBeneficioManager, and loads the
 * icon asynchronously from the category's icon address.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaBeneficio;
import com.priberia.betterware.interfaces.CategoriaBeneficioManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CategoriaBeneficioViewHolder extends RecyclerView.ViewHolder {

    private CategoriaBeneficioManager selector;
    private TextView nombre;
    private ImageView icon;
    private Context context;

    public CategoriaBeneficioViewHolder(View itemView, CategoriaBeneficioManager selector, Context context) {
        super(itemView);
        nombre = (TextView)itemView.findViewById(R.id.categBeneficioNombre);
        icon = itemView.findViewById(R.id.iconBeneficios);
        this.selector = selector;
        this.context = context;
    }

    /**
     * The click listener is replaced on each bind, so after recycling a tap selects the category
     * the row shows now.
     */
    public void bindBeneficio(final CategoriaBeneficio categoriaBeneficio) {
        nombre.setText(categoriaBeneficio.getNombre());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarCategBeneficio(categoriaBeneficio);
            }
        });
        // Universal Image Loader loads the icon off the main thread and ties the request to this
        // ImageView, so a later bind for the same view takes over from this one.
        ImageLoader.getInstance().displayImage(categoriaBeneficio.getIcono(),icon);
    }
}
