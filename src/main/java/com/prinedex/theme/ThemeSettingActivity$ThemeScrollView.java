/*
 * Horizontal scroll view that can start at a preset offset and reports scroll changes.
 * setFirstScrollX stores an offset that the next onLayout writes straight into mScrollX before the
 * normal layout runs, and onScrollChanged forwards each new position to the registered
 * PositionCallback.
 */
package com.prinedex.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ThemeSettingActivity$ThemeScrollView extends HorizontalScrollView {
	private PositionCallback scrollListener;
	
	private int pendingScrollX = 0; 
	
	public ThemeSettingActivity$ThemeScrollView(Context context) {
        this(context, null);
    }

    public ThemeSettingActivity$ThemeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ThemeSettingActivity$ThemeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Zero doubles as "nothing pending", so a requested offset of 0 leaves the current scroll
		// position as it is; the value is cleared so it applies to one layout only.
		if (pendingScrollX != 0) {
			mScrollX = pendingScrollX;
			pendingScrollX = 0;
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
        	scrollListener.onPositionChanged(l, t);
        }
    }

	public void setOnScrollListener(PositionCallback listener) {
		scrollListener = listener;
	}
	
	public void setFirstScrollX(int value) {
		pendingScrollX = value;
	}

}
