/*
 * Supplies the rows of an add-item chooser list. The constructor builds a fixed list of
 * AddItemEntry objects, and getView turns each one into a single TextView showing its title with
 * its icon on the left. When built for the dock add dialog, the list leaves out the widget and
 * wallpaper rows, so positions differ by mode and an entry's type, not its position, identifies
 * the choice.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class AddItemAdapter extends BaseAdapter {
	/**
	 * Type codes stored in each entry; they name a row's kind independent of where it sits in the
	 * list.
	 */
	public static final int TYPE_SHORTCUT = 0;
	public static final int TYPE_WIDGET = 1;
	public static final int TYPE_FOLDER = 2;
	public static final int TYPE_WALLPAPER = 3;
	public static final int TYPE_RESERVED = 4;
	public static final int TYPE_SNOW_SHORTCUT = 5;
	private final LayoutInflater inflater;
	private final ArrayList items = new ArrayList();

	public AddItemAdapter(Launcher launcher, int where) {
		inflater = (LayoutInflater)launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final Resources resources = launcher.getResources();

		items.add(new AddItemEntry(this, resources, R.string.group_shortcuts, R.drawable.ic_launcher_shortcut, TYPE_SHORTCUT));
		// For the dock dialog the list holds shortcut, folder and snow-shortcut rows (3 rows).
		// Otherwise all five appear, in this order.
		if(where!=Launcher.DIALOG_ADD_DOCK_ITEM) {
			items.add(new AddItemEntry(this, resources, R.string.group_widgets, R.drawable.ic_launcher_appwidget, TYPE_WIDGET));
		}
		items.add(new AddItemEntry(this, resources, R.string.group_folders, R.drawable.ic_launcher_folder, TYPE_FOLDER));
		if(where!=Launcher.DIALOG_ADD_DOCK_ITEM) {
			items.add(new AddItemEntry(this, resources, R.string.group_wallpapers, R.drawable.ic_launcher_wallpaper, TYPE_WALLPAPER));
		}
		items.add(new AddItemEntry(this, resources, R.string.group_shortcuts_snow, R.drawable.ic_launcher_shortcut, TYPE_SNOW_SHORTCUT));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddItemEntry entry = (AddItemEntry) getItem(position);

		final View view;
		// A recycled row is reused when offered. Inflating with attachToRoot false leaves
		// attaching the new row to the parent.
		if (convertView == null) {
			view = inflater.inflate(R.layout.add_list_item, parent, false);
		} else {
			view = convertView;
		}
		
		// The cast requires add_list_item's root to be a TextView. The entry is stored as the tag
		// so it can be recovered from the view.
		final TextView textView = (TextView) view;
		textView.setTag(entry);
		textView.setText(entry.title);
		textView.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);

		return view;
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
		// Position doubles as the id; items is only filled in the constructor, so ids stay stable
		// for the adapter's life.
		return position;
	}
}
