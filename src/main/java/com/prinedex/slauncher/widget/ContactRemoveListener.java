/*
 * Clears a contact slot when its remove button is tapped, drops the slot's stored entry from the
 * widget preferences and refreshes the widget's button state.
 */
package com.prinedex.slauncher.widget;

import android.content.SharedPreferences;
import android.view.View;

class ContactRemoveListener implements View.OnClickListener {
    final ContactsWidget widget;
    final ContactsPage page;
    ContactRemoveListener(ContactsWidget widget, ContactsPage page) {
        this.widget = widget;
        this.page = page;
    }
    @Override
    public void onClick(View v) {
        // The slot a remove button belongs to is the page child four positions before it. That
        // slot index also forms the preference key, so a button at child 6 clears slot 2 and key
        // "u2".
        int index = page.indexOfChild(v) - 4;
        if (page.getChildAt(index).getTag() != null) {
            page.resetItem(index);
            SharedPreferences.Editor prefs = CalendarConfigureActivity.getWidgetPrefs(widget.getContext(), widget.widgetId).edit();
            prefs.remove("u"+index);
            prefs.commit();
            v.setVisibility(View.GONE);
        }
        // Runs even when the slot was already empty, passing 1 while any slot still holds a
        // contact and 0 otherwise.
        widget.updateButton(widget.hasAnyItem() ? 1 : 0);
    }
}
