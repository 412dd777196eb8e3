/*
 * Holds one banner's fields; the pager adapter reads imagePath and link.
 */
package com.prinedex.theme;

class BannerInfo {
	final ThemeSettingActivity activity;
	
	BannerInfo(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	String imagePath;
    String title;
    String description;
    String link;
}
