/*
 * One theme-list entry: its layout child position, a TYPE_ kind and its ThemeInfo.
 */
package com.prinedex.theme;

class ThemeItem {
	final ThemeSettingActivity activity;
	ThemeItem(ThemeSettingActivity activity) {
		this.activity = activity;
	}
    static final int TYPE_ITEM = 0;
    static final int TYPE_BANNER = 1;
    static final int TYPE_LOAD_MORE = 2;
    int position;
    int type;
    ThemeInfo themeInfo;
}
