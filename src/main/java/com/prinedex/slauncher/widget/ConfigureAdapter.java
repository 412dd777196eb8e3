/*
 * List adapter for the quick setting picker: each row pairs a checked title for one item flag with
 * the matching icon copied from the preview view.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

class ConfigureAdapter extends ArrayAdapter<Object>{
	final QuickSettingConfigureActivity activity;

	public ConfigureAdapter(QuickSettingConfigureActivity activity, Context context, int resource,
			int textViewResourceId, Object[] allChoices){
		super(context, resource, textViewResourceId, allChoices);
		this.activity = activity;
	}

	@Override
	public boolean isEnabled(int position){
		// At most six items: with six chosen, unselected rows are disabled but chosen ones stay
		// enabled so they can be cleared; with five, every row is enabled.
		return activity.countSelected() < 6 || activity.isItemSelected(activity.ITEM_FLAGS[position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final View row = super.getView(position, convertView, parent);
		row.setPadding(activity.paddingLarge, row.getPaddingTop(), activity.paddingSmall, row.getPaddingBottom());
		final CheckedTextView ctv = (CheckedTextView) row.findViewById(R.id.base_list_item_with_image_multiple_title);
		ctv.setChecked(activity.isItemSelected(activity.ITEM_FLAGS[position]));
		ctv.setEnabled(isEnabled(position));
		if(activity.previewView != null){
			final ImageView iv = (ImageView)row.findViewById(R.id.base_list_item_with_image_multiple_image);
			// Rows map to preview children by position, so the list must follow the preview's
			// child order.
			final ImageView qs = (ImageView)activity.previewView.getChildAt(position);
			if(iv != null && qs != null){
				iv.setImageDrawable(qs.getDrawable());
				// The tag is the preview icon's toggle, which ItemSettingsClickListener runs when
				// the row icon is tapped; the last row's icon gets no handler.
				iv.setTag(qs.getTag());
				if(position == getCount()-1)
					iv.setOnClickListener(null);
				else
					iv.setOnClickListener(new ItemSettingsClickListener(this));
			}else{
				Log.e("QuickSettingConfigureActivity", "QuickSettingAdapter getView error");
				Log.e("QuickSettingConfigureActivity", "---- iv = "+iv+" qs = "+qs);
				Log.e("QuickSettingConfigureActivity", "---- enabled="+activity.selectedItems+" itemCount="+getCount());
			}
		}
		return row;
	}
}
