/*
 * Connects BWSortSpinnersFragment to its inflated layout. The constructor looks up both spinners
 * by id, checks their type and stores them in the fragment, then makes the sort button call the
 * fragment's sort method. unbind reverses this by clearing the fields and the click listener.
 */
package com.priberia.betterware.gui.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberia.betterware.R;

public class BWSortSpinnersFragment_ViewBinding implements Unbinder {
  private BWSortSpinnersFragment target;

  private View view7f0900b5;

  public BWSortSpinnersFragment_ViewBinding(final BWSortSpinnersFragment target, View source) {
    this.target = target;

    View view;
    target.spinnerSortField = Utils.findRequiredViewAsType(source, R.id.spinnerSortField, "field 'spinnerSortField'", Spinner.class);
    target.spinnerSortType = Utils.findRequiredViewAsType(source, R.id.spinnerSortType, "field 'spinnerSortType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnSort, "method 'sort'");
    view7f0900b5 = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a double
    // tap calls sort once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sort();
      }
    });
  }

  @Override
  public void unbind() {
    BWSortSpinnersFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerSortField = null;
    target.spinnerSortType = null;

    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
  }
}
