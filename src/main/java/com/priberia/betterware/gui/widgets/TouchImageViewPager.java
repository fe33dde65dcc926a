/*
 * A ViewPager that lets a TouchImageView page decide whether a horizontal drag scrolls the image
 * or turns the page.
 */
package com.priberia.betterware.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TouchImageViewPager extends ViewPager {

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // A true result leaves the drag to the child. The image is asked with dx negated.
        if(view instanceof TouchImageView)
            return ((TouchImageView)view).canScrollHor(-dx);
        else
            return super.canScroll(view, checkV, dx, x, y);
    }

}
