/*
 * Moves the calendar pager forward one page on click and hides the arrows until
 * CalendarPageChangeListener sees scrolling go idle.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class CalendarNextClickListener implements View.OnClickListener{
	final CalendarActivity activity;
	
	CalendarNextClickListener(CalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view){
		activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		activity.setArrowsVisible(false);
	}
}
