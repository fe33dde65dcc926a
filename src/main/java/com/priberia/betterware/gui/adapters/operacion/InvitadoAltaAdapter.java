/*
 * Lists InvitadoAlta entries through the shared header/footer base adapter with no header or
 * footer. Rows are inflated from item_invitado_alta and filled by
 * InvitadoAltaViewHolder.bindInvitado. Every bound holder is marked non-recyclable, so
 * RecyclerView does not reuse it for another row.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.operacion.InvitadoAlta;
import com.priberia.betterware.gui.viewHolders.operacion.InvitadoAltaViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class InvitadoAltaAdapter extends RecyclerViewHeaderFooterAdapter<InvitadoAlta>{

    public InvitadoAltaAdapter(List<InvitadoAlta> data) {
        super(null, null, data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {

        View vItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invitado_alta, parent, false);

        return new InvitadoAltaViewHolder(vItem);
    }

    @Override
    public void onBindViewHolderItem(@NonNull RecyclerView.ViewHolder holder, int position) {

        InvitadoAlta invitado = info.get(position);

        // Set on each bind, so row views are not reused and whatever bindInvitado changes cannot
        // carry over to another guest.
        holder.setIsRecyclable(false);
        ((InvitadoAltaViewHolder)holder).bindInvitado(invitado);
    }

    @Override
    public int getItemCount() {
        // Counts only the data items, leaving out any header or footer slot; none is passed to
        // this adapter.
        return info.size();
    }

    @Override
    public long getItemId(int position) {
        // Both overrides just defer to the base adapter.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
