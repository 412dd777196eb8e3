/*
 * Hides the detail screen's top and bottom layouts with GONE, so they give up their space; a
 * layout that is null is skipped.
 */
package com.prinedex.theme;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final ThemeDetailActivity activity;

    HideViewsRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.topLayout != null)
            activity.topLayout.setVisibility(View.GONE);
        if(activity.bottomLayout != null)
            activity.bottomLayout.setVisibility(View.GONE);
    }
}
