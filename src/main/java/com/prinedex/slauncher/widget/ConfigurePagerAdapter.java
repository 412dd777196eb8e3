/*
 * Lays out the configure activity's widget styles as pages of a two-by-two grid, four items per
 * page, each showing a preview drawable taken from the style's own package. Each cell is tagged
 * with its WidgetStyle so that GridItemClickListener can record the choice and move the highlight
 * frame. The adapter reads and writes the activity's selectedValue and frameView, which together
 * track the selected style and its visible cell. destroyItem clears tags and drawables from the
 * cells it removes.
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

class ConfigurePagerAdapter extends PagerAdapter {
    final CalendarConfigureActivity activity;
    
    public ConfigurePagerAdapter(CalendarConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages of four: 5 items give (5 - 1) / 4 + 1 = 2 pages, 4 items give 1
        // page, and an empty list gives 0.
        return activity.items.size() > 0 ? (activity.items.size() - 1) / 4 + 1 : 0;
    }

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
        
        // Each cell is half of the container's inner width and height, so the container must
        // already be measured, otherwise the cells get zero size.
        int width = (container.getMeasuredWidth() - container.getPaddingLeft() - container.getPaddingRight()) / 2;
        int height = (container.getMeasuredHeight() - container.getPaddingTop() - container.getPaddingBottom()) / 2;
        
        ArrayList<WidgetStyle> items = activity.items;
        int size = items.size();
        // Page 1 covers indexes 4 to 7; the break handles a last page holding fewer than four
        // items.
        int start = position * 4;
        int end = position * 4 + 4;
        for (int i = start; i < end; i++) {
            if (i >= size) break;
            WidgetStyle style = items.get(i);
            View itemView = activity.getLayoutInflater().inflate(R.layout.widget_configure_item, grid, false);
            ImageView previewView = (ImageView) itemView.findViewById(R.id.image);
            Context packageContext = null;
            // If the style's package cannot be reached, the item is still added with no preview
            // image.
            try {
                packageContext = activity.createPackageContext(style.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageContext != null) {
                // The name prefix picks a per-style drawable, so style "blue" in the non-holiday
                // layout looks up "blue_calendar_preview".
                String imageName = activity.isHolidayType ? "calendarday_preview" : "calendar_preview";
                if (style.styleName != null) {
                    imageName = style.styleName + "_" + imageName;
                }
                int drawable = packageContext.getResources().getIdentifier(imageName, "drawable", style.packageName);
                // getIdentifier returns 0 when no drawable has that name, so the preview is left
                // empty in that case.
                if (drawable > 0) {
                    previewView.setImageDrawable(packageContext.getResources().getDrawable(drawable));
                }
            }
            
            itemView.setTag(style);

            // The slot on the page sets the cell: index 5 gives slot 1, which is row 0 and column
            // 1; index 6 gives slot 2, which is row 1 and column 0.
            int row = (i % 4) / 2;
            int col = (i % 4) % 2;

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(row, GridLayout.LEFT),
                    GridLayout.spec(col, GridLayout.TOP));
            params.width = width;
            params.height = height;

            grid.addView(itemView, params);
            // The reference test covers the case where both the selected value and the style name
            // are null, which equals cannot handle.
            if (activity.selectedValue == style.styleName
                    || (activity.selectedValue != null && activity.selectedValue.equals(style.styleName))) {
                activity.setFrameVisible(itemView, true);
                // Remembers the highlighted cell so that the next click can hide its frame.
                activity.frameView = itemView;
            } else {
                activity.setFrameVisible(itemView, false);
            }
            itemView.setOnClickListener(new GridItemClickListener(this));
        }
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GridLayout grid = (GridLayout) object;
        container.removeView(grid);
        int count = grid.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = grid.getChildAt(i);
            // Clearing the tag makes GridItemClickListener ignore any click that reaches a removed
            // cell.
            itemView.setTag(null);
            ImageView previewView = (ImageView) itemView.findViewById(R.id.image);
            if (previewView != null) {
                Drawable drawable = previewView.getDrawable();
                if (drawable != null) {
                    // Detaching the callback and the drawable stops the preview from holding a
                    // reference to the discarded view.
                    drawable.setCallback(null);
                }
                previewView.setImageDrawable(null);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container,  position, object);
    }
}
