/*
 * Represents one entry of a Menu: a title, an icon given as a drawable or resource id, an optional
 * intent, sub menu and runnable, and a flags word holding visible, checkable, exclusive and
 * expanded bits. The flag, title, icon, action-view resource and colour-filter setters ask the
 * owning Menu to update, the flag setters only when the bits change. invoke resolves a click in a
 * fixed order of click listener, menu callback, runnable, then intent; invokeSecondary uses only
 * the callback and runnable.
 */
package com.prinedex.slauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class MenuItemImpl {
    /**
     * Owning menu; used for updates, resources, the context and selection dispatch, so it must not
     * be null.
     */
    private Menu menu;

    /**
     * Current flags for the item.
     */
    private int flags = 19;

    /**
     * The default flags of 19 are ENABLED_FLAG (16), CHECKABLE_FLAG (2) and EXCLUSIVE_FLAG (1), so
     * a new item is visible, checkable (offered; an edit bar clears it for an action that doesn't
     * apply) and not expanded.
     */
    private static final int HIDDEN_FLAG = 8;

    private static final int ACTIONVIEW_FLAG = 4;

    private static final int CHECKABLE_FLAG = 2;
    
    private static final int EXCLUSIVE_FLAG = 1;
    
    private static final int ENABLED_FLAG = 16;
    
    /**
     * Bit 32 lies outside the default 19, so every new item starts collapsed and Menu lists it
     * among overflow items rather than action items.
     */
    private static final int EXPANDED_FLAG = 1 << 5;
    
    /**
     * If this item should launch a sub menu, this is the sub menu to launch.
     */
    private BadgedView submenu;
    
    private final int groupId;
    private int itemId;
    /**
     * Combined key from Menu, with category priority in the upper 16 bits and caller order in the
     * lower; Menu sorts on it.
     */
    private int order;
    
    private int iconResourceId = 0;
    /**
     * Drawable resource read by getIconFromResource, separate from the icon returned by getIcon.
     */
    private int actionViewResourceId = 0;
    private Intent intent;
    private Drawable icon;
    private CharSequence title;
    private boolean keepOpen = false;
    private Runnable runnable;
    private ItemClickListener clickListener;
    private boolean colorFilterEnabled = false;
    
 	boolean actionRequested = false;
 	
    private static final String LOG_TAG = "SnowMenuItem";
    
    static final int SHOW_AS_ACTION_NEVER = 0x00000000;
    static final int SHOW_AS_ACTION_NONE = 0x00000000;
    
    public MenuItemImpl(Menu menu, int groupId, int itemId, int order, CharSequence title) {
    	this.order = order;
    	this.title = title;
    	this.menu = menu;
    	this.groupId = groupId;
    	this.itemId = itemId;
    }
    
    public MenuItemImpl setVisible(boolean visible) {
    	int oldFlags = flags;
    	// Clears the hidden bit, then sets it again when hiding. Example: 19 with visible false
    	// becomes 27.
    	flags = (flags & ~HIDDEN_FLAG) | (visible ? 0 : HIDDEN_FLAG);
    	if (oldFlags != flags) {
    		menu.updateIfNeeded(false);
        }
    	return this;
    }
    
    public MenuItemImpl setCheckable(boolean checkable) {
    	int oldFlags = flags;
        flags = (flags & ~CHECKABLE_FLAG) | (checkable ? CHECKABLE_FLAG : 0);
        if (oldFlags != flags) {
        	menu.updateIfNeeded(false);
        }
        return this;
    }
    
    public MenuItemImpl setExclusive(boolean single) {
    	int oldFlags = flags;
    	flags = (flags & ~EXCLUSIVE_FLAG) | (single ? EXCLUSIVE_FLAG : 0);
        if (oldFlags != flags) {
        	menu.updateIfNeeded(false);
        }
    	return this;
    }
    
    public MenuItemImpl setExpanded(boolean expanded) {
    	int oldFlags = flags;
        flags = (flags & ~EXPANDED_FLAG) | (expanded ? EXPANDED_FLAG : 0);
        if (oldFlags != flags) {
        	menu.updateIfNeeded(false);
        }
    	return this;
    }
    
    public MenuItemImpl setTitle(CharSequence title) {
    	this.title = title;
    	// Title and icon setters request an update on every call, even when the value is
    	// unchanged.
    	menu.updateIfNeeded(false);
    	return this;
    }
    
    public MenuItemImpl setTitle(int titleRes) {
    	return setTitle(menu.getContext().getString(titleRes));
    }
    
    public MenuItemImpl setIcon(Drawable icon) {
    	// Clearing the resource id makes getIcon return this drawable; setIconResource clears the
    	// drawable in turn, so the last of the two setters wins.
    	this.iconResourceId = 0;
    	this.icon = icon;
    	menu.updateIfNeeded(false);
    	return this;
    }

    public MenuItemImpl setIconResource(int iconResId) {
        this.icon = null;
        this.iconResourceId = iconResId;
        menu.updateIfNeeded(false);
        return this;
    }
    
    public MenuItemImpl setActionViewResource(int iconResId) {
        this.actionViewResourceId = iconResId;
        menu.updateIfNeeded(false);
        return this;
    }

    /**
     * Loads a new drawable from actionViewResourceId on each call, or returns null when it is 0.
     */
    public Drawable getIconFromResource() {    
        return actionViewResourceId != 0 ? menu.getResources().getDrawable(actionViewResourceId) : null;
    }

    public CharSequence getTitle() {
    	return title;
    }
    
    public Drawable getIcon() {
    	if (icon != null) {
            return icon;
        } else if (iconResourceId != 0) {
            return menu.getResources().getDrawable(iconResourceId);
        } else {
            return null;
        }
    }
    
    public int getOrder() {
    	return order;
    }
    
    public Intent getIntent() {
    	return intent;
    }
    
    public int getGroupId() {
        return groupId;
    }
    
    public int getItemId() {
        return itemId;
    }
    
    public boolean isVisible() {
    	return (flags & HIDDEN_FLAG) == 0;
    }
    
    public boolean isExclusive() {
    	return (flags & EXCLUSIVE_FLAG) == 1;
    }
    
    public boolean isCheckable() {
    	return (flags & CHECKABLE_FLAG) != 0;
    }
    
    public boolean isExpanded() {
    	return (flags & EXPANDED_FLAG) == EXPANDED_FLAG;
    }
    
    /**
     * Unlike the display setters, changing the intent does not request a menu update.
     */
    public MenuItemImpl setIntent(Intent intent) {
    	this.intent = intent;
    	return this;
    }

    public boolean hasSubMenu() {
        return submenu != null;
    }
    
    void setSubMenu(BadgedView view) {
        this.submenu = view;
    }
    
    BadgedView getSubMenu() {
        return submenu;
    }
    
    /**
     * Whether the item's icon takes the theme's colour filter where it is shown.
     */
    public MenuItemImpl setColorFilterEnabled(boolean enabled) {
        this.colorFilterEnabled = enabled;
        menu.updateIfNeeded(false);
        return this;
    }

    public boolean isColorFilterEnabled() {
        return colorFilterEnabled;
    }

    void setActionRequested(boolean requested) {
    	this.actionRequested = requested;
    }
    
    void setKeepOpen(boolean flag) {
    	this.keepOpen = flag;
    }
    
    boolean isKeepOpen() {
    	return this.keepOpen;
    }
    
    boolean isActionRequested() {
    	return this.actionRequested;
    }

    public boolean invoke() {
        // A click listener returning true ends handling at once, before the menu callback sees the
        // item.
        boolean shouldInvoke = (clickListener != null) &&
        		clickListener.onItemClick(this);
        
        if (shouldInvoke) {
        	return shouldInvoke;
        }
        
        shouldInvoke = menu.dispatchItemSelected(
        		menu.getRootMenu(), this);
        
        if (shouldInvoke) {
        	return shouldInvoke;
        }
        
        // The runnable takes precedence over the intent; only one of them runs.
        if (runnable != null) {
            runnable.run();
            shouldInvoke = true;
        } else {
            if (intent != null) {
                try {
                	menu.getContext().startActivity(intent);
                	shouldInvoke = true;
                } catch (ActivityNotFoundException e) {
                    // A missing target activity is only logged, and invoke then returns false.
                    Log.e(LOG_TAG, "Can't find activity to handle intent; ignoring", e);
                }
            }
        }
        
    	return shouldInvoke;
    }
    
    /**
     * Asks the menu's onItemPrepared first; if that returns false, runs the runnable if any, and
     * never starts the intent.
     */
    public boolean invokeSecondary() {
        boolean shouldInvoke = menu.dispatchItemPrepared(
        		menu.getRootMenu(), this);
        
        if (shouldInvoke) {
        	return shouldInvoke;
        }
        
        if (runnable != null) {
            runnable.run();
            shouldInvoke = true;
        }
        
    	return shouldInvoke;
    }
}
