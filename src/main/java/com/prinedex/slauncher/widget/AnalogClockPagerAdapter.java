/*
 * Pages the activity's clock styles four at a time into a 2x2 grid of preview tiles. Each tile
 * loads its preview drawable from the style's package, tinted by the activity's color filter, and
 * is tagged with its WidgetStyle for ClockPreviewClickListener. The tile of the selected style is
 * framed and stored as the activity's frameView.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.WidgetStyle;

import java.util.ArrayList;

class AnalogClockPagerAdapter extends PagerAdapter{
	final AnalogClockConfigureActivity activity;

	public AnalogClockPagerAdapter(AnalogClockConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount(){
		// Pages of four, rounded up: 4 items give 1 page, 5 give 2, none give 0.
		return activity.items.size() > 0 ? ((activity.items.size()-1)/4)+1 : 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object){
		return view == object;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		final GridLayout v = new GridLayout(activity);
		container.addView(v);
		v.setColumnCount(2);
		v.setRowCount(2);

		// Each tile takes half the container's inner width and height, so the container must
		// already be measured.
		final int width = (container.getMeasuredWidth() - container.getPaddingLeft() -
				container.getPaddingRight())/2;
		final int height = (container.getMeasuredHeight() - container.getPaddingTop() -
				container.getPaddingBottom())/2;
		@SuppressWarnings("unchecked")
		final ArrayList<WidgetStyle> items = activity.items;
		final int totalItems = items.size();
		// Page p covers items 4p to 4p+3; slots past the end of the list stay empty.
		for(int i=position*4; i<position*4+4; i++){
			WidgetStyle ws = null;
			if(i < totalItems){
				ws = items.get(i);
				final View item = activity.getLayoutInflater().inflate(R.layout.widget_configure_item, v, false);
				final ImageView image = (ImageView) item.findViewById(R.id.image);
				Context wc = null;
				try{
					// A missing package leaves the tile without a preview but still adds it.
					wc = activity.createPackageContext(ws.packageName, 0);
				}catch(PackageManager.NameNotFoundException e){
					e.printStackTrace();
				}
				if(wc != null){
					String nameKey = "analogclock_preview";
					if(ws.styleName != null){
						nameKey = ws.styleName + "_analogclock_name";
						nameKey = ws.styleName + "_analogclock_preview";
					}
					final int resId = wc.getResources().getIdentifier(nameKey, "drawable", ws.packageName);
					// getIdentifier returns 0 for an unknown name, which leaves the image blank.
					if(resId > 0){
						image.setImageDrawable(wc.getResources().getDrawable(resId));
						image.setColorFilter(activity.colorFilter);
					}
				}

				item.setTag(ws);

				// Slot i % 4 fills rows first: item 6 is slot 2, so row 1, column 0.
				final int col = i % 4 % 2;
				final int row = i % 4 / 2;

				final GridLayout.LayoutParams params = new GridLayout.LayoutParams(
						GridLayout.spec(row, GridLayout.LEFT),
						GridLayout.spec(col, GridLayout.TOP));
				params.width = width;
				params.height = height;

				v.addView(item, params);
				// The identity test also matches a null selection to a style whose name is null.
				if(activity.selectedStyle == ws.styleName || (activity.selectedStyle != null && activity.selectedStyle.equals(ws.styleName))){
					activity.setFrameVisible(item, true);
					activity.frameView = item;
				}else{
					activity.setFrameVisible(item, false);
				}
				item.setOnClickListener(new ClockPreviewClickListener(this));
			}
		}

		return v;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		final GridLayout v = (GridLayout)object;
		// Clearing tags and drawable callbacks drops the tiles' references to styles and views;
		// untagged tiles ignore clicks.
		container.removeView(v);
		final int numChildren = v.getChildCount();
		for(int i=0; i<numChildren; i++){
			final View child = v.getChildAt(i);
			child.setTag(null);
			final ImageView c = (ImageView) child.findViewById(R.id.image);
			if(c != null){
				Drawable drawable = c.getDrawable();
				if(drawable != null){
					drawable.setCallback(null);
				}
				c.setImageDrawable(null);
			}
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object){
		super.setPrimaryItem(container, position, object);
	}
}
