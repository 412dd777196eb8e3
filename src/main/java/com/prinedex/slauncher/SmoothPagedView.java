package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

/**
 * A PagedView whose pages settle with the softer FlingInterpolator curve and start scrolling on
 * the plain touch slop.
 */
public abstract class SmoothPagedView extends PagedView {

    public SmoothPagedView(Context context) {
        this(context, null);
    }

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        usePagingTouchSlop = false;
    }

    @Override
    protected Scroller createScroller() {
        final FlingInterpolator interpolator = new FlingInterpolator();
        return new Scroller(getContext(), t -> interpolator.getInterpolation(t));
    }
}
