/*
 * Hides the calendar arrows while the pager is dragged and shows them when it settles to idle.
 */
package com.prinedex.slauncher.widget;

class CalendarPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener{
	final CalendarActivity activity;
	
	CalendarPageChangeListener(CalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state){
		// 1 is dragging and 0 idle; the settling state 2 leaves the arrows unchanged.
		if(state == 1){
			activity.setArrowsVisible(false);
		}else if(state == 0){
			activity.setArrowsVisible(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels){			
	}

	@Override
	public void onPageSelected(int position){
	}
}
