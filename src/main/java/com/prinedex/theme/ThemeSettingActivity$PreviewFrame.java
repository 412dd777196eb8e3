/*
 * Caps each child of a FrameLayout at the main preview size read from dimension resources.
 * onMeasure lets FrameLayout measure normally, then re-measures every child at exactly the smaller
 * of its own measured size and the cap on each axis, while the frame keeps the size FrameLayout
 * gave it. onLayout defers entirely to FrameLayout.
 */
package com.prinedex.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;

public class ThemeSettingActivity$PreviewFrame extends FrameLayout {

	private int previewWidth;
	private int previewHeight;
	
	public ThemeSettingActivity$PreviewFrame(Context context) {
        this(context, null);
    }

    public ThemeSettingActivity$PreviewFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ThemeSettingActivity$PreviewFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        previewWidth = getResources().getDimensionPixelSize(R.dimen.theme_setting_main_preview_width);
        previewHeight = getResources().getDimensionPixelSize(R.dimen.theme_setting_main_preview_height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = previewWidth;
        int maxHeight = previewHeight;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
        	View child = getChildAt(i);
    	    int width = child.getMeasuredWidth();
    	    int height = child.getMeasuredHeight();
    	    // Each axis is clamped on its own. Example: under a 300 x 500 cap, a child measured
    	    // 500 x 900 is re-measured at exactly 300 x 500, and a 200 x 900 child becomes 200 x
    	    // 500.
    	    int widthSize = (width < maxWidth) ? width : maxWidth;
    	    int heightSize = (height < maxHeight) ? height : maxHeight;
    	    child.measure(
    	            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
    	            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
