/*
 * Hosts a HerramientasFragment in simple_fragment, using the launching intent's extras as its
 * arguments.
 */
package com.priberia.betterware.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.HerramientasFragment;

public class HerramientaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herramienta);

        Fragment fragment = new HerramientasFragment();
        Bundle   args     = this.getIntent().getExtras();
        // With no extras, an empty Bundle is used so the fragment can read its arguments without a
        // null check.
        if (args == null) {
            args = new Bundle();
        }

        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        // Iniciar transacción
        FragmentTransaction ft = fm.beginTransaction();
        // This also runs when the activity is recreated, so a restored fragment in the container
        // gives way to a new instance.
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }
}
