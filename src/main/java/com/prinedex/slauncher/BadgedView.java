/*
 * Menu that wraps another menu and one item record. Callbacks and the root menu both resolve to
 * the wrapped menu, and an item selection is offered to this menu first, then to the wrapped one.
 * The icon setters write to the item record and return this for chaining.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BadgedView extends Menu {

	private Menu wrapped;
	private MenuItemImpl info;

	public BadgedView(Context context, Menu wrapped, MenuItemImpl info) {
		super(context);
		this.wrapped = wrapped;
		this.info = info;
	}

	public Menu getWrapped() {
		return wrapped;
	}

	public MenuItemImpl getInfo() {
		return info;
	}

	@Override
	public void setCallback(MenuEventListener callback) {
		wrapped.setCallback(callback);
	}

	@Override
	public Menu getRootMenu() {
		return wrapped;
	}

	@Override
	boolean dispatchItemSelected(Menu menu, MenuItemImpl item) {
		return super.dispatchItemSelected(menu, item) || wrapped.dispatchItemSelected(menu, item);
	}

	public BadgedView setIcon(Drawable icon) {
		info.setIcon(icon);
		return this;
	}

	public BadgedView setIcon(int resId) {
		info.setIconResource(resId);
		return this;
	}

}
