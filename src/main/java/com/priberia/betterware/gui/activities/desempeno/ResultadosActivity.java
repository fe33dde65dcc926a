package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.ResultadosFragment;

/**
 * "Ver resultados de gestión" (Herramientas, tipo 1 and 2): the surveys, then one survey's
 * questions, then one question's answer counts. The later two are added over the first in
 * R.id.fragment_container by the fragments themselves, on the back stack, so back goes up one
 * step and the fragments set the title of each step.
 */
public class ResultadosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ResultadosFragment.newInstance())
                    .commit();
        }
    }
}
