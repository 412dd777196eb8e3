/*
 * Draws one bitmap stretched to fill the drawable's bounds, first scaling the canvas about the
 * centre of the bounds by scale. The intrinsic width is the fixed size. The intrinsic height keeps
 * the bitmap's aspect ratio. Alpha and colour filter are stored on the single paint used for
 * drawing, so they affect every later draw.
 */
package com.prinedex.slauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The icon of a bubble text view: the item's bitmap drawn at iconSize pixels (its own size when
 * iconSize is 0 or less), shrunk about its centre by scale.
 */
class BubbleIconDrawable extends Drawable {
    private final Bitmap bitmap;
    private final int size;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect dst = new Rect();
    private float scale = 1.0f;

    /**
     * A fractional iconSize is cut down to an int, so 47.8 gives 47; a null bitmap with no
     * iconSize gives size 0.
     */
    BubbleIconDrawable(Bitmap bitmap, float iconSize) {
        this.bitmap = bitmap;
        if (iconSize > 0) {
            size = (int) iconSize;
        } else {
            size = bitmap != null ? bitmap.getWidth() : 0;
        }
    }

    float getScale() {
        return scale;
    }

    void setScale(float scale) {
        this.scale = scale;
        // Redraws the host so the new scale shows at once.
        invalidateSelf();
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap would throw, so nothing is drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final Rect b = getBounds();
        // Saving and restoring keeps the scale from affecting whatever the host draws after the
        // icon.
        int save = canvas.save();
        canvas.scale(scale, scale, b.exactCenterX(), b.exactCenterY());
        dst.set(b);
        // A null source rect stretches the whole bitmap into the bounds.
        canvas.drawBitmap(bitmap, null, dst, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        // Guards the division below against a zero width.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return size;
        }
        // Integer division truncates: size 48 with a 96x72 bitmap gives 48*72/96 = 36.
        return size * bitmap.getHeight() / bitmap.getWidth();
    }
}
