/*
 * Builds the folder settings screen: two image-list pickers for the folder icon style (workspace
 * and all-apps) and a checkbox for swiping inside folders. onCreate inflates the screen, makes
 * this fragment the change listener of all three, and then fills their current state from the
 * launcher settings prefs through initScrollPreference, which runs initStylePreferences first.
 * Each accepted change goes through onPreferenceChange to one save method. That method commits a
 * single key and, for the styles, refreshes the summary and image from the same index before the
 * change is broadcast.
 */
package com.prinedex.slauncher.usersettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.SettingKeys;

/**
 * Settings screen for folder icon styles and in-folder swiping. Every accepted change is written
 * straight to the launcher prefs and then reported through sendPreferenceChanged.
 */
public class FolderPreferenceFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private ImageListPreference workspaceStylePref;
    private ImageListPreference allAppsStylePref;
    private CheckBoxPreference scrollPref;

    /**
     * Launcher settings prefs, set in onCreate; the style init and save methods skip their work
     * while this is null.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_usersettings_folder);

        prefs = SettingKeys.getSettingsPreferences(getActivity());

        PreferenceScreen preferenceScreen = getPreferenceScreen();

        // The keys must match those in the inflated XML; a key that is not found gives null and
        // the listener call on the next line throws.
        workspaceStylePref = (ImageListPreference)getPreferenceScreen().findPreference("folder_workspace_folder_style");
        workspaceStylePref.setOnPreferenceChangeListener(this);

        allAppsStylePref = (ImageListPreference)getPreferenceScreen().findPreference("folder_allapps_folder_style");
        allAppsStylePref.setOnPreferenceChangeListener(this);

        scrollPref = (CheckBoxPreference)preferenceScreen.findPreference("gesture_folder_swipe_leftright");
        scrollPref.setOnPreferenceChangeListener(this);


        // Must run after all three fields are assigned, since it fills both style pickers and the
        // checkbox.
        initScrollPreference();
    }

    private void initStylePreferences() {
        if (prefs != null) {
            workspaceStylePref.setEntriesResId(R.array.folder_style_entries);
            workspaceStylePref.setEntryValuesResId(R.array.folder_style_entryvalues);
            workspaceStylePref.setEntryImages(new int[] { R.drawable.ic_launcher_folder, R.drawable.ic_launcher_folder_thumb });

            // The per-place key wins, then the shared foldericon.style, then 1: with neither
            // stored the workspace shows index 1, and with only foldericon.style=0 stored it shows
            // 0.
            int style = prefs.getInt("foldericon.style", 1);
            style = prefs.getInt("foldericon.workspace.style", style);

            // The same index picks the label and the image, so it must stay below the two entry
            // images set above or the array lookups throw.
            workspaceStylePref.setSelectedIndex(style);
            workspaceStylePref.setSummary(workspaceStylePref.getEntryLabels()[style]);
            workspaceStylePref.setImage(workspaceStylePref.getImageArray()[style]);

            allAppsStylePref.setEntriesResId(R.array.folder_style_entries);
            allAppsStylePref.setEntryValuesResId(R.array.folder_style_entryvalues);
            allAppsStylePref.setEntryImages(new int[] { R.drawable.ic_launcher_folder, R.drawable.ic_launcher_folder_thumb });

            // Same fallback chain for all-apps, sharing foldericon.style with the workspace
            // picker.
            int style1 = prefs.getInt("foldericon.style", 1);
            style1 = prefs.getInt("foldericon.allapps.style", style1);

            allAppsStylePref.setSelectedIndex(style1);
            allAppsStylePref.setSummary(allAppsStylePref.getEntryLabels()[style1]);
            allAppsStylePref.setImage(allAppsStylePref.getImageArray()[style1]);
        }
    }

    private void saveWorkspaceStyle(int index) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("foldericon.workspace.style", index);
            editor.commit();

            // Refreshes the visible label and picture from the index that was just committed.
            workspaceStylePref.setSummary(workspaceStylePref.getEntryLabels()[index]);
            workspaceStylePref.setImage(workspaceStylePref.getImageArray()[index]);
        }
    }

    private void saveAllAppsStyle(int index) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("foldericon.allapps.style", index);
            editor.commit();

            allAppsStylePref.setSummary(allAppsStylePref.getEntryLabels()[index]);
            allAppsStylePref.setImage(allAppsStylePref.getImageArray()[index]);
        }
    }

    private void saveScroll(boolean scroll) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Written under foldericon.scroll, the key that initScrollPreference reads back, not
            // under the checkbox's own key.
            editor.putBoolean("foldericon.scroll", scroll);
            editor.commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserSettingsMainActivity.applyListStyle(getListView());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean updateSummary = false;

        if (preference == workspaceStylePref) {
            // List entry values arrive as strings, so the chosen value is parsed to the int index;
            // e.g. "1" selects the second style.
            saveWorkspaceStyle((int) Integer.valueOf(newValue.toString()));
            updateSummary = true;
        } else if (preference == allAppsStylePref) {
            saveAllAppsStyle((int) Integer.valueOf(newValue.toString()));
            updateSummary = true;
        } else if (preference == scrollPref) {
            saveScroll((boolean) Boolean.valueOf(newValue.toString()));
            updateSummary = true;
        }

        // Only the three known preferences are saved and broadcast; returning true lets the
        // framework accept the new value, false rejects it.
        if (updateSummary) {
            UserSettingsMainActivity.sendPreferenceChanged(getActivity());
        }
        return updateSummary;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        UserSettingsMainActivity.sendPreferenceChanged(getActivity());
        return true;
    }

    private void initScrollPreference() {
        initStylePreferences();

        // Swiping inside folders defaults to on when nothing is stored.
        boolean needScroll = prefs.getBoolean("foldericon.scroll", true);
        scrollPref.setChecked(needScroll);
    }
}
