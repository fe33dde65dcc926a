package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.desempeno.InfoPersonaFragment;

/**
 * Hosts InfoPersonaFragment, which shows the person of this screen's intent ("tipo_persona"
 * asociada or distribuidora, and the person in "info_persona").
 */
public class InfoPersonaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desempeno);
        setTitle(R.string.title_info_persona);

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.simple_fragment, new InfoPersonaFragment());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commit();
        }
    }
}
