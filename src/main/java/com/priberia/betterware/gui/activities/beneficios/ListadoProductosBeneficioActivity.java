/*
 * Hosts the benefit product list fragment and hands it the launching intent's extras as arguments.
 * The fragment is replaced on each creation. A points header is added only for user types 0 and 1,
 * and only on first creation, since the fragment manager restores the header after a recreation.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.ListadoProductosBeneficioFragment;
import com.priberia.betterware.gui.fragments.beneficios.PointsHeaderFragment;

public class ListadoProductosBeneficioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producto_beneficios);

        ListadoProductosBeneficioFragment fragment = new ListadoProductosBeneficioFragment();
        Bundle extras = getIntent().getExtras();
        // An empty Bundle keeps the fragment's arguments non-null even when the activity is
        // started without extras.
        if (extras == null){
            extras = new Bundle();
        }

        fragment.setArguments(extras);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simple_fragment, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
        int tipoUser = BetterwareApp.getUsuario().getTipo();
        if (tipoUser <= 1 && savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.header_points_container, new PointsHeaderFragment()).commit();
    }
}
