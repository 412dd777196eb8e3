/*
 * Base class for an action-mode item: it stores tag, checkable, enabled, visible, checked, order
 * and group id state with their defaults, while subclasses supply the title, subtitle, icon,
 * custom view, expand and collapse behaviour and the owning Menu. The setters here only store
 * values and notify nobody.
 */
package com.prinedex.slauncher;

import android.view.View;

public abstract class ActionModeItem {
	private Object data;
	private boolean checkable = false;
	private boolean enabled = true;
	private boolean visible = true;
	/**
	 * Order and group id start at -1 until set.
	 */
	private int order = -1;
	private boolean checked = false;
	private int groupId = -1;
	
	public abstract void setIcon(int resId);
	
	public abstract void setCustomView(View view);
	
	public abstract void setTitle(CharSequence title);
	
	public abstract CharSequence getTitle();
	
	public abstract void setTitleResource(int resId);
	
	public abstract void setSubtitle(CharSequence subtitle);
	
	public abstract CharSequence getSubtitle();
	
	public abstract View getCustomView();
	
	public abstract void collapseActionView();
	
	public abstract void expandActionView();
	
	/**
	 * The tag is any caller-owned object, stored as given.
	 */
	public void setTag(Object o) {
		data = o;
	}
	
	public Object getTag() {
		return data;
	}
    
    public void setCheckable(boolean checkable) {
    	this.checkable = checkable;
    }
    
    public boolean isCheckable() {
        return checkable;
    }
    
    public void setVisible(boolean visible) {
    	this.visible = visible;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Fixed to true here; subclasses may override it.
     */
    public boolean isCollapsible() {
        return true;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }
    
    public int getOrder() {
        return order;
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public void setChecked(boolean checked) {
    	this.checked = checked;
    }
    
    public int getGroupId() {
        return groupId;
    }
    
    public void setGroupId(int groupId) {
    	this.groupId = groupId;
    }
    
    public abstract Menu getMenu();
}
