/*
 * Shows a flat list of ListPhone entries: entries flagged is_section become header rows and the
 * rest become content rows, each with its own layout and holder type. The context is held only
 * weakly, and binding is skipped once it has been collected.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ListPhone;
import com.priberia.betterware.gui.viewHolders.beneficios.HeaderListPhoneViewHolder;
import com.priberia.betterware.gui.viewHolders.beneficios.ListPhoneViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each index is both a row position and the item bound at it; sections and content share one
     * list.
     */
    ArrayList<ListPhone> mListPhone;
    /**
     * Weak so the adapter does not keep the context alive; every read must allow for null.
     */
    WeakReference<Context> mContextWeakReference;

    /**
     * The view-type codes returned by getItemViewType and checked by onCreateViewHolder.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;

    public ListPhoneAdapter(ArrayList<ListPhone> mListPhone, Context context) {
        this.mListPhone = mListPhone;
        this.mContextWeakReference = new WeakReference<>(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = mContextWeakReference.get();
        if (viewType == SECTION_VIEW) {
            return new HeaderListPhoneViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detail_phone_title, parent, false));
        }

        // Content holders receive the weakly held context, which may already be null at this
        // point.
        return new ListPhoneViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_phone, parent, false), context);
    }

    @Override
    public int getItemViewType(int position) {
        if (mListPhone.get(position).is_section()) {
            return SECTION_VIEW;
        }
        return CONTENT_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = mContextWeakReference.get();

        // If the context has been collected, the row is left unbound and keeps whatever it showed
        // before.
        if (context == null) {
            return;
        }
        // The cast matches because onCreateViewHolder built the holder from this same view type.
        if (getItemViewType(position) == SECTION_VIEW) {
            ((HeaderListPhoneViewHolder) holder).bindHeaderListPhone(mListPhone.get(position));
        }
        else {
            ((ListPhoneViewHolder) holder).bindListPhone(mListPhone.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mListPhone.size();
    }
}
