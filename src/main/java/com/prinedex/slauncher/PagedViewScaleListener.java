/*
 * Turns pinch gestures on a paged view into overview mode changes. Pinching in below 65% of the
 * starting span enters overview, and spreading back above 75% leaves it. In overview, onScaleBegin
 * accepts a pinch only when it starts over a switcher page, and that page becomes the one opened
 * on exit. wasOverview stops each direction from firing twice within one gesture.
 */
package com.prinedex.slauncher;

import android.view.ScaleGestureDetector;

class PagedViewScaleListener implements ScaleGestureDetector.OnScaleGestureListener{

	final PagedView view;
	private final int activePointer;
	private float startSpan;
	private boolean wasOverview;
	private int focusedPage;
	
	PagedViewScaleListener(PagedView pagedView){
		view = pagedView;
		activePointer = -1;
		startSpan = 0;
		focusedPage = -1;
	}
	
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float currentScale = detector.getCurrentSpan();
        float ratio = currentScale / startSpan;

        // Pinching in enters overview mode.
        if (ratio < 0.65F && !view.isInOverviewMode() && !wasOverview) {
        	view.enterOverviewMode(true);
            wasOverview = true;
        }

        // Pinching out leaves overview mode, opening the page under the gesture if any.
        if (ratio > 0.75F && view.isInOverviewMode() && wasOverview) {
            if (focusedPage != -1) {
            	view.nextPage = focusedPage;
                focusedPage = -1;
            }
            view.exitOverviewMode(true);
            wasOverview = false;
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startSpan = detector.getCurrentSpan();
        wasOverview = view.isInOverviewMode();
        focusedPage = -1;

        if (wasOverview) {
            if (view.switcher == null || view.switcher.mode == 1) {
                return false;
            }

            int pageIndex = view.switcher.pageAt((int) detector.getFocusX(),
                    (int) detector.getFocusY());
            if (pageIndex == -1) {
                return false;
            }
            focusedPage = pageIndex;
            view.switcher.cancelPendingLongPress();
            // In overview the reference span is the smaller view dimension, not the fingers' span.
            // For example, a width of 1080 means the fingers must spread beyond 810 px to exit.
            startSpan = Math.min(view.getWidth(), view.getHeight());
        }
        int startSpanMax = Math.min(view.getWidth(), view.getHeight())
                * 2 / 3;
        // Outside overview, a gesture is accepted only if the fingers start at least two thirds of
        // the smaller dimension apart; a 1080 × 1920 view needs 720 px.
        return wasOverview || !(startSpan < startSpanMax);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
