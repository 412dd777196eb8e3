/*
 * One list entry on the detail screen: its ThemeInfo, title, position and selection flag.
 */
package com.prinedex.theme;

class ThemeListItem {
    final ThemeDetailActivity activity;

	ThemeInfo info;
    String title;
    int position;
    boolean selected;

    ThemeListItem(ThemeDetailActivity activity) {
        this.activity = activity;
    }
}
