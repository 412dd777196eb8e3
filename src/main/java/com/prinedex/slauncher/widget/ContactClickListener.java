/*
 * Handles taps on a contact slot of a contacts widget page. A slot with no tag is empty, so the
 * tap opens the contact picker for that slot. A slot whose tag holds a contact URI string shows
 * the platform quick-contact card for it, and a toast appears if no activity can show that card.
 */
package com.prinedex.slauncher.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

class ContactClickListener implements View.OnClickListener {
    final ContactsWidget widget;
    final ContactsPage page;
    ContactClickListener(ContactsWidget widget, ContactsPage page) {
        this.widget = widget;
        this.page = page;
    }
    @Override
    public void onClick(View v) {
        Object contactData = v.getTag();
        if (contactData == null) {
            Intent pick = new Intent(widget.getContext(), ContactsSelectActivity.class);
            // The slot's position among the page's children and the widget id go out under the
            // same extra names ContactsReceiver reads, so the picker's result can be routed back
            // to this slot of this widget.
            pick.putExtra("contact_index", page.indexOfChild(v));
            pick.putExtra("homeWidgetId", widget.widgetId);
            widget.getContext().startActivity(pick);
        } else {
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            Rect target = new Rect();
            // The anchor covers only the top-left quarter of the view. For a 100x80 view at window
            // position (10,20) the rect is (10,20)-(60,60).
            target.set(loc[0], loc[1], loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2);
            try {
                ContactsContract.QuickContact.showQuickContact(
                        widget.getContext(),
                        target, 
                        Uri.parse(contactData.toString()), 
                        ContactsContract.QuickContact.MODE_LARGE, null);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(widget.getContext(), R.string.contacts_invalid, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
