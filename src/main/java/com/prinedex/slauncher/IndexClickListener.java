/*
 * Handles taps on index entries by asking the view to zoom to the entry's AppSection. The entry
 * index is the child position divided by 2, so children 0 and 1 give 0 and child 4 gives 2.
 * Untagged or detached entries are ignored.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class IndexClickListener
implements View.OnClickListener
{
    final AppsIndexedView view;

    IndexClickListener(AppsIndexedView view) {
        this.view = view;
    }

    public void onClick(View entry) {
        AppSection section = (AppSection) entry.getTag();
        if (section == null)
            return;
        ViewParent parent = entry.getParent();
        if (parent == null)
            return;
        ViewGroup group = (ViewGroup) parent;
        int childIndex = group.indexOfChild(entry);
        if (childIndex >= 0) {
            int entryIndex = childIndex / 2;
            this.view.requestZoom(section, entryIndex);
        }
    }
}
