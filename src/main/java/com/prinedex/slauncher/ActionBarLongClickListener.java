/*
 * Opens the all-apps action bar settings dialog on a long press, using the host launcher's
 * fragment manager.
 */
package com.prinedex.slauncher;

import android.view.View;

import com.prinedex.slauncher.usersettings.AllAppsPreferenceFragment;

class ActionBarLongClickListener implements View.OnLongClickListener {

    final AllAppsHost host;

    ActionBarLongClickListener(AllAppsHost host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        AllAppsPreferenceFragment.CreateSnowActionBarAllAppsSettingDialog.create()
                .show(host.launcher.getFragmentManager(), "CreateSnowActionBarAllAppsSettingDialogOnTabBar");
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
