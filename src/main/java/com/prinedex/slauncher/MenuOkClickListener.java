/*
 * Saves the edited menu when OK is pressed. It copies the adapter's enabled and pinned masks into
 * Launcher's static fields for the current mode and asks the host activity to refresh. It then
 * persists both masks to the settings preferences.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

class MenuOkClickListener implements DialogInterface.OnClickListener {
	
	final MenuDialogFactory owner;
	final MenuItemAdapter adapter;
	
	MenuOkClickListener(MenuDialogFactory owner, MenuItemAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which){        
    	if(this.owner.workspace) {
    		// The static fields are assigned first; the preferences are then written from those
    		// same fields.
    		Launcher.workspaceMenuSettings = adapter.enabledMask();
    		Launcher.workspaceMenuPinned = adapter.pinnedMask();
    		// A Launcher host refreshes its menu, while a settings host calls the change and
    		// summary update helpers instead; any other activity only gets the saved values.
    		if(this.owner.activity instanceof Launcher)
    			((Launcher)this.owner.activity).getSnowMenu().updateMenu(true);
    		else if(this.owner.activity instanceof UserSettingsMainActivity) {
    			UserSettingsMainActivity.sendPreferenceChanged(this.owner.activity);
				UserSettingsMainActivity.sendSummaryUpdate(this.owner.activity);
    		}
			SharedPreferences.Editor e =
					SettingKeys.getSettingsPreferences(this.owner.activity).edit();
			e.putInt("workspace.menu_workspace_settings", Launcher.workspaceMenuSettings);
			e.putInt("workspace.menu_workspace_settings_pinned", Launcher.workspaceMenuPinned);
			// commit writes synchronously on the calling thread, so the values are stored before
			// onClick returns.
			e.commit();
    	} else {
    		Launcher.allAppsMenuSettings = adapter.enabledMask();
    		Launcher.allAppsMenuPinned = adapter.pinnedMask();
    		if(this.owner.activity instanceof Launcher)
    			((Launcher)this.owner.activity).getSnowMenu().updateMenu(true);
    		else if(this.owner.activity instanceof UserSettingsMainActivity) {
    			UserSettingsMainActivity.sendPreferenceChanged(this.owner.activity);
				UserSettingsMainActivity.sendSummaryUpdate(this.owner.activity);
    		}
			SharedPreferences.Editor e =
					SettingKeys.getSettingsPreferences(this.owner.activity).edit();
			// All-apps masks use their own keys, so saving one mode leaves the other mode's stored
			// values unchanged.
			e.putInt("allapps.menu_allapps_settings", Launcher.allAppsMenuSettings);
			e.putInt("allapps.menu_allapps_settings_pinned", Launcher.allAppsMenuPinned);
			e.commit();
    	}
   }
}
