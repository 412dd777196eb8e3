/*
 * Holds the item views of a CellLayout. It measures each child with the inherited measureChild and
 * takes the size it is offered. After each layout pass it sends the wallpaper a drop command at
 * the screen centre of any visible child whose dropPending flag was set by
 * CellLayout.requestDropAnimation.
 */
package com.prinedex.slauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;

public class CellLayoutChildren extends AbstractCellLayoutChildren {
    static final String TAG = "CellLayoutChildren";
    private final WallpaperManager wallpaperManager;
    
    public CellLayoutChildren(Context context) {
        super(context);

        wallpaperManager = WallpaperManager.getInstance(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            measureChild(child);
        }

        // Takes the offered sizes whatever the mode; CellLayout.onMeasure passes them as EXACTLY.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            
            if (child.getVisibility() != View.GONE) {
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

                // Notify the wallpaper of a drop at the child's center.
                if (lp.dropPending) {
                    // The flag is cleared before the command is sent, so each requestDropAnimation
                    // call gives one notification.
                    lp.dropPending = false;

                    final int[] location = screenLocation;
                    // The child's centre is turned into screen coordinates by adding this view's
                    // on-screen position to the child's offset and half its size.
                    getLocationOnScreen(location);
                    wallpaperManager.sendWallpaperCommand(getWindowToken(),
                            WallpaperManager.COMMAND_DROP,
                            location[0] + child.getLeft() + child.getWidth() / 2,
                            location[1] + child.getTop() + child.getHeight() / 2, 0, null);
                }
            }
        }
    }
}
