/*
 * Settings screen that loads the about preferences from XML, shows the app version, and handles
 * two clickable entries. One opens an email composer for contacting the developers; the other
 * re-enables the help screen and launches it. Click handling compares the clicked preference
 * against the references captured in onCreate, so those lookups must run before any click arrives.
 */
package com.prinedex.slauncher.usersettings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.slauncher.SettingKeys;

public class AboutPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private static final String TAG = "AboutPreferenceFragment";
	
	private PreferenceScreen contactPref;
	private PreferenceScreen displayHelpPref;
	
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.addPreferencesFromResource( R.xml.launcher_usersettings_about ) ;
        
        PreferenceScreen prefSet = getPreferenceScreen();
        
        contactPref = (PreferenceScreen) prefSet.findPreference("about_contact_to_devteam");
        contactPref.setOnPreferenceClickListener(this);
        
        displayHelpPref = (PreferenceScreen) prefSet.findPreference( "about_display_help" ) ;
        displayHelpPref.setOnPreferenceClickListener( this ) ;
        
        // The version entry is disabled when no activity is attached, and its summary is set only
        // when a version name is found.
        Preference versionPref = prefSet.findPreference("about_version_information");
        Activity activity = getActivity();
        versionPref.setEnabled(activity != null);
        if (activity != null) {
            String versionInfo = AppsUtil.getAppVersionName(activity);
            if (versionInfo != null) {
                versionPref.setSummary(versionInfo);
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Runs after onCreate, once the activity exists, so getActivity() has an activity to
    	// return here.
    	getActivity().getActionBar().setIcon(R.drawable.ic_preference_about);
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue) {
		// Nothing on this screen reacts to value changes, so this always reports false.
		boolean consumed = false;
		return consumed;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean consumed = false;
		if(preference==contactPref) {
			consumed = true;
			String[] TO = {"<support@launcher.example>"};
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "");
			// The message/rfc822 type asks the system for apps that send email.
			sendIntent.setType("message/rfc822");
			// A missing handler or a permission failure is logged and shown as a long toast, so
			// the screen keeps running.
			try {
				startActivity(sendIntent);
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "Unable to launch. " + sendIntent + " intent="
						+ sendIntent, e);
				Toast.makeText(getActivity(),
						R.string.setting_about_contact_to_devteam_not_found_error_msg,
						Toast.LENGTH_LONG).show();
			} catch (SecurityException e) {
				Log.e(TAG,
						"Launcher does not have the permission to launch "
								+ sendIntent
								+ ". Make sure to create a MAIN intent-filter for the corresponding activity "
								+ "or use the exported attribute for this activity.  intent="
								+ sendIntent, e);
				Toast.makeText(getActivity(),
						R.string.setting_about_contact_to_devteam_permission_error_msg,
						Toast.LENGTH_LONG).show();
			}
		} else if( preference == displayHelpPref ) {
			// Clearing help.dismissed before starting the help activity makes help show again.
			// commit writes synchronously, so the value is stored before the launch.
			SharedPreferences.Editor editor = SettingKeys.getSettingsPreferences( getActivity() ).edit();

	        editor.putBoolean( "help.dismissed", false ) ;
	        editor.commit();
	        startActivity( new Intent( getActivity(), SplashActivityOnHelp.class ) );
		}
		// Only the contact branch sets consumed, so the change broadcast goes out only after a
		// contact click. A help click returns false.
		if (consumed)
			UserSettingsMainActivity.sendPreferenceChanged(getActivity());
		return consumed;
	}


}
