package com.priberia.betterware.gui.viewHolders.beneficios;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.interfaces.ProductoBeneficioSelector;

/**
 * Last card of a row of reward thumbnails ("Ver más"): a tap asks the selector for the whole
 * catalogue.
 */
public class ProductoBeneficioVerMasViewHolder extends RecyclerView.ViewHolder {

    public ProductoBeneficioVerMasViewHolder(View itemView, final ProductoBeneficioSelector selector) {
        super(itemView);
        itemView.setOnClickListener(view -> selector.seleccionarVerMas());
    }
}
