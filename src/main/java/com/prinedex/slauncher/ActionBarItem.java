package com.prinedex.slauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An item of custom action bar.
 * 
 * Each item like ActionBarItem holds a view that will be embedded in the action bar.
 * You can alter its visibility or status dynamically by calling functions like
 * setVisible(), setEnabled() or setCheckable().
 */
public class ActionBarItem {
	
	/**
	 * Flag bits stored in flags; each setter changes only its own bit and leaves the others as
	 * they were.
	 */
	private static final String ITEM_VIEW_CLASS_NAME = "SnowMenuItem";
	
	private static final int FLAG_CHECKABLE = 0x00000001;
	private static final int FLAG_ACTION_BUTTON = 0x00000002;
	private static final int FLAG_SHOW_TEXT = 0x00000004;
	private static final int FLAG_HIDDEN = 0x00000008;
	private static final int FLAG_ENABLED = 0x00000010;
	
	private final int groupId;
	private int viewId;
	
	private int layoutResId;
	
	private Menu menu;
	
	/**
	 * Items start enabled and checkable, shown, and not action buttons.
	 */
	private int flags = FLAG_ENABLED | FLAG_CHECKABLE;
	
	/**
	 * Initialize action bar item.
	 */
	public ActionBarItem(Menu menu, int groupId, int viewId, int layoutResId) { 
		this.menu = menu;
		this.viewId = viewId;
		
		this.groupId = groupId;
		this.layoutResId = layoutResId;		
	}
	
	public int getViewId() {
		return viewId;
	}
	
	/**
	 * Set visibility of this action bar item.
	 * 
	 * Invisible item would be removed from action bar, and it will be added if
	 * it is marked as visible later.
	 * 
	 * Initial value is visible(true).
	 */
	public ActionBarItem setVisible(boolean visible) {
		final int oldFlags = flags;
        // The hidden bit is the inverse of visible: it is cleared, then set again only when
        // hiding.
        flags = (flags & ~FLAG_HIDDEN) | (visible ? 0 : FLAG_HIDDEN);
        // The menu is asked to update only when a bit actually changed, so repeating the current
        // value does nothing.
        if (oldFlags != flags) {
            menu.updateIfNeeded(false);
        }
        
        return this;
	}
	
	/**
	 * Set whether this item would be an action button.
	 */
	public ActionBarItem setActionButton(boolean actionButton) {
		final int oldFlags = flags;
        flags = (flags & ~FLAG_ACTION_BUTTON) | (actionButton ? FLAG_ACTION_BUTTON : 0);
        if (oldFlags != flags) {
            menu.updateIfNeeded(false);
        }
        
        return this;
	}
	
	/**
	 * Set enable state of this item.
	 */
	public ActionBarItem setEnabled(boolean enabled) {
		final int oldFlags = flags;
        flags = (flags & ~FLAG_ENABLED) | (enabled ? FLAG_ENABLED : 0);
        if (oldFlags != flags) {
            menu.updateIfNeeded(false);
        }
        
        return this;
	}
	
	public ActionBarItem setCheckable(boolean checkable) {
		final int oldFlags = flags;
		flags = (flags & ~FLAG_CHECKABLE) | (checkable ? FLAG_CHECKABLE : 0);
		if (oldFlags != flags) {
			menu.updateIfNeeded(false);
		}
		
		return this;
	}
	
	public int getGroupId() {
		return groupId;
	}

	public boolean isVisible() {
		return (flags & FLAG_HIDDEN) == 0;
	}
	
	public boolean isCheckable() {
		return (flags & FLAG_CHECKABLE) == FLAG_CHECKABLE;
	}
	
	public boolean isActionButton() {
		return (flags & FLAG_ACTION_BUTTON) != 0;
	}
	
	public boolean isEnabled() {
		return (flags & FLAG_ENABLED) != 0;
	}
	
	/**
	 * Brings the bar in line with the visible flag. A visible item's view is inflated once per
	 * view id and re-added if it was detached. A view that is already attached is left as is, so
	 * an enabled change reaches it only when it is added again.
	 */
	public void addToActionBar(SnowAbsActionBarView actionBar) {
		View view = actionBar.getSnowActionBarView(viewId);
		
		if (isVisible()) {
			if (view == null) {
				// Inflated without attaching so the view can be registered under viewId before
				// addView.
				view = LayoutInflater.from(actionBar.getContext()).inflate(
						layoutResId, actionBar, false);
				actionBar.setSnowActionBarView(viewId, view);
				actionBar.addView(view);
				view.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
				view.setEnabled(isEnabled());
			} else if (view.getParent() == null) {
				actionBar.addView(view);
				view.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
				view.setEnabled(isEnabled());
			}
		} else {
			if (view != null) {
				ViewGroup parent = (ViewGroup)view.getParent();
				if (parent != null)
					parent.removeView(view);
				// Dropping the mapping means the next visible pass inflates a new view.
				actionBar.setSnowActionBarView(viewId, null);
			}
		}
	}

}
