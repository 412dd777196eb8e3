/*
 * Lays out a grid of square icon views. The constructor turns the dp padding and spacing into
 * pixels, onMeasure gives every child the same square edge derived from the grid width, and
 * onLayout places child i at column i % columns and row i / columns. setIcons adds one ImageView
 * per bitmap and appends rather than replaces, so a caller clears the grid with setIcons(null)
 * first.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ThemeSettingActivity$IconGrid extends ViewGroup {

	/**
	 * The pixel forms are computed once per instance from display density; at density 2 these give
	 * paddingPx 12 and spacingPx 10.
	 */
	private static int paddingDp = 6;
	private static int spacingDp = 5;
	private int columns = 4;
	private int rows = 1;
	
	private int spacingPx = 0;
	private int paddingPx = 0;

	public ThemeSettingActivity$IconGrid(Context context) {
        this(context, null);
    }

    public ThemeSettingActivity$IconGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ThemeSettingActivity$IconGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        paddingPx = (int) (paddingDp * density);
        spacingPx = (int) (spacingDp * density);
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth() - paddingPx;
		// Each column gets an equal share of the padded width, minus one spacing. Example at
		// density 2 with a measured width of 400: (400 - 12) / 4 - 10 = 87, so every icon is 87 px
		// square.
		int iconWidth = width / columns - spacingPx;
		
		final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
        	View child = getChildAt(i);
        	child.measure(
        			MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY),
        			MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY));
        }
        
        // Height covers exactly `rows` rows; with rows at 1 the grid holds `columns` icons, which
        // is why callers keep to four. Example: 12 + 10 + 87 = 109 px.
        setMeasuredDimension(getMeasuredWidth(), rows * (paddingPx + spacingPx + iconWidth));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
        	View child = getChildAt(i);
        	// Half the padding plus half the spacing offsets the first cell, and each further
        	// column adds one icon edge plus one spacing. Example with 87 px icons at density 2:
        	// child 1 starts at 6 + 5 + 97 = 108.
        	int childLeft = paddingPx / 2 + spacingPx / 2 + (child.getMeasuredWidth() + spacingPx) * (i % columns);
        	int childTop = paddingPx / 2 + spacingPx / 2 + (child.getMeasuredHeight() + spacingPx) * (i / columns);
        	child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
	}
	
	public void setIcons(Bitmap[] icons) {
		if (icons == null) {
			removeAllViews();
		} else {
			for (int i = 0; i < icons.length; i++) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				image.setImageBitmap(icons[i]);
				addView(image);
			}
		}
	}

}
