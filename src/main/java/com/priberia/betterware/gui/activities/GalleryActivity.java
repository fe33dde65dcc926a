/*
 * Hosts a GalleryFragment in simple_fragment and passes the launching intent's extras to it as
 * arguments.
 */
package com.priberia.betterware.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.GalleryFragment;

public class GalleryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Bundle args = this.getIntent().getExtras();
        // An activity started without extras still gives the fragment a non-null, empty Bundle.
        if (args == null) {
            args = new Bundle();
        }

        Fragment fragment = new GalleryFragment();
        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        // Iniciar transacción
        FragmentTransaction ft = fm.beginTransaction();
        // Runs on every onCreate, recreation included, so any fragment restored into the container
        // is replaced by a fresh one.
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
    }
}
