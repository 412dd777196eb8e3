/*
 * Reloads every item of its contacts widget on any change notification. Callbacks arrive through a
 * Handler bound to the thread that constructed the observer.
 */
package com.prinedex.slauncher.widget;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {
    final ContactsWidget widget;
    
    public ContactsObserver(ContactsWidget widget) {
        super(new Handler());
        this.widget = widget;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        widget.reloadAllItems();
    }
}
