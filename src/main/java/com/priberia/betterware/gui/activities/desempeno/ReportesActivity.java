package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.ReportesFragment;

/**
 * The performance reports available for the Persona in the "superior_clave" extra (the asociada
 * herself from the Desempeño tab, or a row of AnalizaActivity). The extras become
 * ReportesFragment's arguments, where it reads that Persona.
 */
public class ReportesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desempeno);
        setTitle(R.string.title_reportes_desempeno);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            Fragment fragment = new ReportesFragment();
            fragment.setArguments(extras);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.simple_fragment, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commit();
        }
    }
}
