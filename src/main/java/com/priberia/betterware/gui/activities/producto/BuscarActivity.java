/*
 * Hosts BuscarFragment in the activity_buscar layout's simple_fragment container and hands it the
 * launching intent's extras as its arguments.
 */
package com.priberia.betterware.gui.activities.producto;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.producto.BuscarFragment;

public class BuscarActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buscar);

        // On recreation the FragmentManager has already restored the fragment, so returning here
        // keeps a second BuscarFragment from being added on top of it.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new BuscarFragment();
        Bundle extras = getIntent().getExtras();
        // With no extras the fragment gets an empty Bundle rather than null, so it can read its
        // arguments without a null check.
        if (extras == null) {
            extras = new Bundle();
        }
        fragment.setArguments(extras);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();

	}
}
