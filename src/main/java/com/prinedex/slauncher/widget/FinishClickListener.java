/*
 * Closes the calendar activity that owns the adapter; it is set on each page root, so a tap
 * outside the month grid dismisses the screen.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CalendarPagerAdapter adapter;
    
    FinishClickListener(CalendarPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.finish();
    }
}
