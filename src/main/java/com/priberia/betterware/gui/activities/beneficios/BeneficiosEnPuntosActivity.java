/*
 * Hosts BeneficiosEnPuntosFragment in R.id.simple_fragment and passes it the launching intent's
 * extras as its arguments.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.BeneficiosEnPuntosFragment;

public class BeneficiosEnPuntosActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficios_enpuntos);

        Fragment fragment = new BeneficiosEnPuntosFragment();
        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty Bundle, so the fragment always gets non-null arguments.
        if(extras == null)
            extras = new Bundle();
        fragment.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace runs on every onCreate, including recreation, so a restored fragment in the
        // container is swapped for a new one.
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }
}
