package com.prinedex.slauncher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Draws the wallpaper drawable itself, with horizontal offset, vertical alignment and optional
 * scaling.
 */
public class Launcher$WallpaperView extends View {

    private static final String TAG = "WallpaperView";

    public static final int GRAVITY_CENTER  = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    public static final int GRAVITY_TOP     = Gravity.TOP;
    public static final int GRAVITY_BOTTOM  = Gravity.BOTTOM;

    public static final int SCALE_NONE = 0;
    public static final int SCALE_CROP = 1;
    public static final int SCALE_FIT  = 2;

    private boolean fixed;
    /**
     * Marks the window frame as not yet read. Each layout resets windowTop to it, so the next draw
     * reads the frame again.
     */
    private static final int NO_OFFSET = -100;
    private final Rect visibleFrame = new Rect();
    private boolean fullscreen = false;
    private int windowTop = NO_OFFSET;
    private Drawable wallpaper = null;
    private float offsetX = 0.0f;
    private int align = GRAVITY_CENTER;
    private int scaleType = SCALE_NONE;

    public Launcher$WallpaperView(Context context) {
        this(context, null);
    }

    public Launcher$WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        windowTop = NO_OFFSET;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        readWindowFrame();
        final Rect frame = visibleFrame;
        frame.set(0, 0, getWidth(), getHeight());
        if (!fullscreen) {
            // Outside fullscreen, the frame starts windowTop pixels above the view. The wallpaper
            // is laid out as if it began at the top of the screen: with windowTop 50, top becomes
            // -50.
            frame.top -= windowTop;
        }
        SystemClock.uptimeMillis();
        drawWallpaper(canvas, frame.left, frame.top, frame.right, frame.bottom);
    }

    private void readWindowFrame() {
        if (windowTop == NO_OFFSET) {
            ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(
                visibleFrame);
            windowTop = visibleFrame.top;
            // The cast requires the context to be an Activity.
            if ( (((Activity)getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ) {
                fullscreen = true;
            } else {
                fullscreen = false;
            }
        }
    }

    private void drawWallpaper(Canvas c, int l, int t, int r, int b) {
        final Drawable wallpaper = this.wallpaper;
        if (wallpaper == null) {
            // With no wallpaper, the view is cleared to transparent.
            c.drawColor(0, PorterDuff.Mode.CLEAR);
            return;
        }

        float xOffset;
        float yOffset;

        int deltaW = r - l;
        int deltaH = b - t;

        int width = wallpaper.getIntrinsicWidth();
        int height = wallpaper.getIntrinsicHeight();

        switch (scaleType) {
            case SCALE_CROP:
            case SCALE_FIT:
            {
                // Crop and fit only scale up, so the image covers the frame; they never shrink it.
                // A 480x800 image in a 720x1280 frame scales by 1.6 to 768x1280.
                float multiplier = Math.max((float) (deltaW) / width,
                                            (float) (deltaH) / height);
                if (multiplier > 1.0f) {
                    width = (int) (width * multiplier);
                    height = (int) (height * multiplier);

                    wallpaper.setBounds(0, 0, width, height);
                }
                break;
            }
        }

        // xOffset picks a point along the horizontal overflow. If the image is narrower than the
        // frame, fixed, or fit, it is centered. With an overflow of 48 and offsetX 0.25, the
        // translation is -12.
        int availW = width - deltaW;
        if (fixed || availW < 0 || scaleType == SCALE_FIT) {
            xOffset = 0.5f;
        } else {
            xOffset = offsetX;
        }
        xOffset *= -availW;

        int availH = height - deltaH;
        // Each gravity picks how much of the vertical overflow is cut off at the top. The TOP and
        // BOTTOM variants with CENTER_HORIZONTAL keep a quarter of it on the aligned side.
        switch (align) {
            case GRAVITY_TOP:
                yOffset = t;
                break;
            case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                yOffset = t - availH / 4;
                break;
            case GRAVITY_BOTTOM:
                yOffset = t - availH;
                break;
            case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                yOffset = availH / 4 + (t - availH);
                break;
            default:
                yOffset = t - availH / 2;
                break;
        }
        c.translate(xOffset, yOffset);
        wallpaper.draw(c);
        // Undoes the translation so that later drawing on this canvas is not shifted.
        c.translate(-xOffset, -yOffset);
    }

    public void setWallpaper(Drawable wallpaper) {
        this.wallpaper = wallpaper;
        if (wallpaper != null) {
            wallpaper.setBounds(0, 0,
                                wallpaper.getIntrinsicWidth(),
                                wallpaper.getIntrinsicHeight());
        }
        invalidate();
    }

    public void setWallpaper(Resources res, Bitmap bitmap) {
        setWallpaper(new BitmapDrawable(res, bitmap));
    }

    public Drawable getWallpaper() {
        return wallpaper;
    }

    public void setWallpaperOffsetX(float pos) {
        this.offsetX = Math.max(0.0f, Math.min(pos, 1.0f));
        invalidate();
    }

    public void setWallpaperFixed(boolean fixed) {
        // This does not invalidate, so it takes effect on the next draw.
        this.fixed = fixed;
    }

    public void setWallpaperAlign(int align) {
        this.align = align;
        invalidate();
    }

    public void setWallpaperScaleType(int scaleType) {
        // Resets the bounds to the intrinsic size, so scaling from the previous type does not
        // carry over.
        if (scaleType != this.scaleType) {
            setWallpaper(wallpaper);
        }
        this.scaleType = scaleType;
        invalidate();
    }
}
