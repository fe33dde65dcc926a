/*
 * Shows a list of benefit products as small thumbnails followed by one extra "ver más" row, built
 * on the header/footer base adapter. getItemCount adds that row only when the base adapter reports
 * rows, getItemViewType tags the last position with its own type, and onCreateViewHolder inflates
 * a separate layout for it. Every other row falls through to the base adapter's creation and
 * binding. Both holder kinds receive the same selector.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.gui.viewHolders.beneficios.ProductoBeneficioThumbViewHolder;
import com.priberia.betterware.gui.viewHolders.beneficios.ProductoBeneficioVerMasViewHolder;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class ProductoBeneficioThumbAdapter extends RecyclerViewHeaderFooterAdapter<ProductoBeneficio> {

    /**
     * View type for the trailing row; it is only compared inside this adapter's own overrides.
     */
    private static final int TYPE_VERMAS = 2828;
    private ProductoBeneficioSelector selector;

    public ProductoBeneficioThumbAdapter(List<ProductoBeneficio> info, ProductoBeneficioSelector selector) {
        super(null, null, info);
        this.selector = selector;
    }

    @Override
    public int getItemCount() {
        // With nothing to show, the extra row is dropped too, so an empty list gives an empty
        // view. Otherwise, for example, five products give six rows.
        if(super.getItemCount() == 0)
        {
            return 0;
        }
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the extra row, e.g. position 5 when there are six rows.
        if(position == (getItemCount() - 1))
            return TYPE_VERMAS;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_VERMAS){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_producto_beneficio_vermas, parent, false);
            return new ProductoBeneficioVerMasViewHolder(view, selector);
        }
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_producto_beneficio_small, parent, false);
        return new ProductoBeneficioThumbViewHolder(view, selector);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {

        // Skips the extra row so info.get is never called one past the last product.
        if(position == getItemCount() - 1){
            return;
        }


        ProductoBeneficio item = info.get(position);
        ((ProductoBeneficioThumbViewHolder) holder).bindProductoBeneficio(item);
    }


}
