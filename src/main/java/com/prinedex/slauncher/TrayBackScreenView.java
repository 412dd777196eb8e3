/*
 * An invisible, non-drawing view that passes a copy of each touch to the workspace and, when the
 * touch lands inside it, to the hotseat's all-apps button on the current page. setup must supply
 * the targets; a null workspace or hotseat is just skipped. A second finger turns the gesture into
 * a cancel and ignores it until the next ACTION_DOWN.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TrayBackScreenView extends View {
    private Workspace workspace;
    private Hotseat hotseat;
    
    private boolean ignoreTouches = false;
    private int[] location = new int[2];
    private Rect touchBounds = new Rect();
    
	public TrayBackScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(true);
	}
	
	public void setup(Workspace workspace, Hotseat hotseat) {
		this.workspace = workspace;
		this.hotseat = hotseat;
	}

	/**
	 * Forwards a copy of each touch event to the workspace and, when it falls on it,
	 * to the hotseat's all apps button.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    int action = event.getActionMasked();
	    
	    if (action == MotionEvent.ACTION_DOWN)  {
	        ignoreTouches = false;
	    }
	    
	    if (!ignoreTouches) {
	    	MotionEvent ev = MotionEvent.obtain(event);
	    	
	    	// On ACTION_DOWN the workspace first sees the event through onInterceptTouchEvent and
	    	// only then through onTouchEvent.
	    	if (action == MotionEvent.ACTION_DOWN && workspace != null) {
	    		workspace.onInterceptTouchEvent(ev);
	    	}
	    	if (action == MotionEvent.ACTION_POINTER_DOWN) {
    			ignoreTouches = true;
	    		// The copy sent on becomes a cancel, so the targets end their gesture; later
	    		// events are dropped because ignoreTouches stays set.
	    		ev.setAction(MotionEvent.ACTION_CANCEL);
	    	}
	    	
	    	if (workspace != null) {
	    		workspace.onTouchEvent(ev);
		    }
	    	
	    	if (hotseat != null && hotseat.getAllAppsButton(hotseat.getCurrentPageFromOrder()) != null) {
				getLocationInWindow(location);
				int x0 = location[0];
				int y0 = location[1];
				
		    	View allapps = hotseat.getAllAppsButton(hotseat.getCurrentPageFromOrder());
	    		allapps.getLocationInWindow(location);
	    		// This offset maps this view's coordinates into the button's. For example, with
	    		// this view at (0,100) in the window, the button at (200,1700) and a touch at
	    		// (220,1620), the touch becomes (20,20) in the button.
	    		x0 = x0 - location[0];
		    	y0 = y0 - location[1];
		    	touchBounds.set(0, 0, allapps.getWidth(), allapps.getHeight());
	    		int x = (int) (x0 + ev.getX());
		    	int y = (int) (y0 + ev.getY());
		    	
		    	if (touchBounds.contains(x, y)) {
		    		ev.setLocation(x, y);
		    		
		    		// Only down, up and cancel reach the button; moves are not passed on. The
		    		// cancel check reads the copy, because a pointer-down was turned into a cancel
		    		// only there.
		    		if (action == MotionEvent.ACTION_DOWN || 
		    				action == MotionEvent.ACTION_UP || 
		    				ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
		    			allapps.onTouchEvent(ev);
		    		}
		    	}
	    	}
	    	
	    	ev.recycle();
	    }
	    // Returning true for every event keeps this view receiving the rest of each gesture.
	    return true;
	}
}
