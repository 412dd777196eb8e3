/*
 * Builds the menu-editing dialog for either the workspace or the all-apps screen. createMenuDialog
 * stores the activity and mode in fields and fills a list of entries, each with a numeric value,
 * an icon and a label. It sets a custom title and hands the list to a MenuItemAdapter. When OK is
 * pressed, MenuOkClickListener reads the same fields back to decide where the adapter's masks are
 * saved. Those fields therefore belong to the most recent dialog this factory built.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class MenuDialogFactory {

	/**
	 * Read by MenuOkClickListener when OK is pressed; another createMenuDialog call overwrites it.
	 */
	Activity activity;
	boolean workspace;

	public Dialog createMenuDialog(Activity activity, boolean isWorkspace) {

		this.activity = activity;
		this.workspace = isWorkspace;

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				this.activity, AlertDialog.THEME_HOLO_DARK);

		ArrayList<MenuEntry> mMenuList = new ArrayList<MenuEntry>();		
		// Within each branch every numeric value is a distinct power of two, from 2 to 1024 for
		// the workspace and from 2 to 512 for all apps, so no two entries share a bit.
		if(workspace) {
			// Entries reach the adapter in insertion order, not in order of their values; e.g.
			// theme shop, with 128, is third.
			mMenuList.add(new MenuEntry(this, 2, R.drawable.ic_add, this.activity.getString(R.string.menu_add)));
			mMenuList.add(new MenuEntry(this, 4, R.drawable.ic_themesettings, this.activity.getString(R.string.menu_theme_settings)));
			mMenuList.add(new MenuEntry(this, 128, R.drawable.ic_themeshop, this.activity.getString(R.string.menu_theme_shop)));
			mMenuList.add(new MenuEntry(this, 8, R.drawable.ic_launcher_settings, this.activity.getString(R.string.menu_launcher_settings)));
			mMenuList.add(new MenuEntry(this, 16, R.drawable.ic_system_settings, this.activity.getString(R.string.menu_settings)));
			mMenuList.add(new MenuEntry(this, 32, R.drawable.ic_wallpaper_change, this.activity.getString(R.string.menu_wallpaper))); 				
			mMenuList.add(new MenuEntry(this, 64, R.drawable.ic_liveback_on, this.activity.getString(R.string.menu_liveback_settings)));
			mMenuList.add(new MenuEntry(this, 256, R.drawable.ic_grid_settings, this.activity.getString(R.string.menu_workspace_grid_settings)));
			mMenuList.add(new MenuEntry(this, 512, R.drawable.ic_homescreen_settings, this.activity.getString(R.string.menu_workspace_settings))); 
			mMenuList.add(new MenuEntry(this, 1024, R.drawable.ic_screen_auto_rotation_on, this.activity.getString(R.string.menu_screen_auto_orientation)));
		} else {
			// The same values name different items in this list; e.g. 512 is search here but home
			// screen settings on the workspace.
			mMenuList.add(new MenuEntry(this, 512, R.drawable.ic_menuselect_search, this.activity.getString(R.string.menu_search), true));
			mMenuList.add(new MenuEntry(this, 2, R.drawable.ic_allapps_edit, this.activity.getString(R.string.menu_allapps_edit), true)); 
        	mMenuList.add(new MenuEntry(this, 4, R.drawable.ic_allapps_sort, this.activity.getString(R.string.menu_allapps_sort)));	
        	mMenuList.add(new MenuEntry(this, 8, R.drawable.ic_launcher_settings, this.activity.getString(R.string.menu_launcher_settings)));
        	mMenuList.add(new MenuEntry(this, 16, R.drawable.ic_playstore, this.activity.getString(R.string.menu_market)));
        	mMenuList.add(new MenuEntry(this, 64, R.drawable.ic_grid_settings, this.activity.getString(R.string.menu_allapps_grid_settings)));	
        	mMenuList.add(new MenuEntry(this, 32, R.drawable.ic_manage_applications, this.activity.getString(R.string.menu_manage_apps)));
        	mMenuList.add(new MenuEntry(this, 128, R.drawable.ic_allapps_settings, this.activity.getString(R.string.menu_allapps_settings)));
        	mMenuList.add(new MenuEntry(this, 256, R.drawable.ic_themeshop, this.activity.getString(R.string.menu_theme_shop)));
		}			
		
		// Inflated without a parent because setCustomTitle places it in the dialog's title area.
		View mCustomTitle = this.activity.getLayoutInflater()
				  .inflate(R.layout.snow_menu_chooser_title_layout, null, false);
		TextView mTitleView = (TextView)mCustomTitle
				.findViewById(R.id.snow_menu_chooser_title_layout_alertTitle);
		// Handed to the adapter rather than filled in here.
		TextView mMessageView = (TextView)mCustomTitle
				.findViewById(R.id.snow_menu_chooser_title_layout_menu_count);
		mTitleView.setText(workspace ? R.string.snowmenu_edit_title : R.string.allapps_menu_edit_title);
		
		final MenuItemAdapter mAdapter = new MenuItemAdapter(this,
				this.activity, mMenuList, 5, mMessageView);
		
		mBuilder.setCustomTitle(mCustomTitle);
		// With a null listener the builder adds no item click handling, so tapping a row neither
		// dismisses the dialog nor reports a click; changes are applied only through OK.
		mBuilder.setAdapter(mAdapter, null);
		// Only the positive button saves, and its listener shares the same adapter instance that
		// backs the list.
		mBuilder.setPositiveButton(this.activity.getResources().getString(android.R.string.ok),
				new MenuOkClickListener(this, mAdapter));

        return mBuilder.create();
	}
}
