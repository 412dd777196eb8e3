/*
 * Swallows clicks on the month grid so that they do nothing rather than reaching the page root,
 * which closes the calendar.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CalendarPagerAdapter adapter;
    
    EmptyClickListener(CalendarPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
