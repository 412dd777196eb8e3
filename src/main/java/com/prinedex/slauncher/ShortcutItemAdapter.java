package com.prinedex.slauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * MenuItemAdapter's checklist for CreateSnowActionBarDialog's rows: category headings show as
 * plain titles that cannot be chosen, items as MenuItemAdapter shows them. A dialog built again
 * (after a rotation) passes the checked and pinned masks it saved; -1 keeps the stored state.
 */
class ShortcutItemAdapter extends MenuItemAdapter {
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_CATEGORY = 1;

	private final ArrayList items;
	private final LayoutInflater inflater;

	ShortcutItemAdapter(CreateSnowActionBarDialog owner, Context context, ArrayList items,
			int maxSelected, TextView countText, boolean fromWorkspace, int checkedItems,
			int pinnedItems) {
		super(owner.factory, context, withTitles(context, items, checkedItems, pinnedItems),
				maxSelected, countText);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Gives each row its title text and, when masks were saved, their checked and pinned state.
	 */
	private static ArrayList withTitles(Context context, ArrayList items, int checkedItems,
			int pinnedItems) {
		for (Object o : items) {
			ShortcutMenuEntry item = (ShortcutMenuEntry) o;
			item.title = context.getString(item.titleResId);
			if (item.type == ItemType.ITEMTYPE_ITEM) {
				if (checkedItems != -1) {
					item.checked = (checkedItems & item.id) != 0;
				}
				if (pinnedItems != -1) {
					item.pinned = (pinnedItems & item.id) != 0;
				}
			}
		}
		return items;
	}

	int getCheckedItems() {
		return enabledMask();
	}

	int getPinnedItems() {
		return pinnedMask();
	}

	private boolean isCategory(int position) {
		return ((ShortcutMenuEntry) items.get(position)).type == ItemType.ITEMTYPE_CATEGORY_TITLE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isCategory(position) ? VIEW_TYPE_CATEGORY : VIEW_TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isCategory(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isCategory(position)) {
			return super.getView(position, convertView, parent);
		}
		TextView heading = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.preference_category, parent, false));
		heading.setText(((ShortcutMenuEntry) items.get(position)).title);
		return heading;
	}
}
