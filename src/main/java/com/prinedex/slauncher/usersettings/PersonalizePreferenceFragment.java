/*
 * Lets the user choose what the swipe-up, double-tap and long-press gestures do and whether folder
 * icons scroll, and stores each choice in the launcher's settings SharedPreferences. onCreate
 * connects the four preferences to this listener, and loadSettings fills their summaries from the
 * stored values. Most choices are saved at once in onPreferenceChange. Choosing value 8 (an app)
 * or 9 (a shortcut) instead opens a picker, keeps the choice in pendingValue, and finishes in
 * onActivityResult, which saves the picked intent and name. Every save is followed by a
 * PREFERENCE_CHANGED broadcast sent through UserSettingsMainActivity.
 */
package com.prinedex.slauncher.usersettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.SettingKeys;

public class PersonalizePreferenceFragment extends PreferenceFragment implements
		OnPreferenceChangeListener, OnPreferenceClickListener {

	/**
	 * Request codes tell onActivityResult which gesture and which step a result belongs to, so all
	 * six must differ. The two app codes are also passed to ChooseActivity as its "requestCode"
	 * extra.
	 */
	static final int REQUEST_DOUBLE_TAP_APP = 1234567;

	static final int REQUEST_LONG_PRESS_APP = 1234568;

	/**
	 * Choosing a shortcut takes two rounds. The plain code returns the picked shortcut-creating
	 * activity, and the matching _RESULT code returns the shortcut that activity built.
	 */
	private static final int REQUEST_DOUBLE_TAP_SHORTCUT = 1234569;

	private static final int REQUEST_DOUBLE_TAP_SHORTCUT_RESULT = 1234570;

	private static final int REQUEST_LONG_PRESS_SHORTCUT = 1234571;

	private static final int REQUEST_LONG_PRESS_SHORTCUT_RESULT = 1234572;

	private static final String LOG_TAG = "PersonalizePreferenceFragment";

	private ImageListPreference swipeUpPreference;
	private ImageListPreference doubleTapPreference;
	private ImageListPreference longPressPreference;
	private CheckBoxPreference folderSwipePreference;

	private PreferenceScreen screen;
	private SharedPreferences preferences;

	/**
	 * Holds the newValue of a double-tap or long-press choice that is waiting for a picker result.
	 * It is read back as a String and applied with setSelectedValue once the result arrives.
	 */
	private Object pendingValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The casts below expect the XML to declare these keys with these preference types; a
		// missing key makes findPreference return null and the next call throw.
		addPreferencesFromResource(R.xml.launcher_usersettings_personalize);

		preferences = SettingKeys.getSettingsPreferences(getActivity());

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		swipeUpPreference = (ImageListPreference) preferenceScreen
				.findPreference("personalize_swipe_updown_type");
		swipeUpPreference.setOnPreferenceChangeListener(this);
		swipeUpPreference.setEntriesResId(R.array.gesture_swipe_up_entries);
		swipeUpPreference.setEntryValuesResId(R.array.gesture_swipe_up_entryvalues);

		doubleTapPreference = (ImageListPreference) preferenceScreen
				.findPreference("personalize_double_tap");
		doubleTapPreference.setOnPreferenceChangeListener(this);
		doubleTapPreference.setEntriesResId(R.array.gesture_doubletap_entries);
		doubleTapPreference.setEntryValuesResId(R.array.gesture_doubletap_entryvalues);

		longPressPreference = (ImageListPreference) preferenceScreen
				.findPreference("personalize_long_press_allapps");
		longPressPreference.setOnPreferenceChangeListener(this);
		longPressPreference.setEntriesResId(R.array.gesture_longpress_entries);
		longPressPreference.setEntryValuesResId(R.array.gesture_longpress_entryvalues);
		
		folderSwipePreference = (CheckBoxPreference) preferenceScreen
				.findPreference("gesture_folder_swipe_leftright");
		folderSwipePreference.setOnPreferenceChangeListener(this);

		// Runs only after every listener and entry array is set, because the update methods look
		// up those arrays and set the selected index on these preferences.
		loadSettings();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		ActionBar actionbar = activity.getActionBar();
		actionbar.setIcon(R.drawable.ic_preference_gesture);
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			final Object newValue) {

		// summaryUpdate is also the return value. True lets the framework store newValue; false,
		// in the picker cases, keeps the old value until onActivityResult sets it.
		boolean summaryUpdate = false;
		if (preference == swipeUpPreference) {
			// Entry values are numeric strings, so "6" becomes 6; a non-numeric value would throw
			// NumberFormatException.
			int swipeUp = Integer.valueOf(newValue.toString());
			saveStatusBarGesture(swipeUp);
			updateSwipeUpSummary(swipeUp);
			summaryUpdate = true;
		} else if (preference == doubleTapPreference) {
			int doubleTap = Integer.valueOf(newValue.toString());
			if (doubleTap == 8) {
				// Let the user choose an app.
				Intent intent = new Intent(getActivity(), ChooseActivity.class);
				intent.putExtra("requestCode", REQUEST_DOUBLE_TAP_APP);
				startActivityForResult(intent, REQUEST_DOUBLE_TAP_APP);
				// Set after the picker starts, which is still safe because the activity result is
				// always delivered later, in onActivityResult.
				pendingValue = newValue;
			} else if (doubleTap == 9) {
				// Let the user pick a shortcut.
				pickShortcut(REQUEST_DOUBLE_TAP_SHORTCUT);
				pendingValue = newValue;
			} else {
				// saveDoubleTapGesture sends PREFERENCE_CHANGED itself, in addition to the
				// broadcast at the end of this method.
				saveDoubleTapGesture(doubleTap);
				updateDoubleTapSummary(doubleTap);
				summaryUpdate = true;
			}
		} else if (preference == longPressPreference) {
			int longPress = Integer.valueOf(newValue.toString());
			if (longPress == 8) {
				// Let the user choose an app.
				Intent intent = new Intent(getActivity(), ChooseActivity.class);
				intent.putExtra("requestCode", REQUEST_LONG_PRESS_APP);
				startActivityForResult(intent, REQUEST_LONG_PRESS_APP);
				pendingValue = newValue;
			} else if (longPress == 9) {
				// Let the user pick a shortcut.
				pickShortcut(REQUEST_LONG_PRESS_SHORTCUT);
				pendingValue = newValue;
			} else {
				saveLongPressGesture(longPress);
				updateLongPressSummary(longPress);
				summaryUpdate = true;
			}
		} else if (preference == folderSwipePreference) {
			boolean scroll = Boolean.valueOf(newValue.toString());
			saveFolderScroll(scroll);
			summaryUpdate = true;
		} 
		
		// Broadcasts only when a value was saved here. The picker paths broadcast from their save
		// methods once the result arrives.
		if (summaryUpdate) {
			UserSettingsMainActivity.sendPreferenceChanged(getActivity());
		}
		return summaryUpdate;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == screen) {
			return true;
		}
		return false;
	}

	private void loadSettings() {
		if (preferences == null) {
			return;
		}

		// When no swipe-up type is stored, the default comes from the "statusbar.gesture" flag: 6
		// when the flag is true or missing, otherwise 0.
		int defaultSwipeUp = 0;
		if (preferences.getBoolean("statusbar.gesture", true)) {
			defaultSwipeUp = 6;
		}
		int swipeUp = preferences
				.getInt("statusbar.gesture_type", defaultSwipeUp);
		updateSwipeUpSummary(swipeUp);

		int doubleTap = preferences.getInt("double_tap.gesture", 0);
		// For 8 and 9 the summary is the stored app or shortcut name rather than an entry label.
		// If no name was stored, the summary is left unchanged.
		if (doubleTap == 8) {
			String executionApp = preferences.getString(
					"double_tap.execution_app_name", null);
			if (executionApp != null) {
				setDoubleTapSummary(executionApp);
			}
		} else if (doubleTap == 9) {
			String executionShortcut = preferences.getString(
					"double_tap.execution_shortcut_name", null);
			if (executionShortcut != null) {
				setDoubleTapSummary(executionShortcut);
			}
		} else {
			updateDoubleTapSummary(doubleTap);
		}

		// Long press defaults to 3 and double tap to 0 when nothing is stored.
		int longPress = preferences.getInt(
				"long_press_allapps_icon.gesture", 3);
		if (longPress == 8) {
			String executionApp = preferences.getString(
					"long_press_allapps_icon.execution_app_name", null);
			if (executionApp != null) {
				setLongPressSummary(executionApp);
			}
		} else if (longPress == 9) {
			String executionShortcut = preferences.getString(
					"long_press_allapps_icon.execution_shortcut_name", null);
			if (executionShortcut != null) {
				setLongPressSummary(executionShortcut);
			}
		} else {
			updateLongPressSummary(longPress);
		}

		boolean folderScroll = preferences.getBoolean(
				"foldericon.scroll", true);
		// setChecked does not call the change listener, so loading the value does not trigger a
		// save.
		folderSwipePreference.setChecked(folderScroll);
	}

	private void pickShortcut(int requestCode) {
		// ACTION_PICK_ACTIVITY lists the activities that match EXTRA_INTENT, here every
		// ACTION_CREATE_SHORTCUT handler. The chosen activity's intent comes back in
		// onActivityResult under requestCode.
		Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(
				Intent.ACTION_CREATE_SHORTCUT));
		pickIntent.putExtra(Intent.EXTRA_TITLE,
				getText(R.string.title_select_shortcut));

		safeStartActivity(pickIntent, requestCode);
	}

	void launchIntentForResult(int requestCode, Intent intent) {
		safeStartActivity(intent, requestCode);
	}

	/**
	 * Turns a failed launch into an activity_not_found toast instead of an exception, so a missing
	 * or refused picker leaves the preference at its old value. The SecurityException case also
	 * logs the intent.
	 */
	void safeStartActivity(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(getActivity(), R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
			Log.e(LOG_TAG,
					"Launcher does not have the permission to launch "
							+ intent
							+ ". Make sure to create a MAIN intent-filter for the corresponding activity "
							+ "or use the exported attribute for this activity.",
					e);
		}
	}

	private void saveFolderScroll(boolean value) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("foldericon.scroll", value);
		editor.commit();
	}

	private void saveStatusBarGesture(int value) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("statusbar.gesture_type", value);
		editor.commit();
	}

	/**
	 * Maps a stored number to its label by string comparison with the entry values. For 6, the
	 * entry value "6" at index i selects i and shows entries[i] as the summary. With no match, the
	 * selection stays as it was and the summary becomes null; with duplicate values, the last
	 * match wins. The double-tap and long-press versions below work the same way on their own
	 * arrays.
	 */
	private void updateSwipeUpSummary(int value) {
		String[] values = getResources().getStringArray(
				R.array.gesture_swipe_up_entryvalues);
		int index = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals("" + value)) {
				index = i;
			}
		}
		if (index >= 0) {
			swipeUpPreference.setSelectedIndex(index);
		}
		swipeUpPreference
				.setSummary(index < 0 ? null : getResources().getStringArray(
						R.array.gesture_swipe_up_entries)[index]);
	}

	/**
	 * Used for app and shortcut choices, whose label is the picked name rather than an entry from
	 * the array.
	 */
	private void setDoubleTapSummary(String summary) {
		doubleTapPreference.setSummary(summary);
	}

	private void updateDoubleTapSummary(int value) {
		String[] values = getResources().getStringArray(
				R.array.gesture_doubletap_entryvalues);
		int index = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals("" + value)) {
				index = i;
			}
		}
		if (index >= 0) {
			doubleTapPreference.setSelectedIndex(index);
		}
		doubleTapPreference
				.setSummary(index < 0 ? null : getResources().getStringArray(
						R.array.gesture_doubletap_entries)[index]);
	}

	private void updateLongPressSummary(int value) {
		String[] values = getResources().getStringArray(
				R.array.gesture_longpress_entryvalues);
		int index = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals("" + value)) {
				index = i;
			}
		}
		if (index >= 0) {
			longPressPreference.setSelectedIndex(index);
		}
		longPressPreference
				.setSummary(index < 0 ? null : getResources().getStringArray(
						R.array.gesture_longpress_entries)[index]);
	}

	private void setLongPressSummary(String summary) {
		longPressPreference.setSummary(summary);
	}

	void saveDoubleTapGesture(int value) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("double_tap.gesture", value);
		editor.commit();
		
		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	}

	/**
	 * Writes gesture number 8 together with the app intent string and display name in one commit,
	 * so loadSettings finds the name whenever the gesture reads 8.
	 */
	void saveDoubleTapApp(String intent, String name) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("double_tap.gesture", 8);
		editor.putString("double_tap.execution_app", intent);
		editor.putString("double_tap.execution_app_name", name);
		editor.commit();
		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	}

	/**
	 * Works like saveDoubleTapApp for shortcuts: gesture 9 plus the intent URI and name. The
	 * long-press methods below do the same on the long_press_allapps_icon keys.
	 */
	void saveDoubleTapShortcut(String intent, String shortcutName) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("double_tap.gesture", 9);
		editor.putString("double_tap.execution_shortcut", intent);
		editor.putString("double_tap.execution_shortcut_name",
				shortcutName);
		editor.commit();
		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	}

	void saveLongPressGesture(int value) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("long_press_allapps_icon.gesture", value);
		editor.commit();
		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	}

	void saveLongPressApp(String intent, String name) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("long_press_allapps_icon.gesture", 8);
		editor.putString("long_press_allapps_icon.execution_app", intent);
		editor.putString("long_press_allapps_icon.execution_app_name", name);
		editor.commit();
		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	}

	void saveLongPressShortcut(String intent, String shortcutName) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("long_press_allapps_icon.gesture", 9);
		editor.putString("long_press_allapps_icon.execution_shortcut", intent);
		editor.putString("long_press_allapps_icon.execution_shortcut_name",
				shortcutName);
		editor.commit();
		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK, each app or final shortcut case shows and saves the name, then marks the
		// pending value as selected. Any other result leaves the stored settings and pendingValue
		// untouched, so the preference keeps its earlier choice.
		switch (requestCode) {
		case REQUEST_DOUBLE_TAP_APP: {
			if (resultCode == Activity.RESULT_OK) {
				String executionApp = data.getStringExtra("appIntent");
				String executionAppName = data.getStringExtra("appName");
				setDoubleTapSummary(executionAppName);
				saveDoubleTapApp(executionApp, executionAppName);
				String value = (String) pendingValue;
				doubleTapPreference.setSelectedValue(value);
			}
		}
			break;

		case REQUEST_LONG_PRESS_APP: {
			if (resultCode == Activity.RESULT_OK) {
				String executionApp = data.getStringExtra("appIntent");
				String executionAppName = data.getStringExtra("appName");
				setLongPressSummary(executionAppName);
				saveLongPressApp(executionApp, executionAppName);
				String value = (String) pendingValue;
				longPressPreference.setSelectedValue(value);
			}
		}
			break;

		case REQUEST_DOUBLE_TAP_SHORTCUT: {
			if (resultCode == Activity.RESULT_OK) {
				// Here data is the intent of the chosen shortcut-creating activity. Launching it
				// starts the second round, whose result comes back under
				// REQUEST_DOUBLE_TAP_SHORTCUT_RESULT.
				launchIntentForResult(REQUEST_DOUBLE_TAP_SHORTCUT_RESULT, data);
			}
		}
			break;

		case REQUEST_DOUBLE_TAP_SHORTCUT_RESULT: {
			if (resultCode == Activity.RESULT_OK) {
				// The created shortcut arrives as EXTRA_SHORTCUT_INTENT plus EXTRA_SHORTCUT_NAME,
				// and nothing is saved without an intent. toUri(0) turns the intent into a string
				// so it can be kept in SharedPreferences.
				Intent intent = (Intent) data
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				String shortcutName = data
						.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				if (intent == null) {
					break;
				}
				setDoubleTapSummary(shortcutName);
				saveDoubleTapShortcut(intent.toUri(0), shortcutName);
				String value = (String) pendingValue;
				doubleTapPreference.setSelectedValue(value);
			}
		}
			break;

		case REQUEST_LONG_PRESS_SHORTCUT: {
			if (resultCode == Activity.RESULT_OK) {
				launchIntentForResult(REQUEST_LONG_PRESS_SHORTCUT_RESULT, data);
			}
		}
			break;

		case REQUEST_LONG_PRESS_SHORTCUT_RESULT: {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = (Intent) data
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				String shortcutName = data
						.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				if (intent == null) {
					break;
				}
				setLongPressSummary(shortcutName);
				saveLongPressShortcut(intent.toUri(0), shortcutName);
				String value = (String) pendingValue;
				longPressPreference.setSelectedValue(value);
			}
		}
			break;
		}
		// Called for every request code, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
