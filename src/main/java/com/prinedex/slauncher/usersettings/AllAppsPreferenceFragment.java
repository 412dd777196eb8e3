/*
 * Settings screen for the app drawer: grid size, page looping, transition effect, sort order, the
 * menu contents and a count of hidden apps. onCreate finds each preference, attaches this fragment
 * as its listener and fills the summaries from stored values. It then starts a content observer on
 * the favorites URI and a broadcast receiver, and onDestroy stops both. Each handled change writes
 * SharedPreferences with commit, refreshes the matching summary and broadcasts through
 * UserSettingsMainActivity. Grid counts are stored in one orientation and swapped on load and save
 * in landscape.
 */
package com.prinedex.slauncher.usersettings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.Favorites;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherModel;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.slauncher.MenuDialogFactory;
import com.prinedex.slauncher.SettingKeys;

import java.util.ArrayList;

public class AllAppsPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private SharedPreferences prefs;

	/**
	 * The grid choice in on-screen orientation; loadGridConfig fills it and saveGridConfig
	 * overwrites it.
	 */
	private PositionRect gridConfig = new PositionRect();
    private GridPreferenceAutoSwitch gridPref;
    private PreferenceScreen editMenuPref;
    private Preference hideAppsPref;
    private CheckBoxPreference loopingPref;
	private CheckBoxPreference successPref;
	private ImageListPreference transitionPref;
	private ImageListPreference sortTypePref;
	private AllAppsReceiver updateReceiver=new AllAppsReceiver(this) ;
    /**
     * Parallel arrays: menuFlags[i] is the bit tested in the stored menu mask, and menuLabels[i]
     * names it in the summary, so both must keep the same length and order.
     */
    private int [] menuFlags = new int [] {
    		512,
    		2,
    		4,
    		8,
    		16,
    		32,
    		64,
    		128,
    		256
    } ;
    private int [] menuLabels = new int [] {
    		R.string.menu_search,
    		R.string.menu_allapps_edit,
    		R.string.menu_allapps_sort,
    		R.string.menu_launcher_settings,
    		R.string.menu_market,
    		R.string.menu_allapps_grid_settings,
    		R.string.menu_manage_apps,
    		R.string.menu_allapps_settings,
    		R.string.menu_theme_shop
    } ;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	private ContentObserver settingsObserver = new AllAppsObserver(this, new Handler());
	
	
	/**
	 * Static and public with an implicit no-argument constructor, so the framework can recreate
	 * this dialog fragment after a configuration change.
	 */
	public static class CreateSnowActionBarAllAppsSettingDialog extends DialogFragment {
        public static CreateSnowActionBarAllAppsSettingDialog create() {
            return new CreateSnowActionBarAllAppsSettingDialog();
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new MenuDialogFactory().createMenuDialog(getActivity(), false);
        }
    }
	
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.addPreferencesFromResource(R.xml.launcher_usersettings_allapps);

        prefs = SettingKeys.getSettingsPreferences(getActivity());
        final PreferenceScreen prefSet = getPreferenceScreen();

        this.gridPref = (GridPreferenceAutoSwitch) prefSet.findPreference("allapps_grid");
        this.gridPref.setOnPreferenceChangeListener(this);
        this.editMenuPref =
            (PreferenceScreen) prefSet.findPreference("allapps_edit_allapps_menu");

        this.editMenuPref.setOnPreferenceClickListener(this);
        loopingPref = (CheckBoxPreference) getPreferenceScreen().findPreference(
                "allapps_page_looping");
        loopingPref.setOnPreferenceChangeListener(this);
        transitionPref = (ImageListPreference) getPreferenceScreen().findPreference( "allapps_transition_effect");
        transitionPref.setOnPreferenceChangeListener(this);
        transitionPref.setImageScale((float)0.8) ;
        
        sortTypePref = (ImageListPreference) getPreferenceScreen().findPreference( "allapps_sort_type");
        sortTypePref.setOnPreferenceChangeListener(this);
        sortTypePref.setImageScale((float)1.0) ;
        
    	Drawable sortDrawable_custom_effect = getActivity().getResources().getDrawable(R.drawable.ic_allapps_sort_74_default) ;
    	// mutate gives this drawable its own state, so the color filter does not tint other users
    	// of the same resource.
    	sortDrawable_custom_effect = sortDrawable_custom_effect.mutate() ;
		sortDrawable_custom_effect.setColorFilter(ColorFilterProvider.createColorFilter(getActivity().getResources().getColor( android.R.color.holo_blue_dark ))) ;
		sortTypePref.setDialogIcon( sortDrawable_custom_effect );
        
        this.hideAppsPref = prefSet.findPreference("allapps_hide_apps");

        // These loaders use the preference references found above, so they must stay after the
        // lookups.
        loadGridConfig();
        loadPageLooping();
        updateMenuSummary();
        initTransitionPref();
        initSortTypePref();
        // Pairs with the unregister calls in onDestroy. Moving one without the other leaves a
        // registration behind or makes unregisterReceiver throw.
        registerObserver();
        
    	IntentFilter updateFilter = new IntentFilter( "com.prinedex.slauncher.intent.action.UPDATE_SUMMARY" ) ;
    	getActivity().registerReceiver( this.updateReceiver , updateFilter);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	getActivity().getActionBar().setIcon(R.drawable.ic_preference_allapps);
    }

	private void registerObserver() {
		getActivity().getContentResolver().registerContentObserver(
				Favorites.CONTENT_URI, false, this.settingsObserver);
	}

	private void unregisterObserver() {
		getActivity().getContentResolver().unregisterContentObserver(
				this.settingsObserver);
	}

    @Override
    public void onResume() {
        super.onResume();
        // The hidden-app count is refreshed on every resume, so changes made while the screen was
        // in the background show up.
        updateItemCount();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	unregisterObserver();
    	getActivity().unregisterReceiver( this.updateReceiver) ;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
    	boolean consumed = true ;
    	if (preference == this.loopingPref) {
            boolean enabled =
                    this.prefs.getBoolean("allapps.page_looping", true);
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putBoolean(
            		"allapps.page_looping", !enabled);
            edit.commit();
        } else if (preference == this.successPref) {
            Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
        } else if (preference == this.gridPref) {
        	saveGridConfig(( PositionRect) objValue);
        } else if (preference == transitionPref) {
        	// Both list preferences deliver their value as a string, which is parsed here to an
        	// int; non-numeric text would throw NumberFormatException.
        	setTransitionEffect(Integer.valueOf(objValue.toString()));
        } else if (preference == sortTypePref) {
        	setSortType(Integer.valueOf(objValue.toString()));
        } else {
        	consumed = false ;
        }
    	
    	// Returning true also lets the preference keep the new value. Unmatched preferences return
    	// false and send no broadcast.
    	if( consumed )
    		UserSettingsMainActivity.sendPreferenceChanged(getActivity());
    	
        return consumed;
    }
    
	@Override
	public boolean onPreferenceClick( Preference preference ) {
		if( preference == editMenuPref ) {
			
            CreateSnowActionBarAllAppsSettingDialog
            .create().show(this.getFragmentManager(), "CreateSnowActionBarAllAppsSettingDialog");
		}
		// Returns false in every case, including after showing the menu dialog.
		return false ;
	}
	
	final void updateMenuSummary() {
		if( prefs == null ) return ;
		// The stored value is a bit mask tested against each menuFlags entry. For example, a
		// stored 6 has bits 2 and 4 set, so the summary is the menu_allapps_edit and
		// menu_allapps_sort labels joined by a slash.
		int all_menus = prefs.getInt( "allapps.menu_allapps_settings", 646 );
		
		String oneString  = "" ;
		for( int i = 0; i< menuFlags.length ; ++i ) {
			if( hasFlag(all_menus, menuFlags[i]) ) {
				// Labels are joined with "/" in array order; when no bit is set the summary is an
				// empty string.
				if( oneString.length() == 0 ) {
					oneString += getResources().getString( menuLabels[i]);
				} else {
        			oneString += "/"+getResources().getString( menuLabels[i]);
				}
			}
		}
		this.editMenuPref.setSummary(oneString) ;
	}
	
	private boolean hasFlag( int flags, int flag ) {
		return ((flags & flag) != 0);
	}

	private void loadGridConfig() {
		if (this.prefs == null)
			return;
		Resources r = getActivity().getResources();
		// Stored counts fall back to the integer resources when absent, while the min and max
		// limits always come from resources.
		gridConfig.x = prefs.getInt("allapps.cellcount_x", r.getInteger( R.integer.config_appsDefaultCellCountX));
		gridConfig.y = prefs.getInt("allapps.cellcount_y", r.getInteger( R.integer.config_appsDefaultCellCountY));
		gridConfig.xMin = r.getInteger( R.integer.config_appsMinCellCountX);
		gridConfig.xMax = r.getInteger( R.integer.config_appsMaxCellCountX);
		gridConfig.yMin = r.getInteger( R.integer.config_appsMinCellCountY);
		gridConfig.yMax = r.getInteger( R.integer.config_appsMaxCellCountY);

		// Landscape swaps counts and limits so that x is the horizontal count on screen. For
		// example, stored x=4 and y=5 show as 5x4.
		if( AppsUtil.isLandscape(this.getActivity()) ) {
			int tmpInt = gridConfig.x ; gridConfig.x = gridConfig.y ; gridConfig.y = tmpInt ;
			tmpInt = gridConfig.xMin ; gridConfig.xMin = gridConfig.yMin; gridConfig.yMin = tmpInt ;
			tmpInt = gridConfig.xMax ; gridConfig.xMax = gridConfig.yMax; gridConfig.yMax = tmpInt ;
		}
		
		updateGridSummary();
	}
	
	private void saveGridConfig(PositionRect newConfig) {
		if (this.prefs == null)
			return;
		SharedPreferences.Editor e = prefs.edit();
		// The reverse swap: in landscape, a chosen 6x4 stores cellcount_x=4 and cellcount_y=6, the
		// orientation loadGridConfig expects.
		if( AppsUtil.isLandscape(this.getActivity()) ) {
			e.putInt("allapps.cellcount_x", newConfig.y);
			e.putInt("allapps.cellcount_y", newConfig.x);
		} else {
			e.putInt("allapps.cellcount_x", newConfig.x);
			e.putInt("allapps.cellcount_y", newConfig.y);
		}
		e.commit();
		// gridConfig keeps the on-screen orientation, matching what loadGridConfig produced.
		gridConfig.copyFrom(newConfig);
		updateGridSummary();
	}
	
	private void updateGridSummary() {
		this.gridPref.applySettings(gridConfig);
		// Summary shows x then y as on screen, for example "5x4".
		this.gridPref.setSummary(String.format("%dx%d", gridConfig.x, gridConfig.y));
	}
	
    private void setPageLooping( boolean enable ) {
        if ( prefs == null)
			return;
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("allapps.page_looping", enable );
		e.commit();
	}

	private void loadPageLooping() {
		if (this.prefs == null)
			return;
		// Defaults to true when never saved, the same default onPreferenceChange uses.
		boolean enabled = this.prefs.getBoolean("allapps.page_looping", true);
        loopingPref.setChecked( enabled );
	}
	
	final void updateItemCount() {
		if (this.prefs == null)
			return;
		int count = LauncherModel.getHiddenAppsCount(this.getActivity());
		// The summary is the plain count from LauncherModel, for example "3".
		hideAppsPref.setSummary( "" + count );
	}
	
	private void initTransitionPref() {
		this.transitionPref.setEntriesResId( R.array.transition_effect_entries ) ;
		this.transitionPref.setEntryValuesResId( R.array.transition_effect_entryvalues ) ;
		int resIds[] = { 
			R.drawable.effect_slide_default,
			R.drawable.effect_card_default,
			R.drawable.effect_cube_default,
			R.drawable.effect_bulldoze_default,
			R.drawable.effect_corner_default,
		};
		// Images are set before the prefs check, so the list has them even when prefs is null.
		transitionPref.setEntryImages(resIds) ;
		
		if (this.prefs == null )
			return ;
		// The stored effect, default 1, is used directly as the index into the entry labels, so it
		// must lie within that array or the lookup throws.
		int transitionEffect = prefs.getInt( "allapps.transition_effect", 1 );
		transitionPref.setSelectedIndex(transitionEffect) ;
		transitionPref.setSummary( transitionPref.getEntryLabels()[transitionEffect]);
	}
	
	private void setTransitionEffect(int transitionEffect) {
		if (this.prefs == null )
			return ;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt( "allapps.transition_effect", transitionEffect );
        edit.commit();
        
        // As in initTransitionPref, the new value indexes the labels directly.
        transitionPref.setSummary( transitionPref.getEntryLabels()[transitionEffect]);
	}
	
	private void initSortTypePref() {
		this.sortTypePref.setEntriesResId( R.array.apps_sort_type_entries ) ;
		this.sortTypePref.setEntryValuesResId( R.array.apps_sort_type_entryvalues ) ;
		
		int resIds[] = {
				R.drawable.actionbar_allapps_arrange_icon_default_select,
				R.drawable.actionbar_allapps_arrange_icon_a2z_select,
				R.drawable.actionbar_allapps_arrange_icon_index_select
    		};
		
		sortTypePref.setEntryImages(resIds) ;
		if (this.prefs == null )
			return ;
		// The stored sort type is matched to a position by its string form among the entry values.
		// For example, a stored 2 finds "2" wherever it sits; with no match, the selection and
		// summary stay unchanged.
		int sortType = prefs.getInt( "allapps.type", 0 );
		ArrayList<String> entries = new ArrayList<String>();
		for (String value : getResources().getStringArray( R.array.apps_sort_type_entryvalues))
			entries.add(value);
		int index = entries.indexOf("" + sortType);
		if(index >=0) {			
			sortTypePref.setSelectedIndex(index);
			sortTypePref.setSummary(sortTypePref.getEntryLabels()[index]);
		}
	}
	
	private void setSortType(int sortType) {
		if (this.prefs == null )
			return ;
		SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt( "allapps.type", sortType );
        edit.commit();
        
		ArrayList<String> entries = new ArrayList<String>();
		for (String value : getResources().getStringArray( R.array.apps_sort_type_entryvalues))
			entries.add(value);
		// Same lookup as initSortTypePref: an unknown value is still saved but leaves the summary
		// as it was.
		final int index  = entries.indexOf("" + sortType);
		if(index >=0)		
        sortTypePref.setSummary(sortTypePref.getEntryLabels()[index]);
	}
}
