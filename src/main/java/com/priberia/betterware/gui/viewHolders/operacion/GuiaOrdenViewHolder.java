/*
 * Shows one shipping guide in a list row and, when the guide has a tracking link, offers a button
 * that opens it. The constructor caches the three labels and the button; bind fills the labels and
 * chooses the button's visibility and listener from the guide's URL.
 */
package com.priberia.betterware.gui.viewHolders.operacion;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.GuiaOrden;
import com.priberia.betterware.gui.activities.WebViewActivity;

public class GuiaOrdenViewHolder extends RecyclerView.ViewHolder {

    private TextView tGuia;
    private TextView tTrans;
    private TextView tCajas;
    private Button btnURL;


    public GuiaOrdenViewHolder(View view){
        super(view);
        tGuia    = view.findViewById(R.id.textViewGuia);
        tTrans   = view.findViewById(R.id.textViewTranspor);
        tCajas   = view.findViewById(R.id.textViewCajas);
        btnURL   = view.findViewById(R.id.btnUrl);
    }

    public void bind(final GuiaOrden guia){
        tGuia.setText(guia.getGuia());
        tTrans.setText(guia.getCarrier());
        tCajas.setText(guia.getCajas());

        // getUrl must be non-null; any non-empty value, even one made only of spaces, shows the
        // button.
        if(!guia.getUrl().equals("")){
            btnURL.setVisibility(View.VISIBLE);
            btnURL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is passed under the "url" extra to WebViewActivity, started from
                    // the button's own context.
                    Intent i = new Intent(view.getContext(), WebViewActivity.class);
                    i.putExtra("url", guia.getUrl());
                    view.getContext().startActivity(i);
                }
            });
        } else {
            // Hiding the button and clearing its listener keeps a recycled row from opening the
            // link of a guide it showed before.
            btnURL.setVisibility(View.GONE);
            btnURL.setOnClickListener(null);
        }
    }
}
