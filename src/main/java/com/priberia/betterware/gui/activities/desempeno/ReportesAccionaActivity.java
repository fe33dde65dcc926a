package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.ReportesAccionaDrDDFragment;
import com.priberia.betterware.gui.fragments.desempeno.ReportesAccionaFragment;

/**
 * "Acciona" screen of one person: the logged-in user, or the person a drill-down row opened
 * (extras "superior_clave" with her clave and "tipo_persona" with her tipo). Tipo 1 and 2 get the
 * action-list counts (ReportesAccionaFragment); tipo 3 to 5 get the rows of the level below
 * (ReportesAccionaDrDDFragment), whose rows open this screen again one level down.
 */
public class ReportesAccionaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desempeno);
        setTitle(R.string.title_acciona);

        if (savedInstanceState != null) {
            // The fragment manager already restored the fragment.
            return;
        }
        // Both fragments dereference their arguments, so they always get a bundle.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // Same rule the fragments apply: a "superior_clave" brings its own tipo.
        int tipo = BetterwareApp.getUsuario().getTipo();
        if (extras.getString("superior_clave") != null) {
            tipo = extras.getInt("tipo_persona");
        }

        Fragment fragment = tipo >= 3 ? new ReportesAccionaDrDDFragment() : new ReportesAccionaFragment();
        fragment.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }
}
