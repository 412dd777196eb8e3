/*
 * Turns the theme strip's horizontal scroll offset into the range of visible item indexes, clamps
 * it to the list bounds and asks the activity to preload that range.
 */
package com.prinedex.theme;

class ScrollPositionListener implements PositionCallback {
		
	final ThemeSettingActivity activity;
	ScrollPositionListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onPositionChanged(int scrollPosition, int scrollStop) {
        activity.firstVisibleIndex = scrollPosition / activity.itemStride;
        int scrollWidth = activity.themeScroll.getWidth() - activity.themeScroll.getPaddingLeft() - activity.themeScroll.getPaddingRight();
        // Adds one item so a partly shown item counts: with stride 100, inner width 350 and offset
        // 120, first is 1 and last is 5; an empty list clamps last to -1.
        activity.lastVisibleIndex = (scrollWidth + scrollPosition) / activity.itemStride + 1;
        if (activity.firstVisibleIndex < 0) {
        	activity.firstVisibleIndex = 0;
        }
        if (activity.lastVisibleIndex >= activity.themeItems.size() ) {
        	activity.lastVisibleIndex = activity.themeItems.size() - 1;
        }
        activity.preloadRange(activity.firstVisibleIndex, activity.lastVisibleIndex);
    }

}
