/*
 * Lets the user tick a warehouse in a list: the checkbox shows the warehouse's full address, and
 * each change of its checked state is written straight into the bound AwardCoverageStores.
 */
package com.priberia.betterware.gui.viewHolders.operacion;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.AwardCoverageStores;

public class PedidoBodegaViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBoxCode;
    public AwardCoverageStores bodega;

    public PedidoBodegaViewHolder(View bodegaView){
        super(bodegaView);

        checkBoxCode = bodegaView.findViewById(R.id.checkBoxCode);
        // The listener reads the bodega field when it fires, so it always updates the entry bound
        // most recently; it needs bind to have run first.
        checkBoxCode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bodega.setSelect(isChecked);
        });
    }

    public void bind(AwardCoverageStores bodega){
        this.bodega = bodega;
        checkBoxCode.setText(bodega.getFullAddress());
    }
}
