/*
 * A swipeable panel with three tabs over a HiddenDockPagedView. After inflation it styles the
 * tabs, picks the starting page, and wires tab clicks and page switches to helper listeners that
 * receive this dock. onInterceptTouchEvent records where a gesture starts and claims it once a
 * move is steep enough along the closing axis. onTouchEvent then tracks velocity, and on release
 * asks the Launcher to close the dock if the swipe was long and fast enough in the positive
 * direction. The axis is fixed at construction: X in landscape, Y otherwise.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class HiddenDock extends LinearLayout {
	private static final String TAG = "HiddenDock";
	private static final boolean DEBUG = false;
	/**
	 * π/3 is 60°, measured from the cross axis; in portrait a move of 10 px in X and 30 px in Y
	 * gives atan(3) ≈ 71.6°, so it passes.
	 */
	static final float MAX_SWIPE_ANGLE = (float) Math.PI / 3;

	private Launcher launcher;

	protected int touchSlop;
	/**
	 * In pixels per second, because onTouchEvent computes velocity over 1000 ms.
	 */
	protected int flingThreshold = 500;
	protected int maxFlingVelocity;

	protected boolean isDragging;
	protected VelocityTracker velocityTracker;
	private float downX;
	private float downY;

	private HiddenDockPagedView pagedView;
	TextView firstTab;
	TextView secondTab;
	TextView thirdTab;
	/**
	 * Holds the raw value last passed to setTab, even when that value selected the first tab by
	 * default.
	 */
	int currentTab;

	/**
	 * True in landscape; then distance and velocity are read along X, otherwise along Y.
	 */
	private boolean isHorizontal;

	public HiddenDock(Context context) {
		this(context, null);
	}

	public HiddenDock(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HiddenDock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The context must be a Launcher, or this cast throws.
		launcher = (Launcher) context;
		isHorizontal = AppsUtil.isLandscape(context);

		initTouchConfig();
	}

	protected void initTouchConfig() {
		ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlop = config.getScaledTouchSlop();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		final Resources resources = getResources();

		// 229 of 255 is about 90% opaque; the layout must give this view a background.
		getBackground().setAlpha(229);

		pagedView = (HiddenDockPagedView) findViewById(R.id.hiddendock_body);

		firstTab = (TextView) findViewById(R.id.tab1);
		secondTab = (TextView) findViewById(R.id.tab2);
		thirdTab = (TextView) findViewById(R.id.tab3);

		firstTab.setOnClickListener(tabClickListener);
		secondTab.setOnClickListener(tabClickListener);
		thirdTab.setOnClickListener(tabClickListener);

		int page = pagedView.getCurrentPage();

		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.hiddendock_tab);
		Drawable firstDrawable = resources.getDrawable(R.drawable.tab_bg);
		Drawable secondDrawable = resources.getDrawable(R.drawable.tab_bg);
		Drawable thirdDrawable = resources.getDrawable(R.drawable.tab_bg);
		// A horizontal tab strip keeps tab_bg; a vertical strip starts on the last page, uses
		// tab_w_bg and relabels the tabs with single letters.
		if (tabLayout.getOrientation() != LinearLayout.VERTICAL) {
			firstDrawable = resources.getDrawable(R.drawable.tab_bg);
			secondDrawable = resources.getDrawable(R.drawable.tab_bg);
			thirdDrawable = resources.getDrawable(R.drawable.tab_bg);
			ColorFilter filter = ColorFilterProvider.createColorFilter(resources
					.getColor(R.color.default_point_color));
			firstDrawable.setColorFilter(filter);
			secondDrawable.setColorFilter(filter);
			thirdDrawable.setColorFilter(filter);
		} else {
			// With three pages this is page 2, and setTab(2) below selects thirdTab.
			page = pagedView.getChildCount() - 1;
			pagedView.setCurrentPage(page);

			firstDrawable = resources.getDrawable(R.drawable.tab_w_bg);
			secondDrawable = resources.getDrawable(R.drawable.tab_w_bg);
			thirdDrawable = resources.getDrawable(R.drawable.tab_w_bg);

			ColorFilter filter = ColorFilterProvider.createColorFilter(resources
					.getColor(R.color.default_point_color));
			firstDrawable.setColorFilter(filter);
			secondDrawable.setColorFilter(filter);
			thirdDrawable.setColorFilter(filter);

			firstTab.setText("T");
			secondTab.setText("E");
			thirdTab.setText("F");
		}

		firstTab.setBackgroundDrawable(firstDrawable);
		secondTab.setBackgroundDrawable(secondDrawable);
		thirdTab.setBackgroundDrawable(thirdDrawable);
		// Matches the tab highlight to the page the pager starts on.
		setTab(page);
		pagedView.setPageSwitchListener(new HiddenDockTabListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		// The mask removes the pointer index so multi-touch actions compare as their base action.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();

			// Cleared on each new gesture so a finished drag does not carry into the next one.
			isDragging = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (isDraggingGesture(ev)) {
				result = true;
			}
			// Once this returns true, later events of the gesture go to onTouchEvent, where
			// isDragging decides whether the release is judged.
			isDragging = result;
			break;
		}

		default:
			break;
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Each event that reaches this method is added, so the velocity on release covers the
		// whole claimed drag.
		trackVelocity(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP: {
			if (isDragging) {
				VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

				int distanceX = 0;
				int distanceY = 0;
				int velocityX = 0;
				int velocityY = 0;

				// Only the axis of the current orientation is measured; the other distance and
				// velocity stay 0.
				if (isHorizontal) {
					velocityX = (int) velocityTracker.getXVelocity();
					distanceX = (int) (ev.getX() - downX);
				} else {
					velocityY = (int) velocityTracker.getYVelocity();
					distanceY = (int) (ev.getY() - downY);
				}

				// a long enough and fast enough swipe closes the dock
				if ((isHorizontal ? distanceX : distanceY) > touchSlop
						&& (isHorizontal ? velocityX : velocityY) > flingThreshold) {
					launcher.closeHiddenDock(true);
				}
			}

		}

		// ACTION_UP has no break, so it falls through here and the tracker is released at the end
		// of every gesture, on release as well as on cancel.
		case MotionEvent.ACTION_CANCEL: {
			recycleVelocityTracker();
			return true;
		}

		default:
			// Any other action is consumed too, so touches never pass through the dock.
			return true;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Works from the distance covered since ACTION_DOWN and ignores the velocity.
	 */
	private boolean isDraggingGesture(MotionEvent event) {
		float deltaX = Math.abs(event.getX() - downX);
		float deltaY = Math.abs(event.getY() - downY);
		if (isHorizontal) {
			// A move with exactly zero cross-axis distance returns false before the ratio is
			// formed, so that event is not claimed.
			if (Float.compare(deltaY, 0f) == 0)
				return false;
		} else {
			if (Float.compare(deltaX, 0f) == 0)
				return false;
		}

		float angle;

		if (isHorizontal) {
			angle = (float) Math.atan(deltaX / deltaY);
		} else {
			angle = (float) Math.atan(deltaY / deltaX);
		}

		// Moving past the slop on either axis cancels a pending long press, even when the move is
		// not steep enough to drag.
		if (deltaX > touchSlop || deltaY > touchSlop) {
			cancelLongPress();
		}

		// The move must be steeper than 60° and must exceed the slop along the closing axis.
		return angle > MAX_SWIPE_ANGLE
				&& ((!isHorizontal && deltaY > touchSlop) || (isHorizontal && deltaX > touchSlop));
	}

	/**
	 * 1 selects the second tab and 2 the third; 0 and any other value select the first.
	 */
	final void setTab(int screen) {
		switch (screen) {
		case 1:
			firstTab.setSelected(false);
			secondTab.setSelected(true);
			thirdTab.setSelected(false);
			break;
		case 2:
			firstTab.setSelected(false);
			secondTab.setSelected(false);
			thirdTab.setSelected(true);
			break;
		default:
			firstTab.setSelected(true);
			secondTab.setSelected(false);
			thirdTab.setSelected(false);
			break;
		}

		currentTab = screen;
	}

	/**
	 * Field initializers run during construction, before onFinishInflate attaches this listener to
	 * the tabs.
	 */
	private OnClickListener tabClickListener = new HiddenDockTabClickListener(this);

	void scrollToPage(int page) {
		pagedView.snapToPage(page);
	}
}
