/*
 * Moves the banner pager one page forward and wraps past the last page to page 0 (with 3 pages,
 * page 2 goes to 0); with zero or one page it does nothing.
 */
package com.prinedex.theme;

class AdvanceBannerRunnable implements Runnable {
	final BannerRotationTask task;
	AdvanceBannerRunnable(BannerRotationTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {				
		int itemCount = task.activity.bannerAdapter.getCount();
		if (itemCount <= 1) {
			return;
		}
		
		int index = task.activity.bannerPager.getCurrentItem();
		index++;
		if (index >= itemCount) {
			task.activity.bannerPager.setCurrentItem(0);
		} else {
			task.activity.bannerPager.setCurrentItem(index);
		}
	}
}
