/*
 * Builds and runs the launcher's add-item popup. createDialog makes a themed Dialog, and
 * bindDialogViews fills its two rows of four PopupIcon tiles. Each tile's listener either calls
 * back into onClick with an adapter index or closes the popup and opens a screen itself. The
 * instance registers itself for show, cancel and dismiss, so the launcher's shared dialogShowing
 * flag is set while the popup is visible and cleared when it goes. onClick dispatches on the type
 * of the AddItemAdapter entry at the given index, so createDialog must have built that adapter
 * before any tile is tapped.
 */
package com.prinedex.slauncher;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

class AddItemDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

	/**
	 * Rebuilt on each createDialog call with the same folder value the tiles were bound for;
	 * onClick resolves tile indexes through it.
	 */
	private AddItemAdapter adapter;
	final Launcher launcher;

	AddItemDialog(final Launcher launcher) {
		this.launcher = launcher;
	}

	Dialog createDialog(final int folder) {

		adapter = new AddItemAdapter(launcher, folder);

        Dialog dialog = new Dialog(launcher, R.style.AddToDialog);
        dialog.setContentView(R.layout.addtohome);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        bindDialogViews(dialog, folder);

        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

        return dialog;
	}

	private void bindDialogViews(Dialog dialog, int folder) {

		String title = getTitleName(folder);
        ((TextView)dialog.findViewById(R.id.title1)).setText(title);
        LinearLayout titleBar = (LinearLayout) dialog.findViewById(R.id.layout);
        Drawable bg1 = titleBar.getBackground();
        // One theme color filter tints the title bar and every tile in both rows.
        ColorFilter f = launcher.getThemeColors();
        if (bg1 != null) {
            // For a layered background only layer 0 is tinted, so the other layers keep their own
            // colors.
            if (bg1 instanceof LayerDrawable) {
            	LayerDrawable drawable = (LayerDrawable) bg1;
            	bg1 = drawable.getDrawable(0);
            }
            bg1.setColorFilter(f);
        }

        LinearLayout addshortcut = (LinearLayout) dialog.findViewById(R.id.body1);
        PopupIcon item1 = (PopupIcon) addshortcut.findViewById(R.id.item1);
        PopupIcon item2 = (PopupIcon) addshortcut.findViewById(R.id.item2);
        PopupIcon item3 = (PopupIcon) addshortcut.findViewById(R.id.item3);
        PopupIcon item4 = (PopupIcon) addshortcut.findViewById(R.id.item4);

        item1.setColorFilter(f);
        item2.setColorFilter(f);
        item3.setColorFilter(f);
        item4.setColorFilter(f);

        // The shortcuts tile is bound for every folder value; ShortcutsClickListener sends index
        // 0.
        setupIcon(item1, R.drawable.popupicon_bg, R.drawable.ic_launcher_shortcut, R.string.group_shortcuts,
        		new ShortcutsClickListener(this));

        // folder picks the first-row layout. A value of 2 binds only a Folders tile in slot 2,
        // which sends index 1. A value of 1 fills slots 2 to 4 with widgets, wallpapers and a
        // folder tile, which sends index 2. For any other value those slots keep what the layout
        // inflated.
        if(folder == 2) {
        	setupIcon(item2, R.drawable.popupicon_bg, R.drawable.ic_launcher_folder, R.string.group_folders,
        			new FoldersClickListener(this));
        }

        if (folder == 1) {
        	setupIcon(item2, R.drawable.popupicon_bg, R.drawable.ic_launcher_appwidget, R.string.group_widgets,
        			new WidgetsClickListener(this));

        	setupIcon(item3, R.drawable.popupicon_bg, R.drawable.ic_launcher_wallpaper, R.string.group_wallpapers,
        			new WallpapersClickListener(this));

        	setupIcon(item4, R.drawable.popupicon_bg, R.drawable.ic_launcher_folder, R.string.group_folders,
        			new FolderItemClickListener(this));
        }

        ((TextView)dialog.findViewById(R.id.title2)).setText(launcher.getResources().
        		getString(R.string.atommenu_title));

        LinearLayout themesetting = (LinearLayout) dialog.findViewById(R.id.body2);

        PopupIcon themesetting_item1 = (PopupIcon) themesetting.findViewById(R.id.item1);
        PopupIcon themesetting_item2 = (PopupIcon) themesetting.findViewById(R.id.item2);
        PopupIcon themesetting_item3 = (PopupIcon) themesetting.findViewById(R.id.item3);
        PopupIcon themesetting_item4 = (PopupIcon) themesetting.findViewById(R.id.item4);
        // Second-row tiles have point color switched off but still take the theme filter below.
        // They use the line background, and their listeners close the popup and act on their own
        // instead of going through onClick.
        themesetting_item1.setIconPointColorEnabled(false);
        themesetting_item2.setIconPointColorEnabled(false);
        themesetting_item3.setIconPointColorEnabled(false);
        themesetting_item4.setIconPointColorEnabled(false);

        themesetting_item1.setColorFilter(f);
        themesetting_item2.setColorFilter(f);
        themesetting_item3.setColorFilter(f);
        themesetting_item4.setColorFilter(f);

        setupIcon(themesetting_item1, R.drawable.popupicon_bg_line, R.drawable.ic_launcher_theme_settings, R.string.menu_theme_settings,
        		new ThemeSettingsClickListener(this));

        setupIcon(themesetting_item2, R.drawable.popupicon_bg_line, R.drawable.ic_launcher_atom_widget, R.string.group_snow_widget,
        		new SnowWidgetClickListener(this));

        setupIcon(themesetting_item3, R.drawable.popupicon_bg_line, R.drawable.ic_launcher_atom_store, R.string.menu_theme_shop,
        		new ThemeStoreClickListener(this));

        setupIcon(themesetting_item4, R.drawable.popupicon_bg_line, R.drawable.ic_launcher_settings2, R.string.menu_launcher_settings,
        		new LauncherSettingsClickListener(this));

	}

	// 根据创建选点类型获取标题名称
	private String getTitleName(int folder) {
		String titleName = null;
		// Only DIALOG_ADD_DOCK_ITEM gets the hotseat title; every other value falls to the generic
		// add-item title.
		switch (folder) {
		case Launcher.DIALOG_ADD_DOCK_ITEM:
			titleName = launcher.getString(R.string.menu_item_add_hotseat);
			break;
		default:
			titleName = launcher.getString(R.string.menu_item_add_item);
			break;
		}
		return titleName;
	}

	/**
	 * Sets the tile background, icon and text from resource ids and attaches the listener; the
	 * PopupIcon must contain R.id.icon and R.id.text children for the lookups to succeed.
	 */
	private void setupIcon(PopupIcon icon, int bgResId, int iconResId, int titleResId, View.OnClickListener onClick) {
		ImageView iv = (ImageView) icon.findViewById(R.id.icon);
		TextView tv = (TextView) icon.findViewById(R.id.text);
		iv.setBackgroundResource(bgResId);
		iv.setImageResource(iconResId);
		tv.setText(titleResId);
		icon.setOnClickListener(onClick);
	}

	/**
	 * Same as setupIcon but takes a literal title string, and also hands the image and text views
	 * to the PopupIcon through setViews.
	 */
	private void setupTextIcon(PopupIcon icon, int bgResId, int iconResId, String title, View.OnClickListener onClick) {
		ImageView iv = (ImageView) icon.findViewById(R.id.icon);
		TextView tv = (TextView) icon.findViewById(R.id.text);
		iv.setBackgroundResource(bgResId);
		iv.setImageResource(iconResId);
		tv.setText(title);
		icon.setViews(iv, tv);
		icon.setOnClickListener(onClick);
	}

    @Override
	public void onCancel(DialogInterface dialog) {
		// Cancel and dismiss both clear the flag and then close both managed add-item dialogs,
		// whichever of them is open.
		launcher.dialogShowing = false;
		dismissDialogs();
	}

    @Override
	public void onDismiss(DialogInterface dialog) {
		launcher.dialogShowing = false;
		dismissDialogs();
	}

    /**
     * Activity.dismissDialog throws IllegalArgumentException for an id that was never shown, so
     * each call is wrapped on its own and a failure on one id does not skip the other.
     */
    final void dismissDialogs() {
		try {
			launcher.dismissDialog(Launcher.DIALOG_ADD_ITEM);
		} catch (Exception e) {
			//empty
		}
		try {
			launcher.dismissDialog(Launcher.DIALOG_ADD_DOCK_ITEM);
		} catch (Exception e) {
			//empty
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the popup before acting. The action below runs only if dialogShowing, set by
		// onShow, is still set. The dialog argument is never read, which is why tile listeners can
		// pass null.
		dismissDialogs();

		if(launcher.dialogShowing) {
			// Cleared before acting, so a repeated call finds it false and does nothing.
			launcher.dialogShowing = false;

			// The index goes through the adapter: WallpapersClickListener's index 3 runs whichever
			// case matches the type of the adapter's fourth entry, and a type with no case does
			// nothing.
			switch(((AddItemEntry)adapter.getItem(which)).type) {
			case AddItemAdapter.TYPE_SHORTCUT:
				launcher.pickShortcut();
				break;

			case AddItemAdapter.TYPE_WIDGET:
				// A new widget id is allocated and sent in the pick intent under
				// EXTRA_APPWIDGET_ID, so the picker's result, returned with request code 9, refers
				// to that id.
				int appWidgetId = launcher.appWidgetHost.allocateAppWidgetId();
		        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		        launcher.startActivityForResultSafely(pickIntent, 9);
		        break;

			case AddItemAdapter.TYPE_FOLDER:
				Intent intent = new Intent(launcher, FolderAppChooseActivity.class);
				launcher.startActivityForResultSafely(intent, Launcher.REQUEST_NEW_FOLDER);
				break;

			case AddItemAdapter.TYPE_WALLPAPER:
				launcher.showWallpaperChooser(true);
				break;
			case AddItemAdapter.TYPE_RESERVED:
				launcher.showSettings();
				break;
			case AddItemAdapter.TYPE_SNOW_SHORTCUT:
				launcher.showDialog(Launcher.DIALOG_SNOW_SHORTCUTS);
				break;
			}
		}
	}

    @Override
	public void onShow(DialogInterface dialog) {
		// Set on show so that onClick only acts for a popup that was actually displayed.
		launcher.dialogShowing = true;
	}
}
