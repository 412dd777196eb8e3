/*
 * Builds the menu settings screen with four entries: an atom-bar menu and an atom menu, each for
 * the workspace and for all-apps. Taps on any of them arrive at onPreferenceClick, which opens the
 * matching editor dialog with true for the workspace and false for all-apps. While the fragment
 * lives it holds a receiver for the UPDATE_SUMMARY broadcast. The receiver is registered in
 * onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.prinedex.slauncher.usersettings;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.CreateAtomMenuDialog;
import com.prinedex.slauncher.CreateSnowActionBarDialog;

public class MenuPreferenceFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    AtomBarMenuPreference workspaceMenuPref;
    AtomBarMenuPreference allAppsMenuPref;

    private Preference workspaceAtomMenuPref;
    private Preference allAppsAtomMenuPref;

    /**
     * The receiver is built around this fragment, so it can reach back into it.
     */
    private BroadcastReceiver summaryReceiver = new SummaryReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_usersettings_menu);

        workspaceMenuPref = (AtomBarMenuPreference)findPreference("menu_atombar_menu_workspace");
        allAppsMenuPref = (AtomBarMenuPreference)findPreference("menu_atombar_menu_allapps");

        workspaceMenuPref.setOnPreferenceClickListener(this);
        allAppsMenuPref.setOnPreferenceClickListener(this);
        
        allAppsMenuPref.setSelected(true);

        workspaceAtomMenuPref = findPreference("menu_atommenu_workspace");
        allAppsAtomMenuPref = findPreference("menu_atommenu_allapps");

        workspaceAtomMenuPref.setOnPreferenceClickListener(this);
        allAppsAtomMenuPref.setOnPreferenceClickListener(this);

        final IntentFilter filter = new IntentFilter("com.prinedex.slauncher.intent.action.UPDATE_SUMMARY");
        // Registered on the activity, so it must be unregistered from the same activity in
        // onDestroy or the registration outlives the fragment.
        getActivity().registerReceiver(summaryReceiver, filter);

        updateSummaries();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserSettingsMainActivity.applyListStyle(getListView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(summaryReceiver);
    }

    void updateSummaries() {
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        UserSettingsMainActivity.sendPreferenceChanged(getActivity());         
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == workspaceMenuPref) {
            // Each dialog gets a different tag per place, so the fragment manager can tell the
            // workspace and all-apps dialogs apart.
            CreateSnowActionBarDialog.newInstance(true).show(getFragmentManager(), "CreateSnowActionBarWorkspaceSettingDialog");
        } else if (preference == allAppsMenuPref) {
            CreateSnowActionBarDialog.newInstance(false).show(getFragmentManager(), "CreateSnowActionBarAllAppsSettingDialog");
        } else if (preference == workspaceAtomMenuPref) {
            CreateAtomMenuDialog.newInstance(true).show(getFragmentManager(), "CreateAtomMenuWorkspaceSettingDialog");
        } else if (preference == allAppsAtomMenuPref) {
            CreateAtomMenuDialog.newInstance(false).show(getFragmentManager(), "CreateAtomMenuAllAppsSettingDialog");
        }
        // Returning false reports the click as not handled, leaving any default handling of the
        // preference to run.
        return false;
    }

}
