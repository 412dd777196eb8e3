package com.prinedex.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * One entry of the widget picker: the widget's preview image with its name and its size in cells.
 * Holding it down past the tap timeout reports it to the listener as pressed; only one widget is
 * pressed at a time.
 */
public class PagedViewWidget extends LinearLayout {
    static final String TAG = "PagedViewWidget";

    /** The widget currently reported as pressed, or null. */
    static PagedViewWidget pressedWidget;

    ViewEventListener listener;
    boolean longPressed;

    private ImageView preview;
    private TextView name;
    private TextView dims;
    private Drawable overlayForeground;
    private WidgetSelectRunnable pendingPress;

    public PagedViewWidget(Context context) {
        this(context, null);
    }

    public PagedViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        preview = (ImageView) findViewById(R.id.widget_preview);
        name = (TextView) findViewById(R.id.widget_name);
        dims = (TextView) findViewById(R.id.widget_dims);
    }

    private void applySpan(int[] cellSpan) {
        if (dims != null && cellSpan != null) {
            dims.setText(getContext().getString(R.string.widget_dims_format, cellSpan[0], cellSpan[1]));
        }
    }

    private void applyMaxWidth(int maxWidth) {
        if (maxWidth > -1 && preview != null) {
            preview.setMaxWidth(maxWidth);
        }
    }

    /** Shows an installed app widget; maxWidth -1 leaves the preview width free. */
    public void applyFromAppWidgetProviderInfo(AppWidgetProviderInfo info, int maxWidth, int[] cellSpan) {
        applyMaxWidth(maxWidth);
        String label = info.label;
        if (preview != null) {
            preview.setContentDescription(label);
        }
        if (name != null) {
            name.setText(label);
        }
        applySpan(cellSpan);
    }

    /** Shows one of the launcher's own home widgets. */
    public void applyFromHomeWidget(HomeWidgetInfo info, int maxWidth, int[] cellSpan) {
        applyMaxWidth(maxWidth);
        if (preview != null) {
            preview.setContentDescription(info.title);
        }
        if (name != null) {
            name.setText(info.title);
        }
        applySpan(cellSpan);
    }

    /** Shows a fixed widget, whose size is its span across. */
    public void applyFromFixedWidget(FixedWidget info) {
        if (preview != null) {
            preview.setContentDescription(info.title);
        }
        if (name != null) {
            name.setText(info.title);
        }
        applySpan(new int[] { info.spanX, info.spanY });
    }

    /** Sets the preview image; the index only orders the fade-in. */
    public void applyPreview(Drawable drawable, int index) {
        if (preview != null && drawable != null) {
            preview.setImageDrawable(drawable);
            preview.setAlpha(0f);
            preview.animate().alpha(1.0f).setStartDelay(index * 20L)
                    .setDuration(getResources().getInteger(R.integer.config_shortAnimTime)).start();
        }
    }

    /** The room the preview has: width and height inside its padding. */
    public int[] getPreviewSize() {
        int[] size = new int[2];
        if (preview != null) {
            size[0] = preview.getWidth() - preview.getPaddingLeft() - preview.getPaddingRight();
            size[1] = preview.getHeight() - preview.getPaddingTop();
        }
        return size;
    }

    /**
     * background goes behind the preview image, foreground is drawn over it (such as the mark of
     * a widget still to be downloaded); null leaves that one out.
     */
    public void setOverlayDrawable(Drawable background, Drawable foreground) {
        if (preview != null && background != null) {
            preview.setBackground(background);
        }
        overlayForeground = foreground;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlayForeground != null && preview != null) {
            overlayForeground.setBounds(preview.getLeft(), preview.getTop(), preview.getRight(),
                    preview.getBottom());
            overlayForeground.draw(canvas);
        }
    }

    /** Lets another widget be pressed; tells the listener the pressed one is released. */
    static void resetShortPressTarget() {
        if (pressedWidget != null) {
            PagedViewWidget widget = pressedWidget;
            pressedWidget = null;
            if (widget.listener != null) {
                widget.listener.onViewReleased(widget);
            }
        }
    }

    private void checkForShortPress() {
        if (pendingPress == null) {
            pendingPress = new WidgetSelectRunnable(this);
        }
        postDelayed(pendingPress, ViewConfiguration.getTapTimeout());
    }

    private void removeShortPressCallback() {
        if (pendingPress != null) {
            removeCallbacks(pendingPress);
        }
    }

    private void cleanUpShortPress() {
        removeShortPressCallback();
        if (longPressed) {
            longPressed = false;
            if (pressedWidget == this) {
                resetShortPressTarget();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cleanUpShortPress();
                break;
            case MotionEvent.ACTION_DOWN:
                checkForShortPress();
                break;
        }
        // The widget keeps the whole gesture; the paged view above takes it over through
        // onInterceptTouchEvent once the touch turns into a scroll.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cleanUpShortPress();
    }
}
