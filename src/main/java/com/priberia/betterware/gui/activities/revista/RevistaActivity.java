/*
 * Shows a catalog as a sequence of page fragments with card-flip animations. onCreate starts an
 * asynchronous Retrofit fetch; onResponse fills lstLink with page URLs and shows the first page.
 * The arrows move numPage: forward replaces the page with a new fragment pushed on the back stack,
 * back pops one, so the back stack depth tracks the index. The arrows are detached in onClick and
 * reattached when an OnImageLoaded event arrives through EventBus, which is registered in onCreate
 * and onResume and unregistered in onStop.
 */
package com.priberia.betterware.gui.activities.revista;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Catalog;
import com.priberia.betterware.gui.fragments.revista.PageFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.utilities.Conf;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RevistaActivity extends BaseActivity implements View.OnClickListener,
        Callback<List<Catalog>> {

    /**
     * Zero-based index of the shown page in lstLink; the counter text shows numPage + 1.
     */
    private int numPage;

    private ImageView iconBack, iconNext;

    private TextView tvNumPage;

    private Handler mHandler = new Handler();

    /**
     * Filled only by onResponse; while empty, nextPage does nothing because 0 < -1 is false.
     */
    private List<String> lstLink = new ArrayList<>();

    /**
     * Empty marker event; posting it re-enables the arrows through OnEvent.
     */
    public static class OnImageLoaded {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fresco.initialize(this);
        setContentView(R.layout.activity_revista);

        // Guarded because onResume also registers, and EventBus throws if a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tvNumPage = (TextView) findViewById(R.id.tNumPage);

        getInfo();

        iconBack = (ImageView) findViewById(R.id.icArrowBack);
        iconNext = (ImageView) findViewById(R.id.icArrowNext);

        iconBack.setOnClickListener(this);
        iconNext.setOnClickListener(this);
    }

    private void lastPage() {
        // Going back pops the fragment flipCard pushed; for example, from index 2 of 5 the counter
        // goes from 3/5 to 2/5 and the second page reappears.
        if (numPage == 0) return;
        numPage--;

        tvNumPage.setText((numPage + 1) + "/" + lstLink.size());
        getFragmentManager().popBackStackImmediate();
    }

    private void nextPage() {
        // With 5 links the last valid index is 4, so at numPage 4 the forward arrow does nothing.
        if (numPage < (lstLink.size() - 1)) {
            numPage++;

            tvNumPage.setText((numPage + 1) + "/" + lstLink.size());
            flipCard(lstLink.get(numPage));
        }
    }

    private void flipCard(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        PageFragment page = new PageFragment();
        page.setArguments(bundle);

        // Each page goes on the back stack so lastPage can pop it; commitAllowingStateLoss lets
        // the commit proceed even if state was already saved, such as when the response arrives
        // late.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                .replace(R.id.container, page).addToBackStack(null).commitAllowingStateLoss();

        // Posted so the options menu refresh runs after the current message finishes.
        mHandler.post(() -> {
            invalidateOptionsMenu();
        });

    }

    @Override
    public void onClick(View v) {

        // Arrows stay disabled until the page image reports it has loaded
        if (numPage > 1 && numPage < lstLink.size() - 1) {
            // The check uses the index before the move: with 5 pages the listeners are removed
            // only when numPage is 2 or 3.
            iconBack.setOnClickListener(null);
            iconNext.setOnClickListener(null);
        }

        switch (v.getId()) {

            case R.id.icArrowBack:

                lastPage();
                break;

            case R.id.icArrowNext:

                nextPage();

                break;
        }
    }

    private void getInfo() {

        BaseClient.getApiService(Conf.WS_PHYTON).getCatalog().enqueue(this);

    }

    @Override
    public void onResponse(Call<List<Catalog>> call, Response<List<Catalog>> response) {
        if (response.isSuccessful()) {
            Log.i("Pages", "t:" + (response.body() != null ? response.body().size() : 0));
            if (response.body() != null && response.body().size() > 0) {

                for (Catalog catalog : response.body()) {
                    lstLink.add(catalog.getUrl());
                }

                // numPage is still 0 here, so the counter starts at 1/N and the first page is
                // pushed like the others.
                tvNumPage.setText((numPage + 1) + "/" + lstLink.size());
                flipCard(lstLink.get(0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing directly means the back key closes the catalog rather than popping page
        // fragments.
        finish();
    }

    @Override
    public void onFailure(Call<List<Catalog>> call, Throwable t) {
        // A failure is only logged; lstLink stays empty and the arrows have no effect.
        Log.e("GET_CATALOG_ERROR", String.valueOf(t.getMessage()), t);
    }

    @Override
    protected void onStop() {
        // Unregistered while stopped and re-registered in onResume, so OnImageLoaded events are
        // only delivered while the activity is visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(OnImageLoaded event) {
        // Reattaches the listeners that onClick may have removed.
        iconBack.setOnClickListener(this);
        iconNext.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
