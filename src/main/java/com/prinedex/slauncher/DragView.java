package com.prinedex.slauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The picture of the dragged item that follows the finger. It lives in the drag layer: show adds
 * it there, move shifts it so the registration point stays under the finger, remove takes it out.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int registrationX;
    private final int registrationY;
    private final DragLayer dragLayer;
    private Point dragVisualizeOffset = null;
    private Rect dragRegion = null;
    private boolean hasDrawn = false;
    private int removeDelayTime = 0;

    /**
     * Cuts the region left, top, width, height out of bitmap. registrationX and registrationY are
     * the touch point inside that region.
     */
    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY,
            int left, int top, int width, int height) {
        super(launcher);
        dragLayer = launcher.getDragLayer();
        Bitmap region = Bitmap.createBitmap(bitmap, left, top, width, height);
        // The caller may recycle its bitmap once the drag has started, so this view keeps a copy
        // of its own.
        this.bitmap = region == bitmap
                ? bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false)
                : region;
        setDragRegion(new Rect(0, 0, width, height));
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        // The view itself takes no touches; the drag layer routes them to the controller.
        setClickable(false);
    }

    /**
     * Centre of the dragged picture in the coordinates of the target, from the touch point x, y
     * in those coordinates and the touch offset inside the picture.
     */
    static float[] getVisualCenter(int x, int y, int xOffset, int yOffset, DragView dragView,
            float[] recycle) {
        float[] res = recycle != null ? recycle : new float[2];
        int left = x - xOffset;
        int top = y - yOffset;
        Rect region = dragView.getDragRegion();
        if (region != null) {
            res[0] = left + region.left + region.width() / 2;
            res[1] = top + region.top + region.height() / 2;
        } else {
            res[0] = left + dragView.getWidth() / 2;
            res[1] = top + dragView.getHeight() / 2;
        }
        return res;
    }

    public void setDragVisualizeOffset(Point p) {
        dragVisualizeOffset = p;
    }

    public Point getDragVisualizeOffset() {
        return dragVisualizeOffset;
    }

    public void setDragRegion(Rect r) {
        dragRegion = r;
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    public boolean hasDrawn() {
        return hasDrawn;
    }

    /**
     * remove waits this many milliseconds before taking the view out of the drag layer.
     */
    public void setRemoveDelayTime(int delay) {
        removeDelayTime = delay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        hasDrawn = true;
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    }

    /**
     * Tints the picture with color; 0 takes the tint off.
     */
    public void setColor(int color) {
        if (color != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } else {
            paint.setColorFilter(null);
        }
        invalidate();
    }

    /**
     * Adds the view to the drag layer with its registration point at touchX, touchY.
     */
    public void show(int touchX, int touchY) {
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = bitmap.getWidth();
        lp.height = bitmap.getHeight();
        lp.customPosition = true;
        setLayoutParams(lp);
        dragLayer.addView(this);
        move(touchX, touchY);
    }

    /**
     * Moves the view so the registration point is at touchX, touchY of the drag layer.
     */
    void move(int touchX, int touchY) {
        int offsetX = dragVisualizeOffset != null ? dragVisualizeOffset.x : 0;
        int offsetY = dragVisualizeOffset != null ? dragVisualizeOffset.y : 0;
        setTranslationX(touchX - registrationX + offsetX);
        setTranslationY(touchY - registrationY + offsetY);
    }

    void remove() {
        if (removeDelayTime > 0) {
            dragLayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeNow();
                }
            }, removeDelayTime);
        } else {
            removeNow();
        }
    }

    private void removeNow() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
