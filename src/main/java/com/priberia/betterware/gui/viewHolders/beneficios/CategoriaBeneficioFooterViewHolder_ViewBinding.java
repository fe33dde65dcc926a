/*
 * ButterKnife binding for the benefit category footer. The constructor finds both buttons in the
 * inflated view and attaches debouncing click listeners that call the holder's two click methods.
 * unbind detaches those listeners and drops every reference.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberia.betterware.R;

public class CategoriaBeneficioFooterViewHolder_ViewBinding implements Unbinder {
  private CategoriaBeneficioFooterViewHolder target;

  private View view7f0900ba;

  private View view7f0900bb;

  @UiThread
  public CategoriaBeneficioFooterViewHolder_ViewBinding(final CategoriaBeneficioFooterViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no such button; the description text names the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.btnVerPremios, "method 'verPremiosClicked'");
    view7f0900ba = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one quick double tap calls
    // verPremiosClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verPremiosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVerProgramas, "method 'verProgramasClicked'");
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verProgramasClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may be called only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
  }
}
