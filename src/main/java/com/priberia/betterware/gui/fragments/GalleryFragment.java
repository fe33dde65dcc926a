/*
 * Pages through a list of GalleryMultimedia in a ViewPager, with previous and next arrow buttons
 * and a caption taken from the adapter's page title. The list and start page come from the
 * arguments under "key123" and "imagepagerposition". A position saved in onSaveInstanceState
 * replaces the start page when the fragment is recreated. The arrows are hidden at the first and
 * last page and are rechecked on every page change.
 */
package com.priberia.betterware.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.gui.adapters.producto.GalleryPagerAdapter;

import java.util.List;

public class GalleryFragment extends BaseFragment {

    private ViewPager pager;
    private ImageButton btnNext;
    private ImageButton btnPrev;
    private GalleryPagerAdapter pagerAdapter;

    /**
     * Key for the current page in the saved state.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        pager = (ViewPager) v.findViewById(R.id.pager2);
        btnPrev = (ImageButton) v.findViewById(R.id.btnLeftArrowPager);
        btnNext = (ImageButton) v.findViewById(R.id.btnRightArrowPager);
        TextView txtCaption = (TextView) v.findViewById(R.id.txtCaption);
        Bundle extras = getArguments();

        // The arguments must hold the list under "key123"; the start page defaults to 0.
        List<GalleryMultimedia> thumbnails = extras.getParcelableArrayList("key123");
        int position = extras.getInt("imagepagerposition", 0);

        // On recreation, the saved page wins over the page passed in the arguments.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        pagerAdapter = new GalleryPagerAdapter(thumbnails, getActivity());
        pager.setAdapter(pagerAdapter);
        // The adapter is set first so the requested page exists when it is selected.
        pager.setCurrentItem(position);
        if (thumbnails.size() > 0) {
            // The first caption is set only for a non-empty list whose title is neither null nor
            // the text "null"; page changes set the title without this check.
            if (pagerAdapter.getPageTitle(position) != null && !pagerAdapter.getPageTitle(position).equals("null")) {
                txtCaption.setText(pagerAdapter.getPageTitle(position));
            }
        }
        checkVisibilityArrows();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                checkVisibilityArrows();
                txtCaption.setText(pagerAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrows move one page at a time. They are hidden at the ends, and ViewPager
                // clamps an index outside its pages.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        return v;
    }

    /**
     * With 3 pages, page 0 hides previous and page 2 hides next; a single page hides both.
     */
    private void checkVisibilityArrows() {
        if (pager.getCurrentItem() == 0) {
            btnPrev.setVisibility(View.INVISIBLE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
        }

        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            btnNext.setVisibility(View.INVISIBLE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current page so onCreateView can restore it.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

}
