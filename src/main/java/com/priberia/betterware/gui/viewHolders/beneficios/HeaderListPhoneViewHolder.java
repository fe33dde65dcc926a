package com.priberia.betterware.gui.viewHolders.beneficios;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ListPhone;

/**
 * Header ViewHolder para mostrar secciones
 */
public class HeaderListPhoneViewHolder extends RecyclerView.ViewHolder {

    public TextView headerTitleTextview;

    public HeaderListPhoneViewHolder(View itemView) {
        super(itemView);
        headerTitleTextview = itemView.findViewById(R.id.headerTitleText);
    }

    /**
     * Vincular datos de sección con el header
     * @param listPhone Objeto ListPhone cuyo alias se muestra como título
     */
    public void bindHeaderListPhone(ListPhone listPhone) {
        // Only the alias is shown; the rest of the ListPhone object is not used by a section
        // header.
        headerTitleTextview.setText(listPhone.getAlias());
    }
}
