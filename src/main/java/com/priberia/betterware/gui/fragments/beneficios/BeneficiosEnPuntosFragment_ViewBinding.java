/*
 * Connects the three buttons in the points fragment's layout to its click methods and disconnects
 * them again. The constructor looks up each required view in the source, keeps a reference to it,
 * and sets a debouncing listener that forwards to the matching method on the target. unbind clears
 * the target, listeners and view references.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberia.betterware.R;

public class BeneficiosEnPuntosFragment_ViewBinding implements Unbinder {
  private BeneficiosEnPuntosFragment target;

  private View view2131296442;

  private View view2131296443;

  private View view2131296441;

  public BeneficiosEnPuntosFragment_ViewBinding(final BeneficiosEnPuntosFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the string names the bound method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.btnVerPremios, "method 'verPremiosClicked'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verPremiosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVerProgramas, "method 'verProgramasClicked'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verProgramasClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVerMas, "method 'verMasclicked'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verMasclicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
  }
}
