/*
 * Builds and refreshes a horizontal action menu view from a Menu and opens submenu popups anchored
 * to the view of the item that owns them. getMenuView inflates the SnowActionMenuView once, binds
 * it to the menu and then calls updateMenuView. updateMenuView walks the menu's visible items and,
 * through addMenuItem and getItemView, fills each child slot with a spacer or a reused or newly
 * inflated item view. The presenter keeps the menu view, an OverflowButton made in the constructor
 * and the open SubMenuPopup, which clears that field itself on dismiss. Updates do nothing until
 * getMenuView has run.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * MenuPresenter for building action menus.
 */
public class ActionMenuPresenter implements MenuPresenter {

	Context context;
	Menu menu;
	
	/**
	 * Popup most recently opened by showSubMenu; SubMenuPopup.onDismiss sets it back to null.
	 */
	SubMenuPopup subMenuPopup;

	/**
	 * Created lazily by getMenuView; while it is null, updateMenuView and findViewForItem return
	 * early.
	 */
	SnowActionMenuView menuView;
	private LayoutInflater inflater;
	private int menuLayoutRes;
	private int itemLayoutRes;
    private OverflowButton overflowButton;
	
	public ActionMenuPresenter(Context context,
			Menu menu,
			int menuLayoutRes, int itemLayoutRes) {
		this.context = context;
		this.menu = menu;
		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.menuLayoutRes = menuLayoutRes;
		this.itemLayoutRes = itemLayoutRes;
		
		// The field has no value before this point, so the button is always created here;
		// measuring with zero-size UNSPECIFIED specs gives it its natural size before any layout
		// pass.
		if (overflowButton == null) {
            overflowButton = new OverflowButton(this, context);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            overflowButton.measure(spec, spec);
        }
	}

	@Override
	public void initForMenu(Context context, Menu menu) {
	}

    @Override
    public int getId() {
    	return 0;
    }
    
	@Override
	public SnowActionMenuView getMenuView(ViewGroup root) {
		// Inflated and bound only on the first call; later calls reuse the same view and just
		// rebuild its children.
		if (menuView == null) {
			menuView = (SnowActionMenuView) inflater.inflate(menuLayoutRes, root, false);
            menuView.bindPresenter(menu);
		}
		
		// Passing true removes all existing children, so the view is rebuilt from the current item
		// list.
		updateMenuView(true);
		menuView.setPresenter(this);
		return menuView;
	}
	
	public SnowActionMenuItemView createItemView(ViewGroup parent) {
        return (SnowActionMenuItemView) inflater.inflate(itemLayoutRes, parent, false);
    }
	
	protected void addItemView(View itemView, int index) {
        // A view can have only one parent and ViewGroup.addView throws IllegalStateException
        // otherwise, so the view is detached first.
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (parent != null) {
            parent.removeView(itemView);
        }
        menuView.addView(itemView, index);
    }
	
	@Override
    public void updateMenuView(boolean cleared) {
        final SnowActionMenuView menuView = this.menuView;
        if (menuView == null) {
            return;
        }

        // With cleared false the existing children stay, and addMenuItem tries to reuse the child
        // already at each index.
        if (cleared) {
        	this.menuView.removeAllViews();
        }

        if (menu != null) {
            final ArrayList<MenuItemImpl> actionItems = menu.getVisibleItems();
            
            final int itemCount = actionItems.size();
            
            // j counts up from 0 in both branches, so only the source order changes: with three
            // items in landscape, item 2 goes to child 0, item 1 to child 1 and item 0 to child 2.
            int j = 0;
            // In landscape the items are added in reverse order
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                for (int i = itemCount - 1; i >= 0; i--) {
                    j++;
                    addMenuItem(menuView, actionItems, i, j-1);
                }
            }else
            {
                for (int i = 0; i < itemCount; i++) {
                    j++;
                    addMenuItem(menuView, actionItems, i, j-1);
                }
            }
        }
    }

    void addMenuItem(ViewGroup mMenuView, ArrayList<MenuItemImpl> mActionItems,
            int itemIndex, int childIndex) {
        MenuItemImpl item = mActionItems.get(itemIndex);
        // Action-requested items get a blank spacer instead of an item view; weight 1 makes each
        // spacer share leftover width with the other weighted children.
        if (item.isActionRequested()) {
            // Create and add a dummy view to the menu for this item
            View dummy = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            lp.weight = 1;
            menuView.addView(dummy, childIndex, lp);
        } else {
            // The child already at this index is offered for reuse; oldItem is null when that
            // child is not an item view, such as a spacer.
            final View oldView = mMenuView.getChildAt(childIndex);
            MenuItemImpl oldItem = oldView instanceof SnowActionMenuItemView ?
                    ((SnowActionMenuItemView) oldView).getItemData() : null;
            final View itemView = getItemView(item, oldView, mMenuView);
            // Clear any previous "dummy" state to make way for an item.
            if (item != oldItem) {
                itemView.setPressed(false);
                itemView.jumpDrawablesToCurrentState();
            }
            // Only a newly inflated view needs inserting; a reused view is already at this index.
            if (itemView != oldView) {
                addItemView(itemView, childIndex);
            }
        }
    }

    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        // Only SnowActionMenuItemView instances are reused; any other convertView, including a
        // spacer or null, leads to a fresh inflate.
        View reusableView = convertView instanceof SnowActionMenuItemView ? convertView : null;
        SnowActionMenuItemView actionView = reusableView instanceof SnowActionMenuItemView
                ? (SnowActionMenuItemView) reusableView
                : createItemView(parent);
        bindItemView(item, actionView);
        
        SnowActionMenuView menuParent = (SnowActionMenuView) parent;
        final ViewGroup.LayoutParams lp = actionView.getLayoutParams();
        
        // Params from the item layout may not be the menu view's own type, so they are converted
        // by the menu view before the item is added.
        if (!menuParent.checkLayoutParams(lp)) {
            actionView.setLayoutParams(menuParent.generateLayoutParams(lp));
        }

        return actionView;
    }

    public void bindItemView(MenuItemImpl itemData, SnowActionMenuItemView itemView1) {
    	itemView1.bindItem(itemData, 0);
        itemView1.setItemInvoker(menuView);
    }

    @Override
    public boolean showSubMenu(BadgedView subMenu) {
        BadgedView topBadged = subMenu;
        // Climbs the wrapper chain to the level that wraps this presenter's menu, so a nested
        // submenu anchors to the top-level item that opened it.
        while (topBadged.getWrapped() != menu) {
        	topBadged = (BadgedView) topBadged.getWrapped();
        }
        View anchor = findViewForItem( topBadged.getInfo());
        // The constructor always creates overflowButton, so an item with no matching view anchors
        // the popup to that button.
        if (anchor == null) {
            // Find the next best anchor.
            // On devices with an overflow button, we will anchor from there
            if (overflowButton != null) {
                anchor = overflowButton;
            } else {
                // We fail all future attempts to show submenus.
                // We're in a bad state.
                return false;
            }
        }

        // A new popup is made for each call and replaces the stored reference.
        subMenuPopup = new SubMenuPopup(this, context, subMenu);
        subMenuPopup.setAnchorView(anchor);
        subMenuPopup.show();

        return true;
    }

    /**
     * Finds a view within the menu presenter hierarchy that represents
     * the view for the provided menu item descriptor.
     * @param item Item to find the view for.
     * @return The view presenting the data in <code>item</code> or null if not found.
     */
    private View findViewForItem(MenuItemImpl item) {
        final SnowActionMenuView menuView = this.menuView;
        Log.d("SnowMenuPresenter", "findViewForItem parent " + menuView);
        if (menuView == null) {
            return null;
        }

        final int count = menuView.getChildCount();
        // Compares by identity, so only the exact MenuItemImpl bound to a child matches.
        for (int i = 0; i < count; i++) {
            final View child = menuView.getChildAt(i);
            Log.d("SnowMenuPresenter", "findViewForItem" + child);
            if (child instanceof SnowActionMenuItemView &&
                    ((SnowActionMenuItemView) child).getItemData() == item) {
                return child;
            }
        }

        return null;
    }

    @Override
    public void setCallback(SubMenuCallback cb) {
    }

    @Override
    public boolean flagActionItems() {return false;}

    @Override
    public void onCloseMenu(Menu menu, boolean allMenusAreClosing) {
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public boolean expandItemActionView(Menu menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(Menu menu, MenuItemImpl item) {
        return false;
    }

    /**
     * Always returns false; OverflowButton calls it when clicked.
     */
    public boolean isOverflowShowing() {
        return false;
    }
}
