/*
 * Abstract base for view-backed live background elements, holding a name, size, workspace count
 * and index, scroll progress, and active and visible flags. Subclasses supply the Android view,
 * XML parsing with a LoadState, layout params sized from the lock page view, and apply, recycle
 * and refresh. The base setters only store values, handleTouch consumes nothing and reset does
 * nothing.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prinedex.theme.sskin.ThemeSource;

import org.xmlpull.v1.XmlPullParser;

public abstract class ComponentView {
	protected String name;
	protected int width;
	protected int height;
	/**
	 * Defaults: workspaceCount 1, workspaceIndex 0, progress 0 until setProgress is called, inactive and hidden.
	 */
	protected int workspaceCount = 1;
	protected int workspaceIndex = 0;
	protected float progress;
	protected boolean active = false;
	protected boolean visible = false;
	
	protected Context context;
	
	public ComponentView(Context context) {
		this.context = context;
	}
	
	public String getName() {
		return name;
	}

	int getViewWidth() {
		return width;
	}
	
	int getViewHeight() {
		return height;
	}
	
	public abstract View getView();

	public void setWorkspaceCount(int workspaceCount) {
		this.workspaceCount = workspaceCount;
	}
	
	public boolean handleTouch(MotionEvent event)  {
		return false;
	}
	
	public void setWorkspaceIndex(int workspaceIndex) {
		this.workspaceIndex = workspaceIndex;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	public abstract boolean loadXml(XmlPullParser xmlp, ThemeSource ts, LoadState loadState);
	
	public abstract FrameLayout.LayoutParams createLayoutParams(int lockPageViewWidth, int lockPageViewHeight);

	public abstract void recycle();

	public abstract void apply();

	public void reset() {
	}

	public void deactivate() {
		active = false;
	}

	public void activate() {
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	public abstract void refresh();
}
