/*
 * Draws a contact picture as stacked layers inside a custom view: an optional background centred
 * at its intrinsic size capped to the view, then a frame (swapped for the selected frame while the
 * frame flag is set), then the picture fitted into the frame's box. Picture setters replace the
 * current image and request a redraw, and a bitmap held from setImageBitmap is recycled when the
 * picture is replaced. Background and frame setters only store the drawables. View state changes
 * are pushed to every stateful layer before redrawing.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ContactsImageView extends View {

    private static final String TAG = "ContactsImageView";
    private static final boolean DEBUG = false;

    private Drawable background;
    private Drawable frame;
    private Drawable selectedFrame;
    private Drawable image;
    private Bitmap bitmap;
    /**
     * When true the picture is scaled to fit its box even if that enlarges it; otherwise it is
     * only shrunk when larger than the box.
     */
    private boolean scaleAlways;
    /**
     * Makes onDraw use selectedFrame instead of frame when selectedFrame is non-null; setting it
     * does not itself trigger a redraw.
     */
    private boolean frameSet;

    public ContactsImageView(Context context) {
        this(context, null);
    }

    public ContactsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    public void setImageDrawable(Drawable drawable) {
        setImageDrawable(drawable, false);
    }


    /**
     * The previously held bitmap is recycled first, so a caller must not keep drawing it
     * afterwards; a null bitmap clears the picture.
     */
    public void setImageBitmap(Bitmap bitmap, boolean scaleAlways) {
        if (this.bitmap != null)
            this.bitmap.recycle();
        if (bitmap != null) {
            this.bitmap = bitmap;
            image = new BitmapDrawable(getResources(), bitmap);
        } else {
            this.bitmap = null;
            image = null;
        }
        this.scaleAlways = scaleAlways;
        invalidate();
    }

    /**
     * The drawable replaces any bitmap-backed image, and that bitmap is recycled because nothing
     * here draws it any longer.
     */
    public void setImageDrawable(Drawable drawable, boolean scaleAlways) {
        this.image = drawable;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        this.scaleAlways = scaleAlways;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int frameWidth = 0;
        int frameHeight = 0;
        if (background != null) {
            // The background is centred and never larger than the view; e.g. a 120x120 background
            // in a 100x150 view gets bounds 0,15 to 100,135.
            frameWidth = Math.min(background.getIntrinsicWidth(), getWidth());
            frameHeight = Math.min(background.getIntrinsicHeight(), getHeight());

            int frameLeft = (getWidth() - frameWidth)/2;
            int frameTop = (getHeight() - frameHeight)/2;
            background.setBounds(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
            background.draw(canvas);
        }

        Drawable frame = ((this.frameSet && selectedFrame != null) ? selectedFrame : this.frame);

        if (frame != null) {
            // offset is half the width difference between background and frame and insets the
            // frame's maximum size on each side; e.g. background 120 and frame 100 give offset 10,
            // so in a 100 wide view the frame is capped at 80.
            final int offset = (background != null) ? (background.getIntrinsicWidth() - frame.getIntrinsicWidth())/2 : 0;
            frameWidth  = Math.min(frame.getIntrinsicWidth(),  getWidth() - 2 * offset);
            frameHeight = Math.min(frame.getIntrinsicHeight(), getHeight() - 2 * offset);

            // The frame sits one pixel right of centre; the picture below gets the same shift when
            // a frame is set.
            int frameLeft = (getWidth() - frameWidth)/2 + 1;
            int frameTop = (getHeight() - frameHeight)/2;
            frame.setBounds(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
            frame.draw(canvas);
        }

        if (image != null) {
            // The picture's box is the size of the last layer drawn (frame if present, else
            // background), or the whole view when neither exists.
            int bitmapWidth = (frameWidth != 0 ? frameWidth : getWidth());
            int bitmapHeight = (frameHeight != 0 ? frameHeight : getHeight());

            int cx = (getWidth() - bitmapWidth)/2;
            int cy = (getHeight() - bitmapHeight)/2;
            if (this.frame != null)
                cx++;

            int realWidth = image.getIntrinsicWidth();
            int realHeight = image.getIntrinsicHeight();
            if (realWidth > 0 && realHeight > 0) {
                float sx, sy, s;
                int saveCount = 0;
                sx = (float)bitmapWidth/realWidth;
                sy = (float)bitmapHeight/realHeight;
                s = Math.min(sx, sy);
                // Scaling is uniform about the view centre by the smaller axis ratio; e.g. a
                // 200x100 picture in an 80x80 box gives s = 0.4 and appears 80x40.
                if (scaleAlways || s < 1) {
                    saveCount = canvas.save();
                    canvas.scale(s, s, getWidth()/2, getHeight()/2);
                }
                int ix, iy;
                ix = cx + (bitmapWidth - realWidth)/2;
                iy = cy + (bitmapHeight - realHeight)/2;
                image.setBounds(ix, iy, ix + realWidth, iy + realHeight);
                image.draw(canvas);
                // Restores only when a save was made above, since saveCount stays 0 otherwise.
                if (saveCount > 0)
                    canvas.restoreToCount(saveCount);
            } else {
                // Drawables without an intrinsic size, such as plain colours, are stretched to
                // fill the box.
                image.setBounds(cx, cy, cx + bitmapWidth, cy + bitmapHeight);
                image.draw(canvas);
            }
        }
    }

    public void setImageBackground(Drawable drawable) {
        this.background = drawable;
    }

    public void setImageFrame(Drawable frame, Drawable selectedFrame) {
        this.frame = frame;
        this.selectedFrame = selectedFrame;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (background != null && background.isStateful())
            background.setState(getDrawableState());
        if (frame != null && frame.isStateful())
            frame.setState(getDrawableState());
        if (selectedFrame != null && selectedFrame.isStateful())
            selectedFrame.setState(getDrawableState());
        if (image != null && image.isStateful())
            image.setState(getDrawableState());
        invalidate();
    }

    public void setFrameSet(boolean frameSet) {
        this.frameSet = frameSet;
    }
}
