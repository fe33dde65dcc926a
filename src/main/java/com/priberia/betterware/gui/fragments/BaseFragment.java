package com.priberia.betterware.gui.fragments;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.priberia.betterware.BetterwareApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: options menu, REST event subscription, toasts and analytics.
 * Clicks on the items these fragments add (search, cart icons) are handled by the host
 * BaseActivity, which sees every item before its fragments.
 */
public abstract class BaseFragment extends Fragment {

    /** Set by registerForRestEvent: drop the subscription when the fragment stops. */
    private boolean restSoloEnPantalla;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments build their action-bar items in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    /**
     * Subscribes this fragment to the RestEvents of BackendService (its @Subscribe methods). With
     * soloEnPantalla the subscription ends when the fragment stops, so callers renew it in
     * onResume; otherwise it lasts until the fragment is destroyed. Calling it again only updates
     * that choice.
     */
    protected void registerForRestEvent(boolean soloEnPantalla) {
        restSoloEnPantalla = soloEnPantalla;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (restSoloEnPantalla && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Short toast with a string resource.
     */
    protected void sT(int resId) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public Tracker getmTracker() {
        return ((BetterwareApp) requireActivity().getApplication()).getDefaultTracker();
    }
}
