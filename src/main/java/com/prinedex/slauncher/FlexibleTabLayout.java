/*
 * A LinearLayout whose children serve as tabs. After the normal measure pass, onMeasure can
 * stretch the visible children along the orientation axis so they fill the padded content area. It
 * sets every child's size equally when the largest child times the visible count fits, and
 * otherwise grows each child in proportion to how far it is below the largest. Each measure pass
 * also gives every child the same click listener. setCurrentTab moves the selected state from the
 * old child to the new one and reports the change to the registered OnTabChangeListener.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FlexibleTabLayout extends LinearLayout {

	/**
	 * Told when the current tab changes from oldTab to newTab.
	 */
	public interface OnTabChangeListener {
		void onTabChanged(int oldTab, int newTab);
	}
	
	/**
	 * When true, onMeasure may remeasure children to fill the content area; it is on by default.
	 */
	private boolean fillViewport = true;
	/**
	 * -1 means no tab has been selected yet, and it is what a listener receives as oldTab on the
	 * first change.
	 */
	private int currentTab = -1;
	/**
	 * A single instance is created in the constructor and shared by all children.
	 */
	private View.OnClickListener tabClickListener;
	private OnTabChangeListener tabChangeListener;

	public FlexibleTabLayout(Context context) {
		this(context, null);
	}

	public FlexibleTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlexibleTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		tabClickListener = new TabClickListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int childCount = getChildCount();
        if (childCount == 0) return;
        
        if (fillViewport) {
        	// true means the main axis is horizontal, so widths are summed and stretched;
        	// otherwise heights are.
        	boolean width = getOrientation() == LinearLayout.HORIZONTAL;
        	
        	int length = 0;
        	int maxLength = 0;
        	int visibleChildCount = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int l;
                // GONE children are left out of the sum, the maximum and the count, and they are
                // never remeasured.
                if (child.getVisibility() != GONE) {
                	l = width ? child.getMeasuredWidth() : child.getMeasuredHeight();
	                length += l;
	                maxLength = Math.max(maxLength, l);
	                visibleChildCount += 1;
                }
            }
            
        	int contentArea = 0;
        	if (width) {
	    		contentArea = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	    	}
	    	else  {
	    		contentArea = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
	    	}
        	
        	// Children are only ever grown; if together they already fill or overflow the content
        	// area, their measured sizes stay as super.onMeasure left them, as does this layout's
        	// own size.
        	if (length < contentArea && visibleChildCount > 0) {
        		// Example: content 300 with children 60, 80 and 90 gives a sum of 230 and 90 × 3 =
        		// 270 ≤ 300, so each child becomes 300 / 3 = 100. Integer division can leave a
        		// remainder: 100 split over 3 gives 33 each and 1 unused.
        		if (maxLength * visibleChildCount <= contentArea) {
        			// equal allocation to fill the view
        			int l = contentArea / visibleChildCount;
        			int childWidth;
                    int childHeight;
        			for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        if (child.getVisibility() != GONE) {
                        	if (width) {
                        		childWidth = l;
                        		childHeight = child.getMeasuredHeight();
                        	}
                        	else {
                        		childWidth = child.getMeasuredWidth();
                        		childHeight = l;
                        	}

                        	child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    			    	MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                        }
                    }
        		}
        		else {
        			// proportional allocation to fill the view
        			int emptyLength = contentArea - length;
        			// Sum of each visible child's shortfall from the largest child; the largest
        			// child gets no share of the extra space.
        			int maxEmptyLength = 0;
        			for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        
                        if (child.getVisibility() != GONE) {
                        	int l = width ? child.getMeasuredWidth() : child.getMeasuredHeight();
                        	maxEmptyLength += maxLength - l;
                        }
        			}
        			
        			// A sum of zero means every child already equals the largest, and this check
        			// keeps the division below from dividing by it.
        			if (maxEmptyLength > 0) {
        				for (int i = 0; i < childCount; i++) {
                            View child = getChildAt(i);
                            if (child.getVisibility() != GONE) {
                            	int l = width ? child.getMeasuredWidth() : child.getMeasuredHeight();
                            	int childWidth;
                                int childHeight;
                            	// Example: content 300 with children 40, 60 and 150 gives
                            	// emptyLength 50 and maxEmptyLength 110 + 90 + 0 = 200. The first
                            	// child becomes 40 + round(27.5) = 68, the second 60 + round(22.5)
                            	// = 83, and the third stays 150. Adding 0.5 rounds halves up, so
                            	// the total, 301 here, can exceed the content area by a pixel.
                            	int nl = l + (int) ((float) ((maxLength - l) * emptyLength) / maxEmptyLength + 0.5f);
                            	if (width) {
                            		childWidth = nl;
                            		childHeight = child.getMeasuredHeight();
                            	}
                            	else {
                            		childWidth = child.getMeasuredWidth();
                            		childHeight = nl;
                            	}
                            	
                            	child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        			    	MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                            }
                        }
        			}
        		}
        	}
        }
        
        // The listener is set again on every measure, so a child added later picks it up on the
        // next measure pass.
        for (int i = 0; i < childCount; i++) {
        	View child = getChildAt(i);
        	child.setOnClickListener(tabClickListener);
        }
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	public void setFillViewport(boolean fillViewport) {
		this.fillViewport = fillViewport;
	}
	
	public boolean isFillViewport() {
		return fillViewport;
	}
	
	public int getTabCount() {
		return getChildCount();
	}

	public void setCurrentTab(int index) {
		setCurrentTab(index, true);
	}

	/**
	 * An index outside 0..tabCount-1 is ignored and leaves currentTab unchanged. Selecting the
	 * current tab again reapplies its selected state but triggers no callback. Passing false
	 * updates the selection without notifying the listener.
	 */
	public void setCurrentTab(int index, boolean callback) {
		if (index < 0 || index >= getTabCount()) {
			return;
		}

		int oldTab = currentTab;

		// Checks the old index again, because it is -1 before any selection and may be out of
		// range if children were removed since then.
		if (oldTab >= 0 && oldTab < getTabCount()) {
			View previousView = getChildAt(oldTab);
			previousView.setSelected(false);
		}

		View newView = getChildAt(index);
		newView.setSelected(true);

		currentTab = index;
		
		if (callback && tabChangeListener != null && index != oldTab) {
	    	tabChangeListener.onTabChanged(oldTab, index);
	    }
	}
	
	public int getCurrentTab() {
		return currentTab;
	}
	
	public void setOnTabChangeListener(OnTabChangeListener listener) {
	    tabChangeListener = listener;
	}
	
}
