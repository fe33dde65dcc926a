/*
 * Shows one phone entry: its alias, its secret text, and a clock icon that appears while the entry
 * is not active. A tap opens DetailPhoneValidActivity and passes the ListPhone as an intent extra.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ListPhone;
import com.priberia.betterware.gui.activities.beneficios.DetailPhoneValidActivity;

public class ListPhoneViewHolder extends RecyclerView.ViewHolder {

    public TextView aliasTextview;
    public TextView text_secret;
    public ImageView iconClock;

    /**
     * The context parameter is not stored; the click handler takes its context from the tapped
     * view instead.
     */
    public ListPhoneViewHolder(View itemView, final Context context) {
        super(itemView);
        aliasTextview = itemView.findViewById(R.id.text_alias);
        text_secret = itemView.findViewById(R.id.text_secret);
        iconClock = itemView.findViewById(R.id.icon_clock);
    }

    public void bindListPhone(final ListPhone listPhone) {
        aliasTextview.setText(listPhone.getAlias());
        text_secret.setText(listPhone.getPhone_secret());
        // Visibility is set on both paths, so a recycled row never shows a stale clock.
        iconClock.setVisibility(listPhone.isActive() ? View.GONE : View.VISIBLE);

        itemView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), DetailPhoneValidActivity.class);
            // The cast requires ListPhone to be Parcelable, otherwise the tap throws a
            // ClassCastException; the detail screen must read the "PHONE_DETAIL" key.
            intent.putExtra("PHONE_DETAIL", (Parcelable) listPhone);
            view.getContext().startActivity(intent);
        });
    }
}
