/*
 * Shows launcher entries in an import list, each row with the entry's name and app icon. A
 * progress frame appears only on the single checked row. Row views are reused through a holder
 * stored as each row's tag. Positions come from the string array given to the superclass. Row data
 * and checked state are indexed separately, in items and checked.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

class ImportListAdapter extends ArrayAdapter {
	
	ImportRowHolder holder;
	Activity activity;
	private ArrayList items;
	boolean [] checked;
	
	public ImportListAdapter(Activity activity, int resourceId, String[] st, ArrayList al){
	    super(activity, resourceId, st);
	    this.activity = activity;
		items = al;
		// One flag per item, all starting false, so no row shows its progress frame at first.
		checked = new boolean[items.size()];
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (row == null) {
			row = inflater.inflate(R.layout.import_list_row, parent, false);
			holder = new ImportRowHolder(this);
			holder.icon = (ImageView) row.findViewById(R.id.import_list_item_image);
			holder.title = (TextView) row.findViewById(R.id.import_list_item_title);
			holder.progress = (FrameLayout) row.findViewById(R.id.import_list_item_progress);
			row.setTag(holder);
		}else{
			holder = (ImportRowHolder) row.getTag();
		}
		
		KnownLauncher info = (KnownLauncher) items.get(position);
		holder.title.setText(info.name);
		holder.icon.setImageDrawable(info.resolveInfo.loadIcon(activity.getPackageManager()));
		
		if(checked[position] == true){
			holder.progress.setVisibility(View.VISIBLE);
		}else{
			holder.progress.setVisibility(View.GONE);
		}
		return row;
	}
	
	public void setChecked(int position, boolean value){
		// Keeps at most one row checked; e.g. setChecked(2, true) on four rows gives false, false,
		// true, false.
		for(int i = 0; i < checked.length; i++){
			if(position == i){
				checked[position] = value;
			}else{
				checked[i] = false;
			}
		}
	}
	
	public void clearChecked(){
		for(int i = 0; i < checked.length; i++){
			checked[i] = false;
		}
	}
}
