package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.SubordinadosFragment;

/**
 * "Analiza" for tipo 1 to 5: the logged-in user (first row) and the people directly under her.
 * A row opens ReportesActivity for that person.
 */
public class AnalizaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desempeno);
        setTitle(R.string.title_analiza);

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.simple_fragment, new SubordinadosFragment());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commit();
        }
    }
}
