/*
 * Builds list rows from parallel arrays of titles, optional image resource ids and optional
 * descriptions, all read at the same position. The row count comes from titles alone, so non-null
 * images and descriptions arrays must be at least as long. Rows are recycled views of one layout;
 * the check box follows the parent ListView's checked position, and setImageScale and
 * setTintImages take effect when a row is next bound.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class ListItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private CharSequence[] titles;
	private CharSequence[] descriptions;
	private int[] images;
	private float density;
	private float scale = 1.0f;
	private boolean tintImages = false;

	public ListItemAdapter(Context context, CharSequence[] titles, int[] images,
			CharSequence[] descriptions) {
		inflater = LayoutInflater.from(context);
		
		this.titles = titles;
		this.descriptions = descriptions;
		this.images = images;
		
		density = context.getResources().getDisplayMetrics().density;
	}
	
	public void setTintImages(boolean tint) {
		tintImages = tint;
	}
	
	public void setImageScale(float scale) {
		this.scale = scale;
	}

	public int getCount() {
		return titles.length;
	}

	public Object getItem(int position) {
		return titles[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		// Reuses the recycled row when offered, so every visible field below is reset on each bind
		// rather than left from an earlier position.
		if (convertView == null) {
			view = (LinearLayout) inflater.inflate(
					R.layout.base_list_item_with_image_single, parent, false);
		} else {
			view = (LinearLayout) convertView;
		}

		TextView title = (TextView) view
				.findViewById(R.id.base_list_item_with_image_single_title);
		if (title != null) {
			title.setText(titles[position]);
		}

		TextView description = (TextView) view
				.findViewById(R.id.base_list_item_with_image_single_description);
		if (description != null) {
			if (descriptions != null) {
				CharSequence desc = descriptions[position];
				// A null or empty description hides the view, so the title keeps the row alone.
				if (desc == null || desc.equals("")) {
					description.setVisibility(View.GONE);
				} else {
					description.setText(desc);
					description.setVisibility(View.VISIBLE);
				}
			} else {
				description.setVisibility(View.GONE);
			}
		}

		CheckBox check = (CheckBox) view
				.findViewById(R.id.base_list_item_with_image_single_check);
		if (check != null) {
			// Requires the parent to be a ListView; the check state is recomputed from it each
			// time, so only the row at the checked position shows as checked.
			if (position == ((ListView)parent).getCheckedItemPosition()) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
		}
		
		ImageView image = (ImageView) view
				.findViewById(R.id.base_list_item_with_image_single_image);
		if (image != null) {
			if (images != null) {
				image.setImageResource(images[position]);
				image.setVisibility(View.VISIBLE);
				
				// With tinting on, any colour filter on the newly set drawable is cleared.
				if (tintImages && image.getDrawable() != null) {
					image.getDrawable().clearColorFilter();
				}
			} else {
				image.setVisibility(View.GONE);
			}
			
			// Applied on every bind so recycled rows pick up the current scale, with 1.0 by
			// default.
			image.setScaleX(scale);
			image.setScaleY(scale);
		}

		return view;
	}
}
