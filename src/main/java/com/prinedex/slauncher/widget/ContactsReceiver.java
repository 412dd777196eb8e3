/*
 * A broadcast carrying this widget's id and a non-negative contact index reloads just that slot.
 * Any other broadcast, including one for another widget, takes the widget out of edit mode if it
 * is in it.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactsReceiver extends BroadcastReceiver {
    final ContactsWidget widget;
    
    ContactsReceiver(ContactsWidget widget) {
        this.widget = widget;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Widget ID
        int widgetId = intent.getIntExtra("homeWidgetId", -1);
        // A missing extra yields the default -1, which fails this check and falls through to the
        // edit-mode exit.
        if (widgetId > -1 && widgetId == widget.widgetId) {
            // Contact index
            int index = intent.getIntExtra("contact_index", -1);
            if (index > -1) {
                widget.reloadItem(index);
                return;
            }
        }
        if (widget.editMode) widget.exitEditMode();
    }
}
