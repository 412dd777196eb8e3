/*
 * Detects a deliberate vertical swipe on a view and reports its direction to a GestureListener.
 * onTouch stores the start point on ACTION_DOWN, clears both flags on UP or CANCEL, and hands each
 * MOVE to detectSwipe. detectSwipe first marks the gesture vertical once it passes the touch slop
 * at a steep angle. It then fires onSwipe a single time after the vertical distance exceeds five
 * slops. MOVE events are consumed from the moment the gesture counts as vertical, and any move
 * past the slop cancels pending long presses throughout the touched view's tree.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class GestureTouchListener implements View.OnTouchListener {
    private static final String TAG = "GestureTouchListener";
    
    // Multiplier for the touch slop distance before a vertical swipe fires.
    private static final int SWIPE_SLOP_MULTIPLIER = 5;

    /**
     * Scaled touch slop in pixels for this context's display; a swipe fires only after moving more
     * than five times this distance vertically.
     */
    protected int touchSlop;

    private boolean verticalSwipe;
    /**
     * Stays true from the firing move until the next DOWN, UP or CANCEL, so later MOVE events are
     * consumed without calling detectSwipe again.
     */
    private boolean swipeFired;

    private float startX;
    private float startY;

    private GestureListener listener;
    
    public GestureTouchListener(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        verticalSwipe = false;
        swipeFired = false;
    }
    
    public GestureTouchListener(Context context) {
		this(context, null);
	}

    public void setListener(GestureListener listener) {
		this.listener = listener;
	}

    public boolean onTouch(View view, MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
            startX = ev.getX();
            startY = ev.getY();
            verticalSwipe = false;
            swipeFired = false;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            verticalSwipe = false;
            swipeFired = false;
            break;

        case MotionEvent.ACTION_MOVE:

        	// 스와이프 방향시 다른 이벤트 전파 안함
        	if (swipeFired || detectSwipe(view, ev)) {
        		return true;
        	}

        	break;

        }

        // Returning false leaves DOWN, UP, CANCEL and non-swipe MOVE events to the view's own
        // handling.
        return false;
    }
    
    private boolean detectSwipe(View sender, MotionEvent ev) {

    	float diffX = Math.abs(ev.getX() - startX);
        float diffY = Math.abs(ev.getY() - startY);

        if (verticalSwipe) {
            // make sure we're swiping real hard before we trigger this
            if (diffY > touchSlop * SWIPE_SLOP_MULTIPLIER) {

            	// The sign of the raw Y difference gives the direction: a positive value means the
            	// finger moved down the screen, reported as swipedDown true.
            	if (listener != null)
	            	listener.onSwipe(ev.getY() - startY > 0);

            	swipeFired = true; // only let one swipe happen
            }
            // 세로 스와이프가 시작된 뒤의 이동 이벤트는 모두 소비한다.
            return true;
        }
        else {

            // kill long-press when necessary
            if (diffX > touchSlop || diffY > touchSlop) {

            	cancelPendingPress(sender);
            }

            // check for direction
            if (diffY > touchSlop) {
            	// Example: diffY 30 and diffX 15 give slope 2.0, so the gesture turns vertical if
            	// 30 exceeds the slop. With diffX 0 the slope is diffY itself.
            	float slope = 0;

                if (diffX != 0)
                	// slope is diffY / diffX.
                	slope = diffY / diffX;
                else
                	slope = diffY;

                if (slope >= 1.5f) {
                    verticalSwipe = true;
                    return true;
                }
            }
        }

        return false;
    }

    public void cancelPendingPress(View v) {
    	cancelLongPressRecursively(v);
    }

    private void cancelLongPressRecursively(View v) {

    	v.cancelLongPress();

        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                cancelLongPressRecursively(group.getChildAt(i));
            }
        }
    }
}
