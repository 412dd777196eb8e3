/*
 * Adapter listing every integer from minValue to maxValue inclusive as square text thumbnails, for
 * either a horizontal or a vertical gallery.
 */
package com.prinedex.slauncher.usersettings;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinedex.tiffany.widget.TFGallery;
import com.prinedex.tiffany.widget.TFVerticalGallery;

public class NumberRangeAdapter extends BaseAdapter {
	private int minValue;
	private int	maxValue;
	private int	thumbSize;
	
	public NumberRangeAdapter(int minValue, int maxValue, int thumbSize) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.thumbSize = thumbSize;
	}
	
	public int getCount(){
		// The range is inclusive: 3..6 gives 4 items.
		return (maxValue - minValue + 1);
	}
	public Object getItem(int position){
		// Position 0 maps to minValue, so for 3..6 position 2 is 5.
		return (minValue + position);
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;

		if (convertView == null) {
			textView = new TextView(parent.getContext());

			// Layout params must match the parent's gallery type. They are set only on new views,
			// so recycled views keep the params chosen when they were created.
			if (parent instanceof TFGallery) {
				textView.setLayoutParams(new TFGallery.LayoutParams(
						thumbSize, thumbSize));
			} else {
				textView.setLayoutParams(new TFVerticalGallery.LayoutParams(
						thumbSize, thumbSize));
			}
		} else {
			textView = (TextView)convertView;
		}

		textView.setBackgroundResource(android.R.drawable.gallery_thumb);
		textView.setText(String.valueOf(minValue + position));
		// Text size is a quarter of thumbSize, by integer division.
		textView.setTextSize(thumbSize / 4);
		textView.setGravity(Gravity.CENTER);
	    textView.setTextColor(textView.getTextColors().getDefaultColor());

		return textView;
	}
}
