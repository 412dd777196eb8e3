/*
 * Keeps a list of MenuItemImpl entries sorted by a combined category-and-order key, plus a
 * separate list of ActionBarItem entries. Adding or changing an item goes through updateIfNeeded,
 * which asks the presenter to rebuild its view unless updates are blocked, in which case the
 * request is remembered and replayed on unblocking. performItemAction runs the item's invoke chain
 * and hands any sub menu to the presenter, and visible, action and overflow lists are filtered on
 * demand from the sorted list.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;

/**
 * Holds menu items, kept sorted by category and order, and action items.
 */
public class Menu {

	private Context context;
	private Resources resources;
	/** Mask for the category part of the order. */
	static final int CATEGORY_MASK = 0xFFFF0000;
	/** Mask for the item order. */
	static final int CATEGORY_MASK_ORDER = 0x0000FFFF;
	/** Shift of the category within the order. */
	static final int CATEGORY_SHIFT = 16;
	/** Sort priority of each category. */
	private static final int[] CATEGORY_ORDER = { 1,
			4, 5, 3, 2, 0,
	};
	/**
	 * Receives item selection, preparation and change events; when null, both dispatch methods
	 * report false.
	 */
	private MenuEventListener callback;
	/**
	 * Rebuilds the menu view on updates and shows sub menus; with none set, updates do nothing.
	 */
	private MenuPresenter presenter;
	private View headerView;
	private boolean qwertyMode = false;
	/** Whether an update was requested while updates were blocked. */
	boolean dirty;
	/**
	 * True between blockUpdates and unblockUpdates; calls are not counted, so one unblock ends any
	 * number of blocks.
	 */
	private boolean refreshBlocked;
	private ArrayList actions;
	/**
	 * MenuItemImpl entries sorted by combined order, kept so by findInsertIndex.
	 */
	private ArrayList items;
	private ArrayList cache;
	/**
	 * Shared result buffer for getVisibleItems, getActionItems and getOverflowItems; each call
	 * clears and refills it, so a list returned earlier changes on the next call to any of them.
	 */
	private ArrayList visibleItems;

	public Menu(Context context) {
		this.context = context;
		this.items = new ArrayList();
		this.visibleItems = new ArrayList();
		this.resources = context.getResources();
		this.actions = new ArrayList();
	}

	public Context getContext() {
		return context;
	}

	Resources getResources() {
		return resources;
	}

	/**
	 * Converts the caller's order into the sorted key, inserts the new item after any with an
	 * equal or lower key, then requests an update that may toggle visibility.
	 */
	private MenuItemImpl addInternal(int groupId, int itemId, int order,
			CharSequence title) {
		final int ordering = combineCategoryOrder(order);
		final MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, ordering,
				title);
		final int insertIndex = findInsertIndex(items, ordering);
		items.add(insertIndex, item);
		updateIfNeeded(true);
		return item;
	}

	/**
	 * Uses group 0, id 0 and order 0, which maps to category priority 1, so the key is 0x00010000.
	 */
	public MenuItemImpl add(CharSequence title) {
		return addInternal(0, 0, 0, title);
	}

	public MenuItemImpl add(int titleRes) {
		return addInternal(0, 0, 0, resources.getString(titleRes));
	}

	public MenuItemImpl add(int groupId, int itemId, int order,
			CharSequence title) {
		return addInternal(groupId, itemId, order, title);
	}

	public MenuItemImpl add(int groupId, int itemId, int order, int titleRes) {
		return addInternal(groupId, itemId, order, resources.getString(titleRes));
	}

	public BadgedView addSubMenu(CharSequence title) {
		return addSubMenu(0, 0, 0, title);
	}

	public BadgedView addSubMenu(int titleRes) {
		return addSubMenu(0, 0, 0, resources.getString(titleRes));
	}

	/**
	 * Adds a normal item and attaches a new BadgedView built over this menu and that item as its
	 * sub menu; performItemAction later passes it to the presenter.
	 */
	public BadgedView addSubMenu(int groupId, int itemId, int order,
			CharSequence title) {

		final MenuItemImpl item = addInternal(groupId, itemId, order, title);
		final BadgedView subMenu = new BadgedView(context, this, item);
		item.setSubMenu(subMenu);
		return subMenu;
	}

	public BadgedView addSubMenu(int groupId, int itemId, int order,
			int titleRes) {
		return addSubMenu(groupId, itemId, order, resources.getString(titleRes));
	}

	public int size() {
		return items.size();
	}

	public MenuItemImpl getItem(int index) {
		return (MenuItemImpl) items.get(index);
	}

	ArrayList getVisibleItems() {
		visibleItems.clear();

		final int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			MenuItemImpl item = (MenuItemImpl) items.get(i);
			if (item.isVisible())
				visibleItems.add(item);
		}

		return visibleItems;
	}

	/**
	 * Visible items whose expanded flag is set; new items start collapsed, so they land in the
	 * overflow list until setExpanded(true).
	 */
	ArrayList getActionItems() {
		visibleItems.clear();

		final int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			MenuItemImpl item = (MenuItemImpl) items.get(i);
			if (item.isVisible() && item.isExpanded())
				visibleItems.add(item);
		}

		return visibleItems;
	}

	/**
	 * Visible items without the expanded flag; together with getActionItems this splits the
	 * visible items with no overlap.
	 */
	ArrayList getOverflowItems() {
		visibleItems.clear();

		final int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			MenuItemImpl item = (MenuItemImpl) items.get(i);
			if (item.isVisible() && !item.isExpanded())
				visibleItems.add(item);
		}

		return visibleItems;
	}

	ArrayList getItemList() {
		return items;
	}

	private int indexOfItemId(int id) {
		final ArrayList items = this.items;

		final int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			MenuItemImpl item = (MenuItemImpl) items.get(i);

			if (item.getItemId() == id) {
				return i;
			}
		}

		return -1;
	}

	public MenuItemImpl findItem(int id) {
		return (MenuItemImpl) items.get(indexOfItemId(id));
	}

	/**
	 * Replaces the category in the upper bits of the order with its sort
	 * priority and keeps the item order in the lower bits.
	 * 
	 * @param order
	 *            The ordering integer that the {@link Menu#add} methods accept.
	 * @return The order with the category's priority in the higher order bits.
	 */
	private static int combineCategoryOrder(int order) {
		// The arithmetic shift keeps the sign, so an order with the top bit set, such as -1, gives
		// a negative index and is rejected.
		int categoryOrder = (order & CATEGORY_MASK) >> CATEGORY_SHIFT;

		if (categoryOrder < 0 || categoryOrder >= CATEGORY_ORDER.length) {
			throw new IllegalArgumentException(
					"order does not contain a valid category.");
		}

		// Example: order 0x00020005 has category 2, which CATEGORY_ORDER maps to priority 5,
		// giving 0x00050005; category 6 or above throws.
		categoryOrder = CATEGORY_ORDER[categoryOrder] << CATEGORY_SHIFT;
		return categoryOrder | (order & CATEGORY_MASK_ORDER);
	}

	/**
	 * Finds an insertion index for a given order in a list of
	 * orderable-categorizable objects. If a menu item having the same order
	 * already exists, the new insertion index will be behind that.
	 * 
	 * @param items
	 *            The list of orderable-categorizable objects, in-order.
	 * @param order
	 *            The order to insert.
	 */
	private static int findInsertIndex(ArrayList items, int order) {
		// Scans from the end for the last item whose key is not above the new one. Example: keys
		// 0x10000, 0x10003, 0x50000 and new key 0x10003 give index 2, after the equal key; an
		// empty list gives 0.
		for (int i = items.size() - 1; i >= 0; i--) {
			final MenuItemImpl item = (MenuItemImpl) items.get(i);
			if (item.getOrder() <= order) {
				return i + 1;
			}
		}

		return 0;
	}

	boolean dispatchItemSelected(Menu menu, MenuItemImpl item) {
		return callback != null && callback.onItemSelected(menu, item);
	}

	boolean dispatchItemPrepared(Menu menu, MenuItemImpl item) {
		return callback != null && callback.onItemPrepared(menu, item);
	}

	/**
	 * Runs the item's invoke chain and, for an item with a sub menu, asks the presenter to show it
	 * whether or not invoke reported handling; a null item gives false.
	 */
	public boolean performItemAction(MenuItemImpl item, int flags) {
		boolean handled = false;

		if (item == null) {
			handled = false;

		} else {
			handled = item.invoke();

			if (item.hasSubMenu()) {
				final BadgedView subMenu = item.getSubMenu();
				presenter.showSubMenu(subMenu);
			}
		}

		return handled;
	}

	public boolean performItemShortcut(MenuItemImpl item, int flags) {
		if (item == null) {
			return false;
		}

		final boolean handled = item.invokeSecondary();

		return handled;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Interface
	// /////////////////////////////////////////////////////////////////////////

	public Menu getRootMenu() {
		return this;
	}

	public void setCallback(MenuEventListener callback) {
		this.callback = callback;
	}

	public void onItemsChanged() {
		if (callback != null)
			callback.onMenuChanged(this);
	}

	public void setPresenter(MenuPresenter presenter) {
		this.presenter = presenter;
	}

	public void clearPresenter() {
		this.presenter = null;
	}

	/**
	 * Each changed item triggers its own update; wrap the call in blockUpdates and unblockUpdates
	 * to coalesce them.
	 */
	public void setGroupVisible(int groupId, boolean visible) {
		final ArrayList items = this.items;

		final int itemsSize = items.size();
		for (int i = 0; i < itemsSize; i++) {
			MenuItemImpl item = (MenuItemImpl) items.get(i);
			if (item.getGroupId() == groupId)
				item.setVisible(visible);
		}
	}

	public void setQwertyMode(boolean isQwerty) {
		this.qwertyMode = isQwerty;
	}

	/**
	 * @see #setQwertyMode(boolean)
	 */
	public boolean isQwertyMode() {
		return qwertyMode;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void blockUpdates() {
		if (!refreshBlocked) {
			refreshBlocked = true;
			dirty = false;
		}
	}

	public void unblockUpdates() {
		refreshBlocked = false;
		// Replays deferred requests as one update with toggleVisibility false.
		if (dirty) {
			dirty = false;
			updateIfNeeded(false);
		}
	}

	void updateIfNeeded(boolean toggleVisibility) {
		if (!refreshBlocked) {
			performUpdate(toggleVisibility);
		} else {
			dirty = true;
		}
	}

	/**
	 * Blocks updates while the presenter rebuilds, so item setters it triggers mark the menu dirty
	 * instead of recursing; unblocking then runs a follow-up update.
	 */
	private void performUpdate(boolean toggleVisibility) {
		if (presenter != null) {
			blockUpdates();
			presenter.updateMenuView(toggleVisibility);
			unblockUpdates();
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// Action layout interface
	// /////////////////////////////////////////////////////////////////////////

	public ActionBarItem addActionItem(int layoutResId, int viewId, int groupId) {
		ActionBarItem item = new ActionBarItem(this, groupId, viewId, layoutResId);
		actions.add(item);
		return item;
	}

	public ActionBarItem addActionItem(ActionBarItem item) {
		if (item != null) {
			actions.add(item);
		}
		return item;
	}

	public ArrayList getActionItemList() {
		return actions;
	}

	private int indexOfActionId(int id) {
		final ArrayList actions = this.actions;

		final int actionsSize = actions.size();
		for (int i = 0; i < actionsSize; i++) {
			ActionBarItem actionItem = (ActionBarItem) actions.get(i);

			if (actionItem.getViewId() == id) {
				return i;
			}
		}

		return -1;
	}

	public ActionBarItem findActionItem(int id) {
		return (ActionBarItem) actions.get(indexOfActionId(id));
	}
}
