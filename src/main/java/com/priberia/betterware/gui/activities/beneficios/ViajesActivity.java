/*
 * Hosts ViajesFragment in the simple_fragment container and passes the launching intent's extras
 * as its arguments. When there are no extras it passes an empty Bundle, so the fragment never gets
 * null arguments.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.ViajesFragment;

public class ViajesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viajes_beneficios);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ViajesFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }
}
