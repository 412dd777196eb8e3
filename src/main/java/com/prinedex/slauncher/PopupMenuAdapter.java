package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

/**
 * Adapter listing the items of a menu in a popup.
 */
class PopupMenuAdapter extends BaseAdapter {
    Menu menu;
    
    /** The index of the item that should not be in the list. Ignored if negative. */
    private int hiddenIndex = ListView.INVALID_POSITION;
    /** The menu popup helper that owns this adapter. */
    final MenuPopupHelper owner;

    public PopupMenuAdapter(MenuPopupHelper impl, Menu menu) {
        owner = impl;
        this.menu = menu;

        // listen for item changes
        registerDataSetObserver(new MenuDataObserver(owner));

        onItemsChanged();
    }
    
    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items = menu.getItemList();

        // The list is shortened by one if an item is hidden
        return (hiddenIndex < 0)
                ? items.size()
                : items.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Maps a list position to an index in getItemList(), skipping the hidden entry. Example: with
     * hiddenIndex 2, positions 0, 1, 2 and 3 read items 0, 1, 3 and 4.
     */
    public MenuItemImpl getItemAt(int position) {
    	ArrayList<MenuItemImpl> items = menu.getItemList();
        
        // Position could be 1 off of the actual backing data for this item if the "hidden"
        // item is before the requested position.
        if (hiddenIndex >= 0 && position >= hiddenIndex) {
            position++;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        
        if (convertView == null) {
            // The inflater comes from the owning helper.
            v = owner.inflater.inflate(R.layout.popup_menu_item_layout, parent, false);
        } else {
            v = convertView;
        }
        
        // The item layout must inflate to a SnowListMenuItemView, and recycled views must be of
        // that type, or this cast throws.
        final SnowListMenuItemView itemView = (SnowListMenuItemView) v;
        itemView.bindItem(getItemAt(position), 0);

        return v;
    }

    void onItemsChanged() {
        // no-op
    }
}
