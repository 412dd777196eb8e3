/*
 * Copies the clicked check box's state into the pinned flag of every entry sharing the tagged
 * entry's id, then refreshes the adapter so the selection cap and count update.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.widget.CheckBox;

class PinnedClickListener implements View.OnClickListener {
    final MenuItemAdapter adapter;

    PinnedClickListener(MenuItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        final MenuEntry entry = (MenuEntry) view.getTag();
        CheckBox checkBox = (CheckBox) view;
        adapter.setItemPinned(entry.id, checkBox.isChecked());
        adapter.refresh();
    }
}
