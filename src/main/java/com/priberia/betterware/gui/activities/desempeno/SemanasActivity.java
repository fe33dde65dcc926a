package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteDesempeno;
import com.priberia.betterware.gui.fragments.desempeno.SemanasFragment;

/**
 * Hosts SemanasFragment, which reads this screen's intent itself: the report in
 * "reporte_desempeno" and the person in "superior_clave".
 */
public class SemanasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desempeno);
        // The title names the report whose weeks are listed.
        ReporteDesempeno reporte = getIntent().getParcelableExtra("reporte_desempeno");
        if (reporte != null) {
            setTitle(reporte.getNombre());
        } else {
            setTitle(R.string.title_semanas_reporte);
        }

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.simple_fragment, new SemanasFragment());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commit();
        }
    }
}
