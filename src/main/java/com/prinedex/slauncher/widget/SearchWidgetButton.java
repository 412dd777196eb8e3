/*
 * Search bar button that tints its parent's background and its first child's icon with a colour
 * filter while not pressed, and clears the filter while pressed. Inside a Launcher context the
 * filter comes from the launcher's provider, and setPointColorFilter can replace it. The parent
 * must be a RelativeLayout and the first child an ImageView, because both are cast without checks.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinedex.slauncher.Launcher;

public class SearchWidgetButton extends LinearLayout {
    
    private ImageView icon;
    private ColorFilter colorFilter; 
    
    public SearchWidgetButton(Context context) {
        this(context, null);
    }

    public SearchWidgetButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidgetButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        if (context instanceof Launcher) {
        	colorFilter = ((Launcher)context).getColorFilterProvider().getColorFilter();
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        icon = (ImageView) getChildAt(0);
    }
    
    @Override
    protected void drawableStateChanged() {
        // Runs on every drawable state change and reads the parent's current background each time,
        // so a background swapped after inflation is still handled.
        Drawable bg = ((RelativeLayout) getParent()).getBackground();
        Drawable fg = icon.getDrawable();
        
        if (isPressed()) {
            // Pressed drawables are shown untinted. With a null filter, as in a non-Launcher
            // context, both states stay untinted.
            if (bg != null) bg.setColorFilter(null);
            if (fg != null) fg.setColorFilter(null);
        } else {
        	if (bg != null) bg.setColorFilter(colorFilter);
        	if (fg != null) fg.setColorFilter(colorFilter);
        }
        // Stateful drawables receive this button's state, so the parent's background follows the
        // button's pressed state.
        if (bg != null && bg.isStateful()) {
            bg.setState(getDrawableState());
        }
        if (fg != null && fg.isStateful()) {
            fg.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }
    
    /**
     * Does not redraw by itself. The new filter is applied the next time drawableStateChanged
     * runs.
     */
    public void setPointColorFilter(ColorFilter colorFilter) {
    	this.colorFilter = colorFilter;
    }
}
