/*
 * Widget host view that shows an inflated error layout when a widget cannot be displayed, and
 * tracks long presses while letting touches pass to the widget. A down event records the attach
 * count and posts a LongPressRunnable after the system long-press timeout. Up, cancel or
 * cancelLongPress remove it. While ignoreTouch is set, the next intercepted event is consumed and
 * the flag is cleared. Focus never goes to the widget's child views.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dlto.atom.launcher.R;

/**
 * Provide support for {@link AppWidgetHostView} that are part of the home
 */
public class LauncherHomeWidgetHostView extends AppWidgetHostView {

    private LayoutInflater inflater;
    /**
     * Package-visible, so code outside this class can set it. It is cleared after the one event it
     * swallows, and also on down, up, cancel and cancelLongPress.
     */
    boolean ignoreTouch;

    public LauncherHomeWidgetHostView(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getErrorView() {
        View errorView = inflater.inflate(R.layout.appwidget_error,
                this, false);
        return errorView;
    }

	private LongPressRunnable longPressCheck;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepting = false;
		if (ignoreTouch) {
			ignoreTouch = false;
			return true;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startLongPress();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			ignoreTouch = false;
			if (longPressCheck != null) {
				removeCallbacks(longPressCheck);
			}
			break;
		}
		// Apart from the ignoreTouch case this always returns false, so the widget keeps receiving
		// every gesture.
		return intercepting;
	}

	/**
	 * Opened to this package, where LongPressRunnable compares the count.
	 */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	private void startLongPress() {
		ignoreTouch = false;
		// Created lazily and reused for every press. saveAttachCount records the current attach
		// count just before each post.
		if (longPressCheck == null) {
			longPressCheck = new LongPressRunnable(this);
		}
		longPressCheck.saveAttachCount();
		postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout());
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		ignoreTouch = false;
		if (longPressCheck != null) {
			removeCallbacks(longPressCheck);
		}
	}

	@Override
    public int getDescendantFocusability() {
        return AppWidgetHostView.FOCUS_BLOCK_DESCENDANTS;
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

}
