/*
 * Creates launcher-internal shortcuts and carries them out. createShortcutAdapter lists three
 * fixed entries for a picker, and createShortcutIntent wraps a chosen entry in the standard
 * shortcut-creation extras. handleShortcutIntent maps a fired action back to a launcher operation:
 * showing all apps, opening the switcher, or filling every workspace page with app shortcuts.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class ShortcutHelper {
	
	private static final String TAG = "SnowShortcut";
	private static final boolean DEBUG = false;
	
	final Launcher launcher;
	
	ShortcutHelper(Launcher launcher) {
		this.launcher = launcher;
	}
	
	
	public Intent createShortcutIntent(ShortcutEntry entry) {
		// The returned Intent only carries extras; the shortcut's own intent is nested inside it
		// under EXTRA_SHORTCUT_INTENT.
		Intent bundle = new Intent();
		Intent shortcutIntent = new Intent(entry.action);
		
		shortcutIntent.addCategory(ShortcutConstants.CATEGORY_SNOW);
		
		Bundle extras = new Bundle();
        extras.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        
        extras.putString(Intent.EXTRA_SHORTCUT_NAME, entry.label);
        // The icon is passed as a resource reference resolved against the launcher's package
        // rather than as a bitmap.
        extras.putParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                        launcher,
                        entry.iconRes));
        
		bundle.putExtras(extras);
		
		return bundle;
	}
	
	public ShortcutListAdapter createShortcutAdapter() {
		ArrayList<ShortcutEntry> entries = new ArrayList<ShortcutEntry>();
		
		ShortcutEntry entry;
		
		entry = new ShortcutEntry();
		entry.action = ShortcutConstants.ACTION_SHOW_ALLAPPS;
		entry.label = "show allapps";
		entry.iconRes = R.drawable.ic_allapps;
		entries.add(entry);
		
		entry = new ShortcutEntry();
		entry.action = ShortcutConstants.ACTION_OPEN_SWITCHER;
		entry.label = "open switcher";
		entry.iconRes = R.drawable.ic_allapps;
		entries.add(entry);
		
		entry = new ShortcutEntry();
		entry.action = ShortcutConstants.ACTION_ADD_SHORTCUT_FULL;
		entry.label = "full shortcut";
		entry.iconRes = R.drawable.ic_allapps;
		entries.add(entry);
		
		return new ShortcutListAdapter(launcher, entries);
	}
	
	
	public void handleShortcutIntent(Intent intent) {
		String action = intent.getAction();
		
		// Actions matching none of the three constants are ignored.
		if (action.equals(ShortcutConstants.ACTION_SHOW_ALLAPPS)) {
			showAllApps();
		} else if (action.equals(ShortcutConstants.ACTION_OPEN_SWITCHER)) {
			openSwitcher();
		} else if (action.equals(ShortcutConstants.ACTION_ADD_SHORTCUT_FULL)) {
			addShortcutsToWorkspace();
		}
	}
	
	
	private void openSwitcher() {
		launcher.getWorkspace().openSwitcher(true);
	}
	
	private void showAllApps() {
		launcher.showAllApps(true);
	}
	
	private void addShortcutsToWorkspace() {
		final int pageCount = launcher.getWorkspace().getPageCount();
		final int[] cell = new int[2];
		int currentPage = 0;
		int itemForPosition = 0;
		@SuppressWarnings("unchecked")
		final ArrayList<AppInfo> items = (ArrayList<AppInfo>) launcher.getModel().getAllAppsList().apps.clone();
		final int itemCount = items.size();
		
		
		while (currentPage < pageCount) {
			final CellLayout layout = (CellLayout) launcher.getWorkspace().getPageAt(currentPage);
			// We iterate until the layout is full
			while (layout.findVacantCell(cell, 1, 1)) {

				// The modulo cycles through the apps: with 5 apps, the sixth cell filled gets app
				// 0 again.
				final AppInfo item = items.get(itemForPosition % itemCount);
				ShortcutInfo shortcutInfo = new ShortcutInfo(item);
				View view = launcher.createShortcut(shortcutInfo);
				launcher.getWorkspace().addInScreen(view, Favorites.CONTAINER_DESKTOP, currentPage, cell[0], cell[1], 1, 1);
				// Saved with the same page and cell as on screen, so the stored position matches
				// the placed view.
				LauncherModel.addItemToDatabase(launcher,
						shortcutInfo, Favorites.CONTAINER_DESKTOP, currentPage, cell[0], cell[1], false);
				itemForPosition++;
			}

			currentPage++;
		}
	}
	
}
