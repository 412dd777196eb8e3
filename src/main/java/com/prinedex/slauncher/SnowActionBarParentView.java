/*
 * A LinearLayout that holds the action bar view and a fixed handle, and while the handle is
 * visible it clips the action bar's drawing to keep it off the handle's strip. Both views come in
 * through the setters, and the orientation is read once at construction.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ActionBar View 영역을 담당하는 View클래스
 */
public class SnowActionBarParentView extends LinearLayout { 
	@SuppressWarnings("unused")
	private static final String TAG = "SnowActionBarParentView";
	
	private SnowActionBarView actionBarView;
	private View fixedHandle;
	
	private boolean isLandscape = false;
	
	public SnowActionBarParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(0);
		
		isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/*
	 * 고정 Handle이 보이는 동안 SnowActionBarView가 그려질 수 있는 영역의 clip을 설정해
	 * ActionBar의 고정 Handle 영역을 침범하지 않도록 clipping처리 한다.
	 */
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
	    boolean ret;
	    
		// The same condition guards both save and restore, so they always pair; landscape cuts off
		// a top strip the handle's height, and portrait a right strip the handle's width.
		if (child == actionBarView && fixedHandle.getVisibility() == View.VISIBLE) {
			canvas.save();
			
			if (isLandscape) {
				canvas.clipRect(0, fixedHandle.getHeight(), getWidth(), getHeight(), Region.Op.INTERSECT);
			} else {
				canvas.clipRect(0, 0, getWidth() - fixedHandle.getWidth(), getHeight(), Region.Op.INTERSECT);
			}
		}
		
		ret = super.drawChild(canvas, child, drawingTime);
		
		if (child == actionBarView && fixedHandle.getVisibility() == View.VISIBLE) {
			canvas.restore();
		}

		return ret;
	}
	
	public void setSnowActionBarView(SnowActionBarView view) {
		actionBarView = view;
	}
	
	public void setSnowActionBarFixedHandle(View handle) {
		fixedHandle = handle;
	}
}
