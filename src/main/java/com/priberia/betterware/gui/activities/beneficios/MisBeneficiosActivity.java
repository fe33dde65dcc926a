/*
 * Hosts MisBeneficiosFragment and passes it the launching intent's extras as arguments, or an
 * empty Bundle when there are none. Unlike the other benefit screens, it adds no points header.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.MisBeneficiosFragment;

public class MisBeneficiosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_beneficios);

        MisBeneficiosFragment fragment = new MisBeneficiosFragment();
        Bundle extras = getIntent().getExtras();
        if (extras == null){
            extras = new Bundle();
        }

        fragment.setArguments(extras);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace, not add, means that on recreation the restored fragment is swapped for the new
        // one instead of both being stacked in the container.
        transaction.replace(R.id.simple_fragment, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();

    }
}
