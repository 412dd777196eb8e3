/*
 * Pages the activity's widget styles into a 2 by 2 grid per page for the digital clock configure
 * screen. Each cell shows the style's preview drawable loaded from the style's package, tinted
 * with the activity's color filter, tagged with its WidgetStyle and wired to
 * ConfigureItemClickListener. The cell matching selectedStyle gets the selection frame and becomes
 * previewView. destroyItem detaches the grid and releases tags and drawables.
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

class ConfigureItemPagerAdapter extends PagerAdapter {
	
	final DigitalClockConfigureActivity activity;
	
	public ConfigureItemPagerAdapter(DigitalClockConfigureActivity activity) {
    	this.activity = activity;
    }
	
    @Override
    public int getCount() {
    	// Four styles per page, rounded up: 9 styles give (9 - 1) / 4 + 1 = 3 pages, and 0 styles
    	// give 0.
    	return activity.widgetItems.size() > 0 ? (activity.widgetItems.size() - 1) / 4 + 1 : 0;
    }

    /**
     * Return whether the given {@code view} is associated with the displayed
     * {@code object}.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	GridLayout grid = new GridLayout(activity);
    	container.addView(grid);
    	grid.setColumnCount(2);
    	grid.setRowCount(2);
    	
    	// Each cell is half the container's inner width and height, so cell sizes depend on the
    	// container having already been measured.
    	int layoutWidth = (container.getMeasuredWidth() - container.getPaddingLeft() - container.getPaddingRight()) / 2;
    	int layoutHeight = (container.getMeasuredHeight() - container.getPaddingTop() - container.getPaddingBottom()) / 2;
    	
    	ArrayList<WidgetStyle> list = activity.widgetItems;
    	
    	int count = list.size();
    	// Page 2 covers indices 8 to 11; with 9 styles only index 8 is placed.
    	int start = position * 4;
    	int end = start + 4;
    	for (int i = start; i < end && i < count; i++) {
    		WidgetStyle style = list.get(i);
    		
    		View item = activity.getLayoutInflater().inflate(R.layout.widget_configure_item, grid, false);
    		ImageView image = (ImageView) item.findViewById(R.id.image);
    		
    		Context packageContext = null;
			try {
				// A missing package is logged and leaves the cell without a preview image.
				packageContext = activity.createPackageContext(style.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageContext != null) {
				String previewResName = "digitalclock_preview";
				if (style.styleName != null)
				{
					String nameResName = style.styleName + "_digitalclock_name";
					// A named style looks up <styleName>_digitalclock_preview, and an unnamed one
					// falls back to digitalclock_preview.
					previewResName = style.styleName + "_digitalclock_preview";
				}
				
				int previewResId = packageContext.getResources().getIdentifier(previewResName, "drawable", style.packageName);
				
				// getIdentifier returns 0 for an unknown name, so such cells keep an empty image.
				if (previewResId > 0) {
					image.setImageDrawable(packageContext.getResources().getDrawable(previewResId));
					image.setColorFilter(activity.colorFilter);
				}
			}
			item.setTag(style);
			
			// Position within the page: index 6 is slot 2, giving column 0 and row 1.
			int column = i % 4 % 2;
			int row = i % 4 / 2;
			GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams(
					GridLayout.spec(row, GridLayout.LEFT), GridLayout.spec(column, GridLayout.TOP));
			itemParams.width = layoutWidth;
			itemParams.height= layoutHeight;
			grid.addView(item, itemParams);
			
			// Reference equality also matches when both names are null.
			if (activity.selectedStyle == style.styleName ||
					(activity.selectedStyle != null && activity.selectedStyle.equals(style.styleName))) {
				activity.setFrameVisible(item, true);
				activity.previewView = item;
			}
			else {
				activity.setFrameVisible(item, false);
			}
			
			item.setOnClickListener(new ConfigureItemClickListener(this));
    	}
    	return grid;
    }

    /**
     * Unfortunately, {@code destroyItem} gets passed an Object and so we can't
     * explicitly define the type. Just cast...
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// Clears each cell's style tag, then detaches and drops its drawable so the discarded grid
    	// holds no references to them.
    	GridLayout grid = (GridLayout) object;
        container.removeView(grid);
        int childCount = grid.getChildCount();
        for (int i = 0; i < childCount; i++) {
        	View child = grid.getChildAt(i);
        	child.setTag(null);
        	ImageView image = (ImageView) child.findViewById(R.id.image);
        	if (image != null) {
	        	Object imageObj = image.getDrawable();
	        	if (imageObj instanceof Drawable) {
	        		((Drawable) imageObj).setCallback(null);
	        	}
	        	image.setImageDrawable(null);
        	}
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
