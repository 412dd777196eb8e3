/*
 * Copies the clicked check box's state into the checked flag of every entry sharing the tagged
 * entry's id, then refreshes the adapter so the selection cap and count update.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.widget.CheckBox;

class EnabledClickListener implements View.OnClickListener {
    final MenuItemAdapter adapter;

    EnabledClickListener(MenuItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        final MenuEntry entry = (MenuEntry) view.getTag();
        CheckBox checkBox = (CheckBox) view;
        adapter.setItemEnabled(entry.id, checkBox.isChecked());
        adapter.refresh();
    }
}
