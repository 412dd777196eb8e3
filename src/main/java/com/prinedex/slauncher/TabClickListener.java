package com.prinedex.slauncher;

import android.view.View;

/**
 * A click on a tab of the layout makes it the current tab and tells the layout's listener.
 */
class TabClickListener implements View.OnClickListener {
    final FlexibleTabLayout layout;

    TabClickListener(FlexibleTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int index = layout.indexOfChild(v);
        if (index >= 0) {
            layout.setCurrentTab(index, true);
        }
    }
}
