/*
 * Connects ViajesFragment's view field to the inflated layout: the constructor looks up the
 * required ImageView by id and assigns it, and unbind later clears it.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberia.betterware.R;

public class ViajesFragment_ViewBinding implements Unbinder {
  private ViajesFragment target;

  public ViajesFragment_ViewBinding(ViajesFragment target, View source) {
    this.target = target;

    target.ibtnDescargaDetalles = Utils.findRequiredViewAsType(source, R.id.ibDescargaDetallesViajes, "field 'ibtnDescargaDetalles'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViajesFragment target = this.target;
    // A second unbind call finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnDescargaDetalles = null;
  }
}
