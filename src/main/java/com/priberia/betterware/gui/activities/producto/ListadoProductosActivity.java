/*
 * Hosts ListadoProductosFragment in the activity_listado_productos layout's simple_fragment
 * container, giving it the launching intent's extras as its arguments.
 */
package com.priberia.betterware.gui.activities.producto;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.producto.ListadoProductosFragment;

public class ListadoProductosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_productos);
        BaseFragment fragment = new ListadoProductosFragment();

        Bundle extras = getIntent().getExtras();
        // A missing extras Bundle is replaced by an empty one, so the fragment never receives null
        // arguments.
        if (extras == null) {
            extras = new Bundle();
        }
        fragment.setArguments(extras);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Because replace runs on every onCreate, including recreation, whatever fragment occupies
        // simple_fragment is swapped for this new one.
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }
}
