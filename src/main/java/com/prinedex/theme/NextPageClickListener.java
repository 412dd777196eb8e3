/*
 * Pager forward button that moves one page ahead with animation, clamped to the last theme index,
 * so a tap on the last page stays put.
 */
package com.prinedex.theme;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final ThemeIconSelectActivity activity;

    NextPageClickListener (ThemeIconSelectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        int item = activity.iconPager.getCurrentItem();
        activity.iconPager.setCurrentItem(Math.min(
                activity.themes.size() - 1, item + 1), true);
    }

}
