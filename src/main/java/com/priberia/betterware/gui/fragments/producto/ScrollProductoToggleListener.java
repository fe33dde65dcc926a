/*
 * Shows the given GanarMasDialogFragment's scrollProducto only while radioElige is checked and
 * hides it for any other selection.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.view.View;
import android.widget.RadioGroup;

import com.priberia.betterware.R;

class ScrollProductoToggleListener implements RadioGroup.OnCheckedChangeListener

{
	final GanarMasDialogFragment	fragment;

	ScrollProductoToggleListener( GanarMasDialogFragment fragment )
		{
		this.fragment = fragment;
		}

	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId )
		{
		// A cleared group reports checkedId -1, which also hides the scroll view.
		if ( checkedId != R.id.radioElige )
			{
			this.fragment.scrollProducto.setVisibility( View.GONE );
			}
		else
			{
			this.fragment.scrollProducto.setVisibility( View.VISIBLE );
			}
		}

	}
