/*
 * Advanced settings screen with a badge-count checkbox, backed by the badge.count.enabled
 * preference, and an entry that opens the copy-home-screen dialog. It registers two broadcast
 * receivers on its activity in onCreate and unregisters both in onDestroy, so that pairing must
 * stay intact. The copy-home entry is looked up lazily on first resume, while the badge state is
 * read once at creation.
 */
package com.prinedex.slauncher.usersettings;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.CreateCopyHomeDialog;
import com.prinedex.slauncher.SettingKeys;

public class AdvancedPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener  {

	private CheckBoxPreference badgePref ;

	private SharedPreferences prefs;

	private DismissBackupDialogReceiver reloadReceiver = new DismissBackupDialogReceiver(this ) ;
	private AdvancedRefreshReceiver backupReloadReceiver = new AdvancedRefreshReceiver(this) ;
	
	private PreferenceScreen copyHomeScreenPref ;
	BackupPreference backupPref ;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource( R.xml.launcher_usersettings_advanced ) ;

        this.prefs = SettingKeys.getSettingsPreferences(getActivity());
        final PreferenceScreen prefSet = getPreferenceScreen();

        this.badgePref = (CheckBoxPreference) prefSet.findPreference("badge_enabled");
        this.badgePref.setOnPreferenceChangeListener(this);
        backupPref = (BackupPreference) prefSet.findPreference("advanced_backup_restore_delete") ;

        IntentFilter filter = new IntentFilter( "com.prinedex.slauncher.intent.action.RELOAD_LAUNCHER" ) ;
        // Registered on the activity, so both must be unregistered through the same activity in
        // onDestroy. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        this.getActivity().registerReceiver(reloadReceiver, filter ) ;
        
        IntentFilter backupFilter = new IntentFilter( "com.prinedex.slauncher.intent.action.BACKUP_PREFERENCE_RELOAD" ) ;
        this.getActivity().registerReceiver(backupReloadReceiver, backupFilter);
        
        // Must run after prefs and badgePref are set, since it reads the first and writes the
        // second.
        updateBadgeCheckbox();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	getActivity().getActionBar().setIcon(R.drawable.ic_preference_advance);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	getActivity().unregisterReceiver(this.reloadReceiver) ;
    	getActivity().unregisterReceiver(this.backupReloadReceiver) ;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	// The lookup and listener setup run only on the first resume; later resumes reuse the
    	// stored reference.
    	if(copyHomeScreenPref==null) {
            final PreferenceScreen prefSet =getPreferenceScreen();
            copyHomeScreenPref = (PreferenceScreen) prefSet.findPreference("advanced_copy_home_screen");
            copyHomeScreenPref.setOnPreferenceClickListener(this);
    	}
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	boolean updated = true ;
    	if( preference == badgePref) {
    		// The new value arrives as an Object, so it is turned into a string and parsed. Any
    		// text other than "true", ignoring case, stores false.
    		setBadgeEnabled( Boolean.valueOf(newValue.toString()) ) ;
    	}else {
    		updated = false ;
		}
    	// Returning true lets the checkbox take the new state. For any other preference the change
    	// is refused and no broadcast is sent.
    	if( updated )
			UserSettingsMainActivity.sendPreferenceChanged(getActivity());
        return updated;
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {

		boolean consumed = false;
		if (preference == copyHomeScreenPref) {
			showBackupDialog();
			consumed = true;
		}
		
		if (consumed)
			UserSettingsMainActivity.sendPreferenceChanged(getActivity());
	    return consumed;
	}

    private void updateBadgeCheckbox() {

        // With prefs null the checkbox keeps the state the XML gave it.
        if (this.prefs != null) {
        	
            boolean enabled = this.prefs.getBoolean( "badge.count.enabled", false );
            this.badgePref.setChecked(enabled);
        }
    }
    
    private void setBadgeEnabled(boolean new_val )
    {
        // commit writes synchronously, so the value is stored before onPreferenceChange returns.
        if (this.prefs != null) {
        	
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putBoolean( "badge.count.enabled", new_val );
            edit.commit();
        }
    }

    void showBackupDialog() {
        CreateCopyHomeDialog dialog = CreateCopyHomeDialog.newInstance(false);
        dialog.show(getFragmentManager(), "CreateBackupDialog");
    }

}
