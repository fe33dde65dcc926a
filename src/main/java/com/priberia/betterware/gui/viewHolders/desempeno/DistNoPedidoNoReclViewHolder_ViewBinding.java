/*
 * Connects the three annotated views of DistNoPedidoNoReclViewHolder to their layout ids, and
 * unbind clears them again. The constructor does the lookups, and unbind may run only once per
 * binding.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberia.betterware.R;

public class DistNoPedidoNoReclViewHolder_ViewBinding implements Unbinder {
    private DistNoPedidoNoReclViewHolder target;

    public DistNoPedidoNoReclViewHolder_ViewBinding(DistNoPedidoNoReclViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name appears in that error message.
        target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txtNombre, "field 'txtNombre'", TextView.class);
        target.imgNoPedido = Utils.findRequiredViewAsType(source, R.id.imgNoPedido, "field 'imgNoPedido'", ImageView.class);
        target.imgNoRecluto = Utils.findRequiredViewAsType(source, R.id.imgNoRecluto, "field 'imgNoRecluto'", ImageView.class);
    }

    @Override
    public void unbind() {
        DistNoPedidoNoReclViewHolder target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtNombre = null;
        target.imgNoPedido = null;
        target.imgNoRecluto = null;
    }
}
