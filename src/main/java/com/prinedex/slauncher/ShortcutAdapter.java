/*
 * Shows a list of ShortcutItem objects as rows, one row per item, in list order. Each row is a
 * pick_item TextView showing the item's title, with its icon on the left sized to
 * pick_item_icon_size. The adapter keeps the list it was given, so it always reads that list's
 * current contents.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.List;

/**
 * Rows of AtomBarPickFragment: each ShortcutItem as its title with its icon on the left.
 */
public class ShortcutAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ShortcutItem> items;

	public ShortcutAdapter(Context context, List<ShortcutItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row's position, so it follows the row rather than the item if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so the root of pick_item must be a TextView for this
		// cast to work.
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.pick_item, parent, false));
		ShortcutItem item = items.get(position);
		view.setText(item.title);
		if (item.icon != null) {
			int size = view.getResources().getDimensionPixelSize(R.dimen.pick_item_icon_size);
			// setCompoundDrawables draws with the drawable's own bounds, so the square bounds are
			// set first.
			item.icon.setBounds(0, 0, size, size);
		}
		// A null icon clears any icon left on a recycled row.
		view.setCompoundDrawables(item.icon, null, null, null);
		return view;
	}
}
