/*
 * Flips the contacts widget's edit mode and pushes the new mode to every child except the last
 * one, which is not treated as a ContactsPage. The button is then redrawn in state 1 if the widget
 * holds any item, otherwise in state 0.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class ContactsEditClickListener implements View.OnClickListener {
    final ContactsWidget widget;
    
    ContactsEditClickListener(ContactsWidget widget) {
        this.widget = widget;
    }
    
    @Override
    public void onClick(View v) {
        widget.editMode = !widget.editMode;
        int count = widget.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            ((ContactsPage) widget.getChildAt(i)).setEditMode(widget.editMode);
        }
        widget.updateButton(widget.hasAnyItem() ? 1 : 0);
    }
}
