/*
 * One cell in the theme settings grid: its theme plus its row and position values.
 */
package com.prinedex.theme;

class ThemeSettingItem {

    final ThemeIconSetting setting;

    ThemeSettingItem(ThemeIconSetting s) {
        setting = s;
    }

    ThemeInfo info;
    int row;
    int position;

}
