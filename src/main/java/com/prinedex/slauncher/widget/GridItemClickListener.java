/*
 * Handles a tap on a configure grid cell by saving that cell's style name as the activity's
 * selectedValue and moving the highlight frame from the previous cell to the tapped one.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

import com.prinedex.slauncher.WidgetStyle;

class GridItemClickListener implements View.OnClickListener {
    final ConfigurePagerAdapter adapter;
    
    GridItemClickListener(ConfigurePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Cells cleared by destroyItem carry no tag, so taps on them change nothing.
        if (tag != null) {
            WidgetStyle style = (WidgetStyle) tag;
            adapter.activity.selectedValue = style.styleName;
            if (adapter.activity.frameView != null) {
                adapter.activity.setFrameVisible(adapter.activity.frameView, false);
            }
            adapter.activity.frameView = v;
            adapter.activity.setFrameVisible(v, true);
        }
    }
}
