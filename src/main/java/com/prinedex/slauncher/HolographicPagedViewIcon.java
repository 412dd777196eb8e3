/*
 * A TextView that skips the normal text drawing and only draws the PagedViewIcon's holographic
 * outline bitmap, centred horizontally between the compound paddings at the icon's top padding.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class HolographicPagedViewIcon extends TextView {
    PagedViewIcon icon;
    Paint paint;

    public HolographicPagedViewIcon(Context context, PagedViewIcon pagedViewIcon) {
        super(context);
        icon = pagedViewIcon;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap holograph = icon.getHolographicOutline();
        if (holograph != null) {
            final int scrollX = getScrollX();
            final int paddingLeft = getCompoundPaddingLeft();
            final int paddingRight = getCompoundPaddingRight();
            // With width 100, 10 px of padding on each side, a bitmap 60 px wide and scrollX 0, x
            // = 10 + (100 − 20 − 60) / 2 = 20.
            canvas.drawBitmap(holograph, paddingLeft + scrollX + (getWidth() - paddingRight - paddingLeft - holograph.getWidth()) / 2,
                    icon.getPaddingTop(),
                    paint);
        }
    }
}
