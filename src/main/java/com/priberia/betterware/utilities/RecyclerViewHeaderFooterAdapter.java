package com.priberia.betterware.utilities;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter with an optional fixed header row before the items and an optional footer row
 * after them. Header and footer are ready-made holders (null for none); subclasses only build and
 * bind the item rows, and always get the item's index in info, not the adapter position. With a
 * header, adapter position 1 is info.get(0).
 */
public abstract class RecyclerViewHeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -100;
    private static final int TYPE_FOOTER = -101;
    private static final int TYPE_ITEM = 0;

    protected final List<T> info;
    private final RecyclerView.ViewHolder header;
    private final RecyclerView.ViewHolder footer;

    /**
     * info is kept by reference: getInfo returns the same list, and sorting it in place reorders
     * the rows once notifyDataSetChanged is called.
     */
    public RecyclerViewHeaderFooterAdapter(RecyclerView.ViewHolder header, RecyclerView.ViewHolder footer, List<T> info) {
        this.header = header;
        this.footer = footer;
        this.info = info;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent);

    public abstract void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position);

    public List<T> getInfo() {
        return info;
    }

    /**
     * Appends at the end of info and shows the new row.
     */
    public void addItem(T item) {
        info.add(item);
        notifyItemInserted(offsetHeader() + info.size() - 1);
    }

    public void clearItems() {
        info.clear();
        notifyDataSetChanged();
    }

    public boolean isPositionHeader(int position) {
        return header != null && position == 0;
    }

    public boolean isPositionFooter(int position) {
        return footer != null && position == offsetHeader() + info.size();
    }

    @Override
    public int getItemCount() {
        return offsetHeader() + info.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Header and footer have view types of their own, so once scrolled away RecyclerView keeps
     * them in its pool and takes them back from there; they are only asked for here again by a
     * new list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return desprender(header);
        }
        if (viewType == TYPE_FOOTER) {
            return desprender(footer);
        }
        return onCreateViewHolderItem(parent);
    }

    /**
     * Header and footer are filled by whoever built them, so only item rows are bound here. Any
     * other view type a subclass adds is passed to onBindViewHolderItem too.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int tipo = holder.getItemViewType();
        if (tipo == TYPE_HEADER || tipo == TYPE_FOOTER) {
            return;
        }
        onBindViewHolderItem(holder, position - offsetHeader());
    }

    private int offsetHeader() {
        return header != null ? 1 : 0;
    }

    /**
     * A holder handed out before may still hang from the list it was shown in (e.g. after the
     * adapter was set on a new RecyclerView); RecyclerView refuses a new holder whose view has a
     * parent.
     */
    private static RecyclerView.ViewHolder desprender(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }
        return holder;
    }
}
