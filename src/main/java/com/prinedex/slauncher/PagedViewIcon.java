package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dlto.atom.launcher.R;

/**
 * An app icon on an all-apps page: the app's icon above its label, tagged with its AppInfo. In
 * edit mode an overlay bitmap is drawn over the icon; while the icon setting is on (the page
 * switcher shows the pages small) only the icon is drawn, without the label.
 */
public class PagedViewIcon extends AbstractIconTextView {
    private Bitmap holographicOutline;
    private Bitmap editModeOverlay;
    private BooleanFlag iconSetting;
    private AppInfo info;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the app. With scaleUp the icon is drawn at the app icon size; holographicOutline is
     * the outline bitmap HolographicPagedViewIcon draws for this icon, or null.
     */
    public void applyFromAppInfo(AppInfo info, boolean scaleUp, Bitmap holographicOutline) {
        this.info = info;
        this.holographicOutline = holographicOutline;
        Drawable icon = null;
        if (info.icon != null) {
            icon = new BitmapDrawable(getResources(), info.icon);
            if (scaleUp) {
                int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
                icon.setBounds(0, 0, size, size);
            } else {
                icon.setBounds(0, 0, info.icon.getWidth(), info.icon.getHeight());
            }
        }
        setCompoundDrawables(null, icon, null, null);
        setText(info.title);
        setTag(info);
    }

    public Bitmap getHolographicOutline() {
        return holographicOutline;
    }

    /** Bitmap drawn over the icon in edit mode; null draws none. */
    public void setEditModeOverlay(Bitmap overlay) {
        editModeOverlay = overlay;
        invalidate();
    }

    public void setIconSetting(BooleanFlag setting) {
        iconSetting = setting;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconSetting != null && iconSetting.isEnabled()) {
            // icon only
            Drawable top = getCompoundDrawables()[1];
            if (top != null) {
                canvas.save();
                int w = top.getBounds().width();
                canvas.translate(getScrollX() + (getWidth() - w) / 2, getScrollY() + getPaddingTop());
                top.draw(canvas);
                canvas.restore();
            }
        } else {
            super.onDraw(canvas);
        }
        if (editModeOverlay != null) {
            int x = getScrollX() + (getWidth() - editModeOverlay.getWidth()) / 2;
            int y = getScrollY() + getPaddingTop();
            canvas.drawBitmap(editModeOverlay, x, y, null);
        }
    }

    @Override
    public String toString() {
        return super.toString() + (info != null ? "(" + info.title + ")" : "");
    }
}
