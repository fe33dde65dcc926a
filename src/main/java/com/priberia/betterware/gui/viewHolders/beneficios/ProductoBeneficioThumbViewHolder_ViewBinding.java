/*
 * ButterKnife binding for the product thumbnail holder. The constructor assigns the image and both
 * text views straight into the holder's package-private fields. unbind sets them back to null and
 * allows only one call.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberia.betterware.R;

public class ProductoBeneficioThumbViewHolder_ViewBinding implements Unbinder {
  private ProductoBeneficioThumbViewHolder target;

  @UiThread
  public ProductoBeneficioThumbViewHolder_ViewBinding(ProductoBeneficioThumbViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not of the expected class; the
    // quoted text names the field for the error.
    target.imagen = Utils.findRequiredViewAsType(source, R.id.imagen, "field 'imagen'", ImageView.class);
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txtNombre, "field 'txtNombre'", TextView.class);
    target.txtPuntos = Utils.findRequiredViewAsType(source, R.id.txtPuntos, "field 'txtPuntos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the views are
    // released.
    ProductoBeneficioThumbViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagen = null;
    target.txtNombre = null;
    target.txtPuntos = null;
  }
}
