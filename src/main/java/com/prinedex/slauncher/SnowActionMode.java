/*
 * Context action mode owned by SnowActionBarController. It keeps its own Menu with itself as
 * listener, and shows its title, subtitle and custom view in the controller's context view. Its
 * MenuCallback is asked to fill the menu in startMode (onSubMenuSelected), to update it in
 * collapseActionView (onSubMenuDismissed), and to handle item events. expandActionView ends the
 * mode and clears the callback, after which those calls do nothing.
 */
package com.prinedex.slauncher;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

class SnowActionMode extends ActionModeItem implements MenuEventListener {
    final SnowActionBarController controller;
    /**
     * Held weakly so the mode does not keep the view alive; getCustomView returns null once the
     * view is collected.
     */
    private WeakReference customViewRef;
    private MenuCallback callback;
    private Menu menu;

    public SnowActionMode(SnowActionBarController controller, MenuCallback callback) {
        this.controller = controller;
        this.callback = callback;
        this.menu = new Menu(controller.getThemedContext());
        this.menu.setCallback(this);
    }

    public boolean startMode() {
        // Updates stay blocked while the callback fills the menu, and the callback's return value
        // decides whether the mode starts.
        this.menu.blockUpdates();

        boolean result;
        try {
            result = this.callback.onSubMenuSelected(this, this.menu);
        } finally {
            this.menu.unblockUpdates();
        }

        return result;
    }

    @Override
    public void setCustomView(View view) {
        this.controller.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.controller.contextView.setTitle(title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.controller.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setIcon(int res) {
        // Reads res as a string resource and shows it as the subtitle.
        this.setSubtitle(this.controller.context.getResources().getString(res));
    }

    @Override
    public void setTitleResource(int res) {
        this.setTitle(this.controller.context.getResources().getString(res));
    }

    @Override
    public CharSequence getTitle() {
        return this.controller.contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return this.controller.contextView.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return this.customViewRef != null ? (View) this.customViewRef.get() : null;
    }

    @Override
    public void collapseActionView() {
        // Skipped once the mode has ended and callback is null.
        if(this.callback != null) {
            this.menu.blockUpdates();

            try {
                this.callback.onSubMenuDismissed(this, this.menu);
            } finally {
                this.menu.unblockUpdates();
            }
        }

    }

    @Override
    public void expandActionView() {
        // Acts only while this is the controller's current mode, so a second call does nothing.
        if(this.controller.actionMode == this) {
            this.controller.actionMode = null;
            MenuCallback oldCallback = this.callback;
            // Cleared before notifying, so later menu events and collapse calls are ignored.
            this.callback = null;

            if(oldCallback != null) {
                oldCallback.onItemAdded(this);
            }

            boolean animate;
            // Animates only when the mode is visible and the device runs API 16 or later.
            if(this.isVisible() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                animate = true;
            } else {
                animate = false;
            }

            // Hides both the menu bar and the context view.
            this.controller.hideActionBars(false, animate);
            this.controller.contextView.resetIfNoCloseButton();
            this.controller.actionBarView.sendAccessibilityEvent(32);

            // The menu bar is shown again unless the mode is checked.
            if(!this.isChecked()) {
                this.controller.actionBarView.animateShow(animate, animate);
            }
        }

    }

    @Override
    public Menu getMenu() {
        return this.menu;
    }

    @Override
    public void onMenuChanged(Menu menu) {
    }

    @Override
    public boolean onItemSelected(Menu menu, MenuItemImpl item) {
        boolean result = false;
        // When the callback handles an item, collapseActionView asks it to update the menu.
        if(this.callback != null && this.callback.onItemSelected(this, item)) {
            this.collapseActionView();
            result = true;
        }

        return result;
    }

    @Override
    public boolean onItemPrepared(Menu menu, MenuItemImpl item) {
        boolean result = false;
        // Deselection follows the same rule through onItemDeselected.
        if(this.callback != null && this.callback.onItemDeselected(this, item)) {
            this.collapseActionView();
            result = true;
        }

        return result;
    }

    /**
     * Requires a running mode, because callback is null after expandActionView. The controller
     * calls this only while actionMode is set.
     */
    public void notifyShown() {
        this.callback.onItemRemoved(this);
    }

    public void notifyHidden() {
        this.callback.onItemChanged(this);
    }
}
