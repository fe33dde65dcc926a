package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.DistNoPedidoNoReclFragment;

/**
 * Hosts DistNoPedidoNoReclFragment: the distribuidoras of the gerente in "superior_clave" that
 * placed no order or recruited nobody last week.
 */
public class DistribuidoraNoPedidosSinReclutarListadoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desempeno);
        setTitle(R.string.title_acciona);

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.simple_fragment, new DistNoPedidoNoReclFragment());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commit();
        }
    }
}
