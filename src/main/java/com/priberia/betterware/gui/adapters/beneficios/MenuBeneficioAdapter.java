/*
 * Shows the benefit menu entries through RecyclerViewHeaderFooterAdapter. Each row is a
 * MenuBeneficioViewHolder that is given the selector and the context, and bound from the
 * superclass's info list.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.MenuBeneficio;
import com.priberia.betterware.gui.viewHolders.beneficios.MenuBeneficioViewHolder;
import com.priberia.betterware.interfaces.MenuBeneficioSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class MenuBeneficioAdapter extends RecyclerViewHeaderFooterAdapter<MenuBeneficio> {

    private MenuBeneficioSelector selector;

    private Context context;

    public MenuBeneficioAdapter(List<MenuBeneficio> info, MenuBeneficioSelector selector, Context context) {
        // Passes null for the two leading arguments and the entries as info, which the overrides
        // below read.
        super(null, null, info);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_beneficios, parent, false);
        return new MenuBeneficioViewHolder(v, selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // Recycling is turned off, so a holder is never reused for another entry.
        holder.setIsRecyclable(false);
        MenuBeneficio beneficio = info.get(position);
        ((MenuBeneficioViewHolder) holder).bindBeneficio(beneficio);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from info.
        return info.size();
    }

    /**
     * These two overrides only delegate and leave the superclass behaviour unchanged.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
