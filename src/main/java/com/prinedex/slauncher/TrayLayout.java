/*
 * A tray bar that holds app icons in a LinearLayout, horizontal or vertical as the inflated layout
 * sets it, and shows a drawable message while it is empty. In vertical mode the child at index 0
 * is kept out of the item set. New items are inserted at index 1, isEmpty ignores index 0, and
 * removeAllItems keeps index 0. Adding, removing and clearing items all update the empty state.
 * setEmptyMessageVisible switches both the onDraw message and the close button's visibility. The
 * context is cast to Launcher for colors and the drag layer.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

public class TrayLayout extends FrameLayout {

	private View closeButton;
    ViewGroup scrollView;
    LinearLayout contents;
    TrayActionListener trayListener;
    private boolean vertical = false;
    private boolean emptyMessageVisible;
    
    Interpolator decelerateInterpolator = new DecelerateInterpolator();
    Interpolator linearInterpolator = new LinearInterpolator();
    
    private OnClickListener itemClickListener = new TrayItemClickListener(this);
	Rect containerBounds = new Rect();
	private Rect messageBounds = new Rect();
	private Drawable emptyMessageDrawable;

	static final Rect tmpRect = new Rect();
    
    public TrayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        Resources resources = context.getResources();
        emptyMessageDrawable = resources.getDrawable(R.drawable.tray_empty_msg);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        scrollView = (ViewGroup) findViewById(R.id.trayScrollView);
        contents = (LinearLayout) findViewById(R.id.trayContents);
        // Fully transparent dividers at the start, between items and at the end act as even gaps
        // of tray_item_gap_size around every item.
        contents.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_BEGINNING |
        							LinearLayout.SHOW_DIVIDER_END);
        
        int dividerSize = getResources().getDimensionPixelSize(R.dimen.tray_item_gap_size);
    	ShapeDrawable dividerShape = new ShapeDrawable(new RectShape());
    	dividerShape.setAlpha(0);
    	dividerShape.setIntrinsicHeight(dividerSize);
    	dividerShape.setIntrinsicWidth(dividerSize);
		contents.setDividerDrawable(dividerShape);

        // The orientation comes from the inflated layout and decides where items go, how emptiness
        // is counted and how getFlattenAppInfos orders its result.
        vertical = contents.getOrientation() == LinearLayout.VERTICAL;
        
        ColorFilterProvider colorFilterProvider = ((Launcher)getContext()).getColorFilterProvider();
        closeButton = findViewById(R.id.trayBtnClose);
        closeButton.setOnClickListener(new TrayClickListener(this));
        ((ImageView)closeButton).setImageDrawable(colorFilterProvider.getColorFilteredDrawable(R.drawable.ic_tray_close));
        
        // This runs after closeButton is assigned, because setEmptyMessageVisible changes that
        // button's visibility.
        setEmptyMessageVisible(true);
    }
    
    public int indexOfItem(AppInfo item) {
    	
    	if (item != null) {
	        for (int i = 0; i < contents.getChildCount(); i++) {
	            // Tags are compared by reference, so a different AppInfo object with the same
	            // contents is not found; a null item always returns -1.
	            if (contents.getChildAt(i).getTag() == item) {
	                return i;
	            }
	        }
	    	
    	}
    	
    	return -1;
    }
    
    public void addItem(AppInfo item, boolean animation) {
    	addItemAnimated(item, animation, null);
    }
    
    public void addItemAnimated(AppInfo item, boolean animation, Rect from) {
        // An item already in the tray is ignored, so no duplicate views are added.
        if (indexOfItem(item) == -1) {
            View rayItem = createItemView(item);
            rayItem.setOnClickListener(itemClickListener);
            int itemSize = getResources().getDimensionPixelSize(R.dimen.tray_item_size);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
            
            if (vertical) {
                // In vertical mode the newest item goes right after the first child, so the newest
                // item comes first.
                contents.addView(rayItem, 1, lp);
                contents.requestLayout();
            } else {
                contents.addView(rayItem, lp);
            }
            
            if (animation) {
            	Launcher launcher = (Launcher) getContext();
            	DragLayer dragLayer = launcher.getDragLayer();
            	// The drop animation is started from a global layout listener, because the new
            	// view's position is only known once layout has run.
            	rayItem.getViewTreeObserver().addOnGlobalLayoutListener(new TrayDropLayoutListener(this, rayItem, from, dragLayer));
            }

            setEmptyMessageVisible(false);
        }
    }
    
    public void removeItem(AppInfo item) {
        for (int i = 0; i < contents.getChildCount(); i++) {
            if (contents.getChildAt(i).getTag() == item) {
            	Launcher launcher = (Launcher)getContext();
            	DragLayer dragLayer = launcher.getDragLayer();
            	// The drag layer is told about the view before it is removed. Only the first match
            	// is removed.
            	dragLayer.onTrayItemRemoved(contents.getChildAt(i));
                contents.removeViewAt(i);
                break;
            }
        }
        
        if (isEmpty()) {
        	setEmptyMessageVisible(true);
        }
    }
    
    public void removeAllItems() {
        if (vertical) {
            // In vertical mode the first child is kept and everything after it is removed.
            while (contents.getChildCount() > 1) {
                contents.removeViewAt(1);
            }
        } else {
            contents.removeAllViews();
        }
        
        if (isEmpty()) {
        	setEmptyMessageVisible(true);
        }
    }
    
    public boolean isEmpty() {
        if (vertical) {
            if (contents.getChildCount() > 1) {
                return false;
            }
        } else {
            if (contents.getChildCount() != 0) {
                return false;
            }
        }
        return true;
    }
    
    private View createItemView(AppInfo item) {
        ImageView appIcon = new ImageView(getContext());
        appIcon.setTag(item);
        appIcon.setImageBitmap(item.icon);
        appIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        appIcon.setBackgroundDrawable(createItemBackground());
        return appIcon;
    }
    
    Drawable createItemBackground() {
    	Launcher launcher = (Launcher) getContext();
        ColorFilterProvider colorFilterProvider = launcher.getColorFilterProvider();
        int color = colorFilterProvider.getPointColor();
    	
        StateListDrawable bg = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed state has to come
        // before the enabled state. Otherwise every enabled item would stay transparent when
        // pressed.
        bg.addState(PRESSED_ENABLED_STATE_SET, new ColorDrawable(color));
        bg.addState(ENABLED_STATE_SET, new ColorDrawable(Color.TRANSPARENT));
        
        return bg;
    }
    
    public void setTrayListener(TrayActionListener trayListener) {
        this.trayListener = trayListener;
    }
    
    public String[] getFlattenAppInfos () {
        final ArrayList<String> flatten = new ArrayList<String>();
        
        for (int i = 0; i < contents.getChildCount(); i++) {
        	View view = contents.getChildAt(i);
        	Object object = view.getTag();
        	
        	// Views without a tag are skipped, and each app is stored as its flattened component
        	// name.
        	if (object != null) {
        		ComponentName c = ((AppInfo)(object)).componentName;
        		flatten.add(c.flattenToString());
        	}
        }
        
        if (vertical) {
        	// Vertical mode inserts new items at the front, so reversing gives insertion order,
        	// the same order the horizontal append produces.
        	Collections.reverse(flatten);
        }
        
        return flatten.toArray(new String[flatten.size()]);
    }

	private void setEmptyMessageVisible(boolean visible) {
		emptyMessageVisible = visible;
		
		// onDraw runs only while the message is shown; the view is marked as not drawing
		// otherwise.
		setWillNotDraw(!emptyMessageVisible);
		invalidate();
		
		// INVISIBLE hides the close button while it keeps its space, so the layout does not shift
		// when the tray empties or fills.
		closeButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (emptyMessageVisible) {
			Rect bounds = containerBounds;
			bounds.top = 0;
			bounds.left = 0;
			bounds.right = getWidth();
			bounds.bottom = getHeight();
			
			// In vertical mode the message sits at the bottom center; otherwise it is vertically
			// centered against the left edge.
			Gravity.apply(vertical ? 
					(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM) : (Gravity.CENTER_VERTICAL | Gravity.LEFT), 
					emptyMessageDrawable.getIntrinsicWidth(), emptyMessageDrawable.getIntrinsicHeight(), 
					bounds, messageBounds);
			
			// The offset is 19 scaled pixels. For example, a scaledDensity of 2.0 gives 38 px,
			// which moves the message up in vertical mode or right in horizontal mode.
			int displayMetricsDensity = (int) (19f * getContext().getResources().getDisplayMetrics().scaledDensity);
			if (vertical) {
				messageBounds.offset(0, -displayMetricsDensity);
			} else {
				messageBounds.offset(displayMetricsDensity, 0);
			}

			emptyMessageDrawable.setBounds(messageBounds);
			emptyMessageDrawable.draw(canvas);
		}
	}
	
	public static void setupDropAnimationFromTray(View dropView, View tray, Rect fromRect, DragLayer dragLayer,
			int duration) {
		TrayPopInLayoutListener listener = new TrayPopInLayoutListener(dropView, 
				fromRect, 
				dragLayer, 
				tray, 
				duration);
		// Like addItemAnimated, this starts the pop-in once the global layout listener fires,
		// after the drop view has been laid out.
		dropView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}
}
