/*
 * Adapter showing ShortcutEntry objects as rows of text with an icon on the left. Each row is a
 * TextView that is either recycled or inflated, and the entry is set as its tag so a click handler
 * can read it back from the view.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class ShortcutListAdapter extends BaseAdapter {
	
	ArrayList items;
	
	private final LayoutInflater inflater;
	private final Launcher launcher;
	
	ShortcutListAdapter(Launcher launcher, ArrayList entries) {
		this.launcher = launcher;
		inflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Holds the caller's list by reference; later changes to that list show up in getCount and
		// getView.
		items = entries;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = inflater.inflate(R.layout.add_list_item, parent, false);
		} else {
			v = convertView;
		}
		
		ShortcutEntry data = (ShortcutEntry) items.get(position);
		
		final TextView tv = (TextView) v;
		// Storing the entry on the view lets a click handler get its action without looking up the
		// position.
		tv.setTag(data);
		tv.setText(data.label);
		// The icon goes in the left compound drawable slot at its intrinsic size.
		tv.setCompoundDrawablesWithIntrinsicBounds(launcher.getResources()
				.getDrawable(data.iconRes), null, null, null);
		
		return v;
	}

}
