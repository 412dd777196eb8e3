/*
 * Draws another view's content shrunk to fit this view's padded area and centred, instead of
 * drawing anything of its own. onLayout computes a uniform scale from the content's current size.
 * The offset getters centre the content using that scale, and onDraw translates and scales the
 * canvas before drawing the content.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class ScaledPreviewView extends View {

    private View content;
    private float contentScale = 1f;

    // The alpha of the content. The background is set to the same alpha.
    private float contentAlpha = 1f;

    public ScaledPreviewView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content == null) {
            return;
        }

        // The smaller axis ratio wins so the whole content fits. For example, a 200×300 padded
        // area and 1080×1920 content give 0.185 and 0.156, so the scale is 0.156. The content must
        // already be laid out, because a zero width or height yields an infinite or NaN scale.
        float scaleX = (float) (getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight())
                / content.getWidth();
        float scaleY = (float) (getMeasuredHeight() - getPaddingTop()
                - getPaddingBottom())
                / content.getHeight();
        contentScale = scaleX < scaleY ? scaleX : scaleY;
    }

    public void setContent(View view) {
        // requestLayout leads to onLayout, which recomputes contentScale for the new content.
        content = view;
        requestLayout();
    }

    public View getContent() {
        return content;
    }

    public float getContentScale() {
        return contentScale;
    }

    public float getContentOffsetX() {
        // Centres within the full measured size rather than the padded box; throws if no content
        // is set.
        return (getMeasuredWidth() - content.getWidth() * contentScale) / 2.0f;
    }

    public float getContentOffsetY() {
        return (getMeasuredHeight() - content.getHeight() * contentScale) / 2.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw() is not called; only the scaled content is drawn
        if (content == null) {
            return;
        }

        canvas.translate(getContentOffsetX(), getContentOffsetY());
        canvas.scale(contentScale, contentScale);
        content.draw(canvas);
    }

    public void setContentAlpha(float alpha) {
        if (alpha != contentAlpha) {
            contentAlpha = alpha;
            // The background must be non-null; an alpha of 0.5 gives a background alpha of 127.
            getBackground().setAlpha((int) (255 * alpha));
            invalidate();
        }
    }
}
