/*
 * A tap on a settings cell returns that cell's ThemeInfo to the caller in the theme.info extra
 * with RESULT_OK and closes the screen; the tap position indexes setting.items directly.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThemeSettingItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeIconSetting setting;

    ThemeSettingItemClickListener(ThemeIconSetting s) {
        setting = s;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ThemeInfo info = ((ThemeSettingItem)setting.items.get(position)).info;
        Intent intent = new Intent();
        intent.putExtra("theme.info", info);
        setting.setResult(Activity.RESULT_OK, intent);
        setting.finish();
    }

}
