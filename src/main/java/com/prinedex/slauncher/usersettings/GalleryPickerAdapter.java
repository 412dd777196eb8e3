/*
 * Adapter for a vertical gallery whose items are odd numbers, each shown as a square text
 * thumbnail of side thumbSize.
 */
package com.prinedex.slauncher.usersettings;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinedex.tiffany.widget.TFVerticalGallery;

class GalleryPickerAdapter extends BaseAdapter {
    final GalleryPickerPreference preference;
    private int minValue;
    private int maxValue;
    private int thumbSize;

    public GalleryPickerAdapter(GalleryPickerPreference preference,
            int minValue, int maxValue, int thumbSize) {
        this.preference = preference;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.thumbSize = thumbSize;
    }

    @Override
    public int getCount() {
        // Counts the odd numbers in minValue..maxValue. For 1..7, count is 7 and min is odd,
        // giving 7/2+1 = 4; for 2..7, count is 6 and min is even, giving 3.
        int count = maxValue - minValue + 1;
        return ((minValue % 2 == 0) ? count / 2 : (count / 2 + 1));
    }

    @Override
    public Object getItem(int position) {
        // Returns 1, 3, 5, ... by position, starting at 1 whatever minValue is; four items give 1,
        // 3, 5, 7.
        return (position * 2 + 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;

        // New views get TFVerticalGallery layout params; recycled views keep theirs and are only
        // restyled below.
        if (convertView == null) {
            textView = new TextView(parent.getContext());
            textView.setLayoutParams(new TFVerticalGallery.LayoutParams(
                    thumbSize, thumbSize));
        } else {
            textView = (TextView) convertView;
        }

        textView.setBackgroundResource(android.R.drawable.gallery_thumb);
        textView.setText(String.valueOf(((Integer) getItem(position)).intValue()));
        // Sets the text size by integer division: a thumbSize of 100 gives 25.
        textView.setTextSize(thumbSize / 4);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textView.getTextColors().getDefaultColor());

        return textView;
    }

}
