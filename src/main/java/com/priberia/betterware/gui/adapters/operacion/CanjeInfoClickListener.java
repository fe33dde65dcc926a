/*
 * Click handler that opens the host activity's more-information dialog for one exchange, reaching
 * the activity through the adapter's public activity field.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.View;

import com.priberia.betterware.dto.monitoreo.ExchangeInTransit;

class CanjeInfoClickListener implements View.OnClickListener {
    final ExchangeInTransit transit;
    final CanjeAdapter adapter;

    CanjeInfoClickListener(final CanjeAdapter adapter, final ExchangeInTransit transit) {
        this.adapter = adapter;
        this.transit = transit;
    }

    @Override
    public void onClick(final View v) { adapter.activity.abreCuadroDialogoMasInformacion(transit); }
}
