package com.prinedex.slauncher;

import android.database.DataSetObserver;

class MenuDataObserver extends DataSetObserver {
    /** The menu popup helper that owns this observer. */
    final MenuPopupHelper owner;

    MenuDataObserver(MenuPopupHelper impl) {
        owner = impl;
    }

    @Override
    public void onChanged() {
        // Every data-set change notice is passed on to the owning helper's adapter.
        owner.adapter.onItemsChanged();
    }
}
