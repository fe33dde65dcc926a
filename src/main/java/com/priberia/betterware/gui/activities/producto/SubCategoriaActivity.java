/*
 * Hosts a SubCategoriaFragment as the only content, passing it the launching intent's extras as
 * arguments, or an empty Bundle when there are none, so the fragment never gets null arguments.
 */
package com.priberia.betterware.gui.activities.producto;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.producto.SubCategoriaFragment;

public class SubCategoriaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categoria);

        final Fragment fragment = new SubCategoriaFragment();
        final Bundle parameter = getIntent().getExtras();

        fragment.setArguments(parameter == null ? new Bundle() : parameter);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Replaces whatever is in the container without adding a back stack entry.
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();

    }
}
