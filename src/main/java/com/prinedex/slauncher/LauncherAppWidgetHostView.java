/*
 * Hosts an app widget, shows a launcher layout as its error view, and lets a held touch become a
 * long press taken from the widget's children. ACTION_DOWN posts a WindowAttachCheck after the
 * system long-press timeout, having first recorded the attach count. If longPressPending is true
 * when the next event is intercepted, it returns true once and clears the flag. ACTION_UP,
 * ACTION_CANCEL and cancelLongPress remove any posted check.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

public class LauncherAppWidgetHostView extends AppWidgetHostView {
    private LayoutInflater inflater;
    private WindowAttachCheck longPressChecker;
    boolean longPressPending;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getErrorView() {
        // Inflated with this view as the parent for layout params but not attached.
        return inflater.inflate(R.layout.appwidget_error, this, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (longPressPending) {
            longPressPending = false;
            result = true;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scheduleLongPress();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    longPressPending = false;
                    if (longPressChecker != null) {
                        removeCallbacks(longPressChecker);
                    }
                    break;
            }
        }

        return result;
    }

    private void scheduleLongPress() {
        longPressPending = false;

        if (longPressChecker == null) {
            longPressChecker = new WindowAttachCheck(this);
        }

        // The current window-attach count is saved before posting, for the check to compare later.
        longPressChecker.rememberAttachCount();

        postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Opened to this package, so the long-press check can compare window attachments.
     */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        longPressPending = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    @Override
    public int getDescendantFocusability() {
        // Children of the widget never take focus.
        return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setAppWidget(int appWidgetId, AppWidgetProviderInfo info) {
        super.setAppWidget(appWidgetId, info);
        // Providers that AppsUtil reports as hidden components get no padding at all.
        if (info != null && AppsUtil.isHiddenComponent(info.provider)) {
            setPadding(0, 0, 0, 0);
        }
    }
}
