/*
 * Shows the dock settings screen and keeps the page count and page looping widgets in step with
 * shared settings, under hotseat.screencount and hotseat.page_looping. onCreate inflates the XML,
 * registers this fragment as change listener and loads the saved values into the widgets. Each
 * handled change is committed at once and announced through
 * UserSettingsMainActivity.sendPreferenceChanged.
 */
package com.prinedex.slauncher.usersettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ReleaseFlags;
import com.prinedex.slauncher.SettingKeys;

public class DockPreferenceFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private PreferenceScreen screen;
	private SharedPreferences prefs;
	private GalleryPickerPreference pageCountPreference;
	private CheckBoxPreference loopingPreference;
	private CheckBoxPreference extraCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.launcher_usersettings_dock);

		// Null prefs make every load and save below a no-op.
		prefs = SettingKeys.getSettingsPreferences(getActivity());

		pageCountPreference = (GalleryPickerPreference) getPreferenceScreen()
				.findPreference("dock_page_count");
		pageCountPreference.setOnPreferenceChangeListener(this);
		
		loopingPreference = (CheckBoxPreference) getPreferenceScreen()
			.findPreference("dock_page_looping");
		loopingPreference.setOnPreferenceChangeListener(this);

		loadSettings();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity().getActionBar().setIcon(R.drawable.ic_preference_dock);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = true;

		if (preference == pageCountPreference) {
			// Example: the value "3" becomes 3, is committed, and shows as summary "3". Text that
			// is not a number throws NumberFormatException.
			int value = Integer.valueOf(newValue.toString());
			savePageCount(value);
			updatePageCountSummary(value);
		} else if (preference == loopingPreference) {
			// Boolean.valueOf yields true only for "true" in any case; anything else is saved as
			// false.
			boolean value = Boolean.valueOf(newValue.toString()); 
			savePageLooping(value);
		} else if (preference == extraCheckBox) {

		} else {
			// Returning false rejects the change, so the widget keeps its old value and no
			// broadcast is sent.
			result = false;
		}

		if (result) {
			UserSettingsMainActivity.sendPreferenceChanged(getActivity());
		}

		return result;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean result = true;

		if (preference == screen) {

		} else {
			result = false;
		}

		if (result) {
			UserSettingsMainActivity.sendPreferenceChanged(getActivity());
		}
		return result;
	}

	private void loadSettings() {
		loadPageLooping();
		loadPageCount();
	}

	private void updatePageCountSummary(int value) {
		// Keeps the picker's selection and its summary text showing the same number.
		pageCountPreference.setCurrentValue(value);
		pageCountPreference.setSummary(String.format("%d", value));
	}

	private void loadPageCount() {
		if (prefs != null) {
			// With no saved count, ReleaseFlags.LAUNCHER_FLAG is used as the default.
			updatePageCountSummary(prefs.getInt(
					"hotseat.screencount",
					ReleaseFlags.LAUNCHER_FLAG));
		}
	}

	private void loadPageLooping() {
		if (prefs != null) {
			boolean value = prefs.getBoolean("hotseat.page_looping", false);
			loopingPreference.setChecked(value);
		}
	}
	
	private void savePageCount(int value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("hotseat.screencount", value);
			// commit writes synchronously, so the value is stored before the change broadcast goes
			// out.
			editor.commit();
		}
	}

	private void savePageLooping(boolean value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("hotseat.page_looping", value);
			editor.commit();
		}
	}
}
