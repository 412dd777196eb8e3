/*
 * One picker cell: its source theme, its hosting list or grid, an icon file name or component, and
 * its last adapter position.
 */
package com.prinedex.theme;

import android.content.ComponentName;
import android.view.ViewGroup;

class IconItem {

    final ThemeIconSelectActivity activity;

    IconItem(ThemeIconSelectActivity a) {
        activity = a;
    }
    
    ThemeInfo info;
    ViewGroup parent;
    String packageName;
    ComponentName componentName;
    int position;

}
