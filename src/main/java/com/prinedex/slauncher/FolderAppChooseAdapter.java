/*
 * Backs a multiple-choice list of apps whose checked state lives in the owning fragment's
 * ListView, not in the items themselves. Each row shows an icon and a CheckedTextView. Once the
 * fragment reports its limit reached, unchecked rows are disabled, while checked rows stay enabled
 * so they can still be cleared. Icons are loaded lazily in getView through the fragment's icon
 * loader and cached back into each item.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

import java.util.List;

class FolderAppChooseAdapter extends ArrayAdapter {
	final FolderAppChooseFragment fragment;
	private LayoutInflater inflater;
	private List items;

	public FolderAppChooseAdapter(FolderAppChooseFragment fragment, Context context, List objects) {
		super(context, 0, objects);
		this.fragment = fragment;
		this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
		this.items = objects;
	}

	/**
	 * Counts by position: each adapter item is mapped to its index in the fragment's own item
	 * list, and that index is queried on the ListView, so the count relies on the two lists
	 * sharing one order.
	 */
	public int getCheckedCount() {
		int count = 0;
		for (FolderAppItem item : (List<FolderAppItem>) items) {
			count = fragment.getListView().isItemChecked(fragment.items.indexOf(item)) ? count + 1 : count;
		}
		return count;
	}

	/**
	 * A row can be toggled while it is checked or while the fragment is under its limit, so at the
	 * limit only unchecking is possible.
	 */
	public boolean isEnabled(int position) {
		FolderAppItem info = (FolderAppItem)getItem(position);
		return (fragment.getListView().isItemChecked(position)) || !fragment.isLimitReached();
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FolderAppChooseItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_list_item_with_image_multiple, parent, false);
			holder = new FolderAppChooseItemHolder(this);

			holder.icon = (ImageView)convertView.findViewById(R.id.base_list_item_with_image_multiple_image);
			holder.title = ((CheckedTextView)convertView.findViewById(R.id.base_list_item_with_image_multiple_title));
			convertView.setTag(holder);
		} else {
			holder = (FolderAppChooseItemHolder)convertView.getTag();
		}
		FolderAppItem item = (FolderAppItem)getItem(position);

		// Icon fallback order is the item's cached bitmap, then the loader's icon for its
		// component, then the loader's default; the result is stored in the item so later binds
		// skip loading.
		Bitmap icon = item.icon;
		if (icon == null)
		{
			icon = fragment.iconLoader.getIconForComponent(item.component, item.resolveInfo, null);
		}
		if (icon == null)
		{
			icon = fragment.iconLoader.getDefaultBitmap();
		}
		item.icon = icon;

		boolean isChecked = fragment.getListView().isItemChecked(position);
		holder.title.setText(item.label);
		holder.title.setChecked(isChecked);
		// Mirrors isEnabled, so a row looks disabled exactly when a click on it is refused.
		holder.title.setEnabled((!fragment.isLimitReached()) || (isChecked));
		holder.icon.setImageBitmap(icon);
		fragment.getListView().setItemChecked(position, isChecked);
		return convertView;
	}
}
