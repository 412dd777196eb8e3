/*
 * Backs a menu list of MenuEntry rows, each with an enabled check box and, outside workspace mode,
 * a pinned check box. Clicks on the boxes go through EnabledClickListener and PinnedClickListener,
 * which write into the shared entries and call refresh. refresh caps the selection: once
 * maxSelected entries are checked, only checked rows stay clickable, and the optional count view
 * shows checked/max. enabledMask and pinnedMask fold the ids of checked or pinned entries into one
 * int, treating each id as bit flags.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MenuItemAdapter extends BaseAdapter implements Filterable {
    final MenuDialogFactory menu;

    private List items;
    private int maxSelected;
    private TextView countText;

    /**
     * The list is stored as given, not copied. The constructor runs refresh(), so items must be
     * non-null here, even though getCount and getItem accept a null list. countText may be null
     * and come later through bindTitleCount.
     */
    public MenuItemAdapter(MenuDialogFactory menu, Context context, ArrayList items, int maxSelected, TextView countText) {
        this.menu = menu;
        this.items = items;
        this.maxSelected = maxSelected;
        this.countText = countText;
        init();
    }

    private void init() {
        refresh();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public Filter getFilter() {
        return null;
    }

    /**
     * ORs together the ids of checked entries, e.g. ids 1, 4 and 8 with only 1 and 8 checked give
     * 9.
     */
    public int enabledMask() {
        int mask = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MenuEntry entry = (MenuEntry) iterator.next();
            mask = entry.checked ? mergeMask(mask, entry.id, true) : mask;
        }
        return mask;
    }

    /**
     * Same fold over the pinned flags; an entry counts here even when it is unchecked.
     */
    public int pinnedMask() {
        int mask = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MenuEntry entry = (MenuEntry) iterator.next();
            mask = entry.pinned ? mergeMask(mask, entry.id, true) : mask;
        }
        return mask;
    }

    public void enableAll() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MenuEntry entry = (MenuEntry) iterator.next();
            entry.clickable = true;
        }
        notifyDataSetChanged();
    }

    /**
     * refresh never calls this, so a later refresh makes rows clickable again.
     */
    public void disableAll() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MenuEntry entry = (MenuEntry) iterator.next();
            entry.clickable = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Used at the limit: checked rows stay clickable so they can be unchecked, and unchecked rows
     * are locked.
     */
    public void enableChecked() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MenuEntry entry = (MenuEntry) iterator.next();
            if (entry.checked) {
                entry.clickable = true;
            } else {
                entry.clickable = false;
            }
        }
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MenuEntry entry;

        // Positions past the end of the list get no row view.
        if (position >= items.size()) {
            return null;
        }
        // Inflates only when no recycled view is given, and the holder caches the child views in
        // the tag.
        if (null == convertView) {
            convertView = menu.activity.getLayoutInflater().inflate(R.layout.atommenu_list_item, parent, false);
            ListRowHolder holder = new ListRowHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.atommenu_list_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.atommenu_list_item_text);
            holder.firstCheckBox = (CheckBox) convertView.findViewById(R.id.atommenu_list_item_pinned_check);
            // In workspace mode the pinned box is hidden here at inflation, and binding never
            // shows it again.
            holder.firstCheckBox.setVisibility(menu.workspace ? View.GONE : View.VISIBLE);
            holder.secondCheckBox = (CheckBox) convertView.findViewById(R.id.atommenu_list_item_enabled_check);
            convertView.setTag(holder);
        }
        ListRowHolder holder = (ListRowHolder) convertView.getTag();

        entry = (MenuEntry) items.get(position);
        if (null != entry) {
            holder.secondCheckBox.setChecked(entry.checked);
            holder.secondCheckBox.setEnabled(entry.clickable);
            // Listener and tag are set again on each bind, because a recycled row may have shown
            // another entry.
            holder.secondCheckBox.setOnClickListener(new EnabledClickListener(this));
            holder.secondCheckBox.setTag(entry);

            if (menu.workspace) {
                // no pinned state in ws-mode
            } else {
                holder.firstCheckBox.setChecked(entry.pinned);
                // The pinned box shows only for checked entries.
                holder.firstCheckBox.setVisibility(entry.checked ? View.VISIBLE : View.GONE);
                holder.firstCheckBox.setOnClickListener(new PinnedClickListener(this));
                holder.firstCheckBox.setTag(entry);
            }

            holder.icon.setImageResource(entry.iconRes);
            holder.icon.setClickable(true);

            holder.title.setText(entry.title);
            holder.title.setEnabled(entry.clickable);
            // The title gets a listener that does nothing, which also makes the title clickable.
            holder.title.setOnClickListener(new NoopClickListener(this));
            holder.title.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private int countChecked() {
        int count = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MenuEntry entry = (MenuEntry) iterator.next();
            count = entry.checked ? count + 1 : count;
        }
        return count;
    }

    final void refresh() {
        updateEnabledStates();
        updateCountText();
    }

    /**
     * At or above the limit, e.g. 3 checked with maxSelected 3, only checked rows stay clickable;
     * below it all rows are. A maxSelected of 0 locks every unchecked row. Both branches notify
     * the list of the change.
     */
    public void updateEnabledStates() {
        if (countChecked() >= maxSelected) {
            enableChecked();
        } else {
            enableAll();
        }
    }

    private void updateCountText() {
        if (countText != null) {
            // Shown as checked/max, e.g. 2/5.
            countText.setText(countChecked() + "/" + maxSelected);
        }
    }

    /**
     * The view that shows the count, for a dialog whose title is built after the adapter.
     */
    final void bindTitleCount(TextView countText) {
        this.countText = countText;
        updateCountText();
    }

    /**
     * Updates every entry with this id, not just the first one, and does not refresh; the click
     * listeners call refresh afterwards.
     */
    final void setItemEnabled(int id, boolean enabled) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MenuEntry entry = (MenuEntry) iterator.next();
            if (entry.id == id) {
                entry.checked = enabled;
            }
        }
    }

    final void setItemPinned(int id, boolean pinned) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MenuEntry entry = (MenuEntry) iterator.next();
            if (entry.id == id) {
                entry.pinned = pinned;
            }
        }
    }

    // Sets or clears the bits of id in mask.
    private int mergeMask(int mask, int id, boolean on) {
        // Clears the bits of id in mask, then sets them if on is true, e.g. mask 5 and id 2 with
        // on true give 7.
        return (mask & (~id)) | (on ? id : 0);
    }
}
