/*
 * Pager back button that moves one page back with animation, clamped at 0, so a tap on the first
 * page stays put.
 */
package com.prinedex.theme;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final ThemeIconSelectActivity activity;

    PreviousPageClickListener (ThemeIconSelectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        int item = activity.iconPager.getCurrentItem();
        activity.iconPager.setCurrentItem(Math.max(0, item - 1), true);
    }

}
