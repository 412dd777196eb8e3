/*
 * Drives the launcher's menu bar and its context bar. It finds the bar views in the launcher's
 * root view, wires them together, and owns the main Menu, whose contents the Launcher builds as
 * its ActionBarCallback. initMenu must run first; until then the reload methods do nothing.
 * startActionModeAnimated starts a context action mode: it finishes any running SnowActionMode,
 * hides the menu bar and shows the context view. actionMode and contextModeActive hold that state,
 * and the show, hide and refresh methods read them. The methods at the end are aliases for these
 * same operations.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.dlto.atom.launcher.R;

public class SnowActionBarController implements MenuEventListener {
  private static final String LOG_TAG = "SnowActionBar";

  public static final int DISPLAY_MODE_MENU = 5;
  public static final int DISPLAY_MODE_CONTEXT = 3;
  public static final int DISPLAY_MODE_HANDLE = 2;

  SnowActionBarView actionBarView;
  SnowActionBarContextView contextView;
  /**
   * The Launcher, which builds and prepares the menu and handles its item events.
   */
  private ActionBarCallback callback;
  private SnowActionBarHandleView handleView;
  private Menu menu;
  private boolean overflowEnabled = true;
  Context context;
  private Context themedContext;
  /**
   * The one running mode, or null. SnowActionMode.expandActionView sets it back to null when the
   * mode ends.
   */
  SnowActionMode actionMode;
  /**
   * A Handler built with no arguments binds to the looper of the thread that creates the
   * controller.
   */
  final Handler handler = new Handler();
  /**
   * True while the context bar is shown through toggleContextBar. hideContextBar clears it, and so
   * does the start of every new mode.
   */
  private boolean contextModeActive;
  private SnowActionBarContainer container;
  private Launcher launcher;
  /**
   * Set by initMenu; reloadMenu and reloadMenuNoAnimate do nothing while it is false.
   */
  private boolean started = false;
  private SnowActionBarParentView parentView;

  public SnowActionBarController(final Launcher launcher) {
    callback = launcher;
    // launcher must be set before bindViews, which hands it to the views.
    this.launcher = launcher;
    bindViews(launcher.getRootView());
  }

  private void bindViews(View decor) {
    this.context = decor.getContext();
    this.actionBarView = (SnowActionBarView) decor.findViewById(R.id.snow_menu_action_bar);
    this.contextView = (SnowActionBarContextView) decor.findViewById(R.id.snow_menu_action_context_bar);
    this.container = (SnowActionBarContainer) decor.findViewById(R.id.snow_menu_action_context_bar_container);
    this.handleView = (SnowActionBarHandleView) decor.findViewById(R.id.snow_menu_action_bar_handle);
    this.parentView = (SnowActionBarParentView) decor.findViewById(R.id.snow_menu_action_bar_parent);

    // Only these three views are checked, and a layout that lacks one of them fails here.
    if(actionBarView == null || contextView == null || container == null) {
      throw new IllegalStateException(this.getClass().getSimpleName() + " can only be used " +
              "with a compatible window decor layout");
    }

    container.setActionView(actionBarView);
    container.setLauncher(launcher);

    actionBarView.setContextView(contextView);
    actionBarView.setLauncher(launcher);
    contextView.setLauncher(launcher);

    parentView.setSnowActionBarView(actionBarView);
    parentView.setSnowActionBarFixedHandle(handleView);

    // Menu events come back to onItemSelected and onItemPrepared below.
    this.menu = new Menu(this.context);
    this.menu.setCallback(this);

    handleView.setOnClickListener(new SnowActionBarClickListener(this));
  }

  void initMenu() {
    this.started = true;
    // Updates are blocked while the callback builds the menu, and finally unblocks them even if
    // the callback throws.
    this.menu.blockUpdates();

    try {
      this.callback.onCreateMenu(this.menu);
      this.callback.onPrepareMenu(this.menu);
    } finally {
      this.menu.unblockUpdates();
    }

    // The handle and the menu are bound only after the menu has been filled.
    this.actionBarView.setFixedHandle(this.handleView);
    this.actionBarView.setMenu(this.menu, null);
  }

  void collapseMenu() {
    this.actionBarView.setOpen(false);
  }

  /**
   * Prepares the menu again but does not create it again. openOverflow also serves as the animate
   * flag, and showMenu does nothing if the bar is already visible or a mode is running.
   */
  void reloadMenu(boolean openOverflow) {
    if(this.started) {
      dismissPopups();
      populateMenu();
      this.actionBarView.setFixedHandle(this.handleView);
      this.actionBarView.setMenu(this.menu, null);

      showMenu(openOverflow, openOverflow);
    }
  }

  void reloadMenuNoAnimate() {
    if(this.started) {
      dismissPopups();
      populateMenu();
      this.actionBarView.setFixedHandle(this.handleView);
      this.actionBarView.setMenu(this.menu, null);
    }
  }

  /**
   * Runs only onPrepareMenu, so the items created by onCreateMenu are kept and updated.
   */
  void populateMenu() {
    this.menu.blockUpdates();

    try {
      this.callback.onPrepareMenu(this.menu);
    } finally {
      this.menu.unblockUpdates();
    }
  }

  public void setCustomView(int res) {
    // Inflates with the theme from getMenuContext and uses actionBarView for layout params without
    // attaching the view.
    LayoutInflater inflater = LayoutInflater.from(getMenuContext());
    onViewChanged(inflater.inflate(res, this.actionBarView, false));
  }

  public void onViewChanged(View view) {
  }

  public void setPrimaryBackground(Drawable dr) {
    this.container.setPrimaryBackground(dr);
  }

  public void setStackedBackground(Drawable dr) {
    this.container.setStackedBackground(dr);
  }

  public CharSequence getTitle() {
    return this.actionBarView.getTitle();
  }

  public int getDisplayOptions() {
    return this.actionBarView.getDisplayOptions();
  }

  @Override
  public void onMenuChanged(Menu menu) {
  }

  @Override
  public boolean onItemSelected(Menu menu, MenuItemImpl menuItem) {
    boolean result = true;

    // Item selection goes to onMenuItemSelected. When the callback handles it, the menu is
    // prepared again and true is returned.
    if (this.callback.onMenuItemSelected(menuItem)) {
      populateMenu();
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public boolean onItemPrepared(Menu menu, MenuItemImpl menuItem) {
    boolean result = true;

    // This path uses onMenuItemClick with the same rule for preparing the menu again.
    if (this.callback.onMenuItemClick(menuItem)) {
      populateMenu();
    } else {
      result = false;
    }

    return result;
  }

  public ActionModeItem startActionMode(MenuCallback callback) {
    return startActionModeAnimated(callback, true);
  }

  public ActionModeItem startActionModeAnimated(MenuCallback callback, boolean animate) {
    // Any running mode is finished first, which sets actionMode to null.
    if(this.actionMode != null) {
      this.actionMode.expandActionView();
    }

    this.actionBarView.dismissPopups();

    if(actionBarView.getMovingTargetWithThis() != null) {
      actionBarView.getMovingTargetWithThis().setVisibility(View.INVISIBLE);
    }

    // The new mode starts with its context bar not shown.
    this.contextModeActive = false;
    this.container.bringToFront();

    this.contextView.clearViews();
    SnowActionMode menuSubMenu = new SnowActionMode(this, callback);

    // startMode asks the callback to fill the mode's menu. On false the mode is dropped and null
    // is returned.
    if(menuSubMenu.startMode()) {
      menuSubMenu.collapseActionView();

      this.contextView.initWithMode(menuSubMenu, animate);
      hideActionBars(true, animate);
      // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, announcing the swap from menu bar to
      // context bar.
      this.contextView.sendAccessibilityEvent(32);
      // actionMode is set only after the mode has started.
      this.actionMode = menuSubMenu;

      // Checkable modes hide the context view at once, without animation.
      if(menuSubMenu.isCheckable()) {
        this.contextView.animateFade(View.GONE, false);
      }
    } else {
      menuSubMenu = null;
    }

    return menuSubMenu;
  }

  public void attachContextBar() {
    // Requires a running actionMode. Runs the mode callback again through collapseActionView,
    // refreshes the context view from it, then posts a layout request so the layout happens after
    // the update.
    this.actionMode.collapseActionView();
    this.contextView.updateMode(this.actionMode);
    this.contextView.post(new ContextBarLayoutRunnable(this));
  }

  public void toggleContextBar(boolean animate) {
    if(this.actionMode != null) {
      // When the bar is already shown, this attaches it again and scale-animates it rather than
      // hiding it; hideContextBar does the hiding.
      if(this.contextModeActive) {
        reshowContextBar();
      } else {
        this.contextModeActive = true;
        this.actionMode.notifyShown();

        attachContextBar();

        this.contextView.animateFade(View.VISIBLE, animate);
      }
    }
  }

  public void hideContextBar(boolean animate) {
    // Does nothing unless a mode's bar is shown, so repeated calls notify the mode only once.
    if(this.actionMode != null && this.contextModeActive) {
      this.contextModeActive = false;
      this.actionMode.notifyHidden();

      this.contextView.animateFade(View.GONE, animate);
    }
  }

  public void reshowContextBar() {
    attachContextBar();
    this.contextView.animateMenuScale(true);
  }

  public boolean isContextBarShown() {
    return this.contextModeActive;
  }

  public void finishActionMode() {
    if(this.actionMode != null) {
      this.actionMode.expandActionView();
    }
  }

  public boolean isMenuVisible() {
    return this.container.getVisibility() == View.VISIBLE;
  }

  public boolean isOverflowOpen() {
    return this.actionBarView.isOverflowOpen();
  }

  void hideMenuView() {
    // Hides at once without animation, and only when the bar is not already INVISIBLE.
    if(this.actionBarView.getVisibility() != View.INVISIBLE) {
      this.actionBarView.dismissPopups();
      this.actionBarView.animateVisibility(View.INVISIBLE, false);
    }
  }

  void dismissPopups() {
    this.actionBarView.dismissPopups();
  }

  public void showMenu(boolean openOverflow, boolean animate) {
    // Does nothing while a mode runs, so the menu bar stays hidden behind the context bar.
    if(this.actionBarView.getVisibility() != View.VISIBLE  && this.actionMode == null) {
      showMenuBar();
      this.actionBarView.animateShow(openOverflow, animate);
    }
  }

  void hideContextView() {
    this.contextView.setVisibility(View.GONE);
  }

  void hideActionBars(boolean showContextView, boolean animate) {
    // Closes the overflow first so that no open state remains while the bar fades to GONE.
    this.actionBarView.setOpen(false);

    this.actionBarView.animateFade(View.GONE, animate);
    this.contextView.animateVisibility(!showContextView ? View.GONE : View.VISIBLE, animate);
  }

  public Context getThemedContext() {
    // Returns the base context; the theme-wrapped context comes from getMenuContext.
    return this.context;
  }

  public SnowActionBarView getMenuView() {
    return this.actionBarView;
  }

  public View getContextView() {
    return this.contextView;
  }

  public Context getMenuContext() {
    // Resolved once and cached. It wraps the context only when actionBarWidgetTheme names a theme
    // other than the context's own; for example, a resourceId of 0 keeps the base context.
    if(this.themedContext == null) {
      TypedValue outValue = new TypedValue();
      this.context.getTheme().resolveAttribute(android.R.attr.actionBarWidgetTheme, outValue, true);
      int themeId = outValue.resourceId;

      if(themeId != 0 && this.context.getThemeResId() != themeId) {
        this.themedContext = new ContextThemeWrapper(this.context, themeId);
      }
      else {
        this.themedContext = this.context;
      }
    }

    return this.themedContext;
  }

  void showMenuBar() {
    this.container.bringToFront();
    this.container.setAlpha(1.0F);
  }

  boolean isContextViewVisible() {
    return (this.contextView != null) && (this.contextView.getVisibility() == View.VISIBLE);
  }

  boolean isActionModeActive() {
    // A mode counts as active only while it is non-null and enabled.
    return (this.actionMode != null) && (this.actionMode.isEnabled());
  }

  void toggleMenuBar() {
    this.actionBarView.toggleOverflow();
  }

  void setOverflowEnabled(boolean enabled) {
    this.overflowEnabled = enabled;
  }

  boolean isOverflowEnabled() {
    return this.overflowEnabled;
  }

  void setMenuVisible(boolean visible) {
    // INVISIBLE keeps the container's layout space, unlike GONE.
    this.container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  // The edit bar of the apps views: their names for the operations above.

  public ActionModeItem start(MenuCallback callback, boolean animate) {
    return startActionModeAnimated(callback, animate);
  }

  public ActionModeItem startEditMode(MenuCallback callback, boolean animate) {
    return startActionModeAnimated(callback, animate);
  }

  public void show(boolean animate) {
    showMenu(false, animate);
  }

  public void showEditBar(boolean animate) {
    showMenu(false, animate);
  }

  /**
   * Whether the bar is open; a drag that starts closes it with its popups (hide).
   */
  public boolean isVisible() {
    // Reports whether the overflow is open, as isMenuShowing and isPopupShowing also do.
    return isOverflowOpen();
  }

  public boolean isMenuShowing() {
    return isOverflowOpen();
  }

  public boolean isPopupShowing() {
    return isOverflowOpen();
  }

  public void hide() {
    // Dismisses popups before closing the overflow.
    dismissPopups();
    collapseMenu();
  }

  public void dismissMenu() {
    hide();
  }

  public void dismissPopup() {
    hide();
  }

  public boolean isSelectionMode() {
    // These three methods all report contextModeActive.
    return isContextBarShown();
  }

  public boolean isSelectionActive() {
    return isContextBarShown();
  }

  public boolean isTrayExpanded() {
    return isContextBarShown();
  }

  public void exitSelectionMode(boolean animate) {
    hideContextBar(animate);
  }

  public void exitSelection(boolean animate) {
    hideContextBar(animate);
  }

  public void collapseTray(boolean animate) {
    hideContextBar(animate);
  }

  public void setSelectionActive(boolean active) {
    // Both setters only store the overflowEnabled flag.
    setOverflowEnabled(active);
  }

  public void setSelectionActionsEnabled(boolean enabled) {
    setOverflowEnabled(enabled);
  }

  /**
   * Prepares the current action mode's bar again after its selection changed.
   */
  public void refresh() {
    refresh(false);
  }

  /**
   * As refresh(); a context bar already shown is scaled in again when animate is set.
   */
  public void refresh(boolean animate) {
    if (this.actionMode != null) {
      // Scales in only when animating a bar that is already shown. Otherwise the bar is attached
      // again with no animation, including when it is not shown.
      if (animate && this.contextModeActive) {
        reshowContextBar();
      } else {
        attachContextBar();
      }
    }
  }
}
