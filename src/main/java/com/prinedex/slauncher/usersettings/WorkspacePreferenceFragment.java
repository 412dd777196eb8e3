/*
 * Shows and edits the home screen settings: grid size, page looping, wallpaper mode, transition
 * effect, folder icon style, auto rotation, status bar hiding and the home menu contents. onCreate
 * inflates the preference XML, binds each preference by key with this fragment as listener, then
 * refreshAll copies the stored values from the launcher's settings SharedPreferences into the
 * widgets. onPreferenceChange writes each edit straight back to those preferences and announces it
 * through UserSettingsMainActivity. A receiver registered in onCreate and removed in onDestroy
 * rebuilds the home menu summary when an UPDATE_SUMMARY broadcast arrives.
 */
package com.prinedex.slauncher.usersettings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.LauncherModel;
import com.prinedex.slauncher.MenuDialogFactory;
import com.prinedex.slauncher.SettingKeys;

public class WorkspacePreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Settings store from SettingKeys that every load and save goes through; the helpers' null
     * checks skip their work until onCreate has set it.
     */
    private SharedPreferences prefs;
    private GridPreference gridPreference;
    private PreferenceScreen editHomeMenuPref;
    private Preference showSwitcherPref;
    
    private CheckBoxPreference scrollingPref;
    private CheckBoxPreference loopingPref;
    private CheckBoxPreference autoScrollPref;
    
    private ImageListPreference wallpaperModePref;
    private ImageListPreference transitionPref;
    private ImageListPreference folderStylePref;
    
    private CheckBoxPreference autoRotatePref;
	private CheckBoxPreference hideStatusbarPref;
    private CheckBoxPreference successPref;
    
    /**
     * Current grid size plus its allowed bounds, filled by loadGridSettings and pushed into
     * gridPreference by updateGridSummary.
     */
    private PositionRect gridModel = new PositionRect();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    private WorkspaceSummaryReceiver summaryReceiver = new WorkspaceSummaryReceiver(this);
    
    // Bit flags of the home menu items, matched by index with menuLabelIds.
    private int[] menuFlags = {2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
    /**
     * Label string ids in the same order as menuFlags; both arrays must keep the same length
     * because updateMenuSummary walks them with one index.
     */
    private int[] menuLabelIds = {R.string.menu_add, R.string.menu_theme_settings, R.string.menu_launcher_settings,
            R.string.menu_settings, R.string.menu_wallpaper, R.string.menu_liveback_settings, R.string.menu_theme_shop,
            R.string.menu_workspace_grid_settings, R.string.menu_workspace_settings,
            R.string.menu_screen_auto_orientation};

    /**
     * Dialog for editing the home menu items, built by MenuDialogFactory; as a public static
     * nested DialogFragment with an implicit no-argument constructor, the framework can recreate
     * it after a configuration change.
     */
    public static class CreateSnowActionBarWorkspaceSettingDialog extends DialogFragment {

        public static CreateSnowActionBarWorkspaceSettingDialog newInstance() {
            return new CreateSnowActionBarWorkspaceSettingDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            MenuDialogFactory factory = new MenuDialogFactory();
            return factory.createMenuDialog(getActivity(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated before the findPreference lookups below, which cast by key and
        // fail on a missing key or a wrong preference type.
        addPreferencesFromResource(R.xml.launcher_usersettings_workspace);
        prefs = SettingKeys.getSettingsPreferences(getActivity());
        
        PreferenceScreen root = getPreferenceScreen();
        gridPreference = (GridPreference) root.findPreference("workspace_grid");
        gridPreference.setOnPreferenceChangeListener(this);
        
        editHomeMenuPref = (PreferenceScreen) root.findPreference("workspace_edit_home_menu");
        editHomeMenuPref.setOnPreferenceClickListener(this);
        
        showSwitcherPref = (PreferenceScreen) root.findPreference("workspace_show_switcher");
        showSwitcherPref.setOnPreferenceClickListener(this);
        
        loopingPref = (CheckBoxPreference) getPreferenceScreen().findPreference("workspace_page_looping");
        loopingPref.setOnPreferenceChangeListener(this);
        
        autoRotatePref = (CheckBoxPreference) root.findPreference("auto_rotate");
        autoRotatePref.setOnPreferenceChangeListener(this);
        
		hideStatusbarPref = (CheckBoxPreference) root.findPreference("hide_statusbar");
		hideStatusbarPref.setOnPreferenceChangeListener(this);
        
        wallpaperModePref = (ImageListPreference) getPreferenceScreen().findPreference("workspace_wallpaper_mode");
        wallpaperModePref.setOnPreferenceChangeListener(this);
        
        transitionPref = (ImageListPreference) getPreferenceScreen().findPreference("workspace_transition_effect");
        transitionPref.setOnPreferenceChangeListener(this);
        transitionPref.setImageScale(0.8f);
        
        folderStylePref = (ImageListPreference) getPreferenceScreen().findPreference("folder_style");
        folderStylePref.setOnPreferenceChangeListener(this);

        // Runs only after prefs and every bound preference field are set, because the refresh
        // helpers dereference them.
        refreshAll();
        
        // The receiver calls updateMenuSummary so the home menu summary follows changes made
        // outside this fragment.
        IntentFilter summaryFilter = new IntentFilter("com.prinedex.slauncher.intent.action.UPDATE_SUMMARY");
        getActivity().registerReceiver(summaryReceiver, summaryFilter);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	ActionBar ab = getActivity().getActionBar();
    	ab.setIcon(R.drawable.ic_preference_homescreen);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(summaryReceiver);
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Becomes false only when no branch below matches; returning true lets the framework keep
        // the new value, while false rejects it.
        boolean handled = true;

        if (preference == autoRotatePref) {
            // Check boxes deliver a Boolean; toString plus Boolean.valueOf turns anything other
            // than a case-insensitive "true" into false.
            boolean doAutoRotate = Boolean.valueOf(newValue.toString());
            saveAutoOrientation(doAutoRotate);
            // The choice is stored and also applied at once to the running application through
            // LauncherApplication.
            LauncherApplication.setAutoOrientation(getActivity(), doAutoRotate);
        } else if (preference == loopingPref) {
            boolean looping = Boolean.valueOf(newValue.toString());
            saveLooping(looping);
        } else if (preference == scrollingPref) {
            boolean vertical = Boolean.valueOf(newValue.toString());
            saveScrolling(vertical);
        } else if (preference == successPref) {
            Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
        } else if (preference == gridPreference) {
            // GridPreference delivers a PositionRect; it is saved before the checks so the
            // warnings judge the new size.
            PositionRect grid = (PositionRect) newValue;
            saveGridSettings(grid);
         
            // A warning is shown when the grid is not square (for example 5x4) or when
            // LauncherModel reports hidden items for the new size; either one opens the dialog.
            boolean explicitMessage = grid.x != grid.y;
        	boolean systemMessage = LauncherModel.countHiddenItems(getActivity(), grid.x, grid.y) > 0;
        	
        	if (explicitMessage || systemMessage) {
        		buildMismatchDialog(systemMessage, explicitMessage).show();
        	}
        } else if (preference == wallpaperModePref) {
            // List values are parsed as integers and stored as they are; the save helpers also use
            // them as label indexes.
            saveWallpaperMode(Integer.valueOf(newValue.toString()));
        } else if (preference == transitionPref) {
            saveTransitionEffect(Integer.valueOf(newValue.toString()));
        } else if (preference == folderStylePref) {
            saveFolderStyle(Integer.valueOf(newValue.toString()));
        } else if (preference == hideStatusbarPref) {
			// The box means "hide", so its checked state is passed on and saveStatusbarVisible
			// stores the negation under statusbar.visible; checking it writes false.
			saveStatusbarVisible(Boolean.valueOf(newValue.toString()));
        }
		else {
            handled = false;
        }

        if (handled) {
        	// Every handled change, whichever branch ran, is announced so the other settings
        	// screens can react.
        	UserSettingsMainActivity.sendPreferenceChanged(getActivity());
        }

        return handled;
    }
    
    @Override
	public boolean onPreferenceClick(Preference preference) {
    	if (preference == editHomeMenuPref) {
    		CreateSnowActionBarWorkspaceSettingDialog menuDialog = CreateSnowActionBarWorkspaceSettingDialog.newInstance();
            // The tag lets the fragment manager find this dialog again.
            menuDialog.show(getFragmentManager(), "CreateSnowActionBarWorkspaceSettingDialog");
    	} else if (preference == showSwitcherPref) {
    		// Only a broadcast is sent; whoever receives SHOW_SWITCHER does the actual work.
    		Intent intent = new Intent("com.prinedex.slauncher.intent.action.SHOW_SWITCHER");
    		getActivity().sendBroadcast(intent);
    	}
		// Returning false leaves default click handling, such as opening a PreferenceScreen, to
		// the framework.
		return false;
	}
    
    /**
     * Copies every stored value into its widget; called once from onCreate after all fields are
     * bound.
     */
    private void refreshAll() {
        loadGridSettings();
        refreshLooping();
        refreshTransitionEffect();
        refreshWallpaperMode();
        updateMenuSummary();
        refreshFolderStyle();
        
        // With no stored choice, the launcher's default orientation setting decides the initial
        // state.
        boolean doRotate = prefs.getBoolean("orientation.auto", 
        		LauncherApplication.isDefaultAutoOrientation());

        autoRotatePref.setChecked(doRotate);

		// statusbar.visible defaults to true, so the hide box starts unchecked; the value is
		// inverted because the box shows hiding.
		boolean visible = !prefs.getBoolean("statusbar.visible", true);
		hideStatusbarPref.setChecked(visible);
    }
    
    /**
     * Package-visible so WorkspaceSummaryReceiver can call it. Builds a slash-joined list of the
     * enabled menu labels; the default 30 is 2+4+8+16, which gives the first four labels, such as
     * add/theme settings/launcher settings/settings.
     */
    final void updateMenuSummary() {
    	if (prefs != null) {
    		int menuFlagsValue = prefs.getInt("workspace.menu_workspace_settings", 30);
    		
    		String summary = "";
    		
    		for (int i = 0; i < menuFlags.length; i++) {
    			if (hasFlag(menuFlagsValue, menuFlags[i])) {
    				// The first match is added without a separator so the summary never starts
    				// with a slash; with no bit set it stays empty.
    				if (summary.length() == 0) {
    					summary += getResources().getString(menuLabelIds[i]);
    				} else {
    					summary += "/" + getResources().getString(menuLabelIds[i]);
    				}
    			}
    		}
    		
    		editHomeMenuPref.setSummary(summary);
    	}
    }
    
    /**
     * True when any bit of the mask is set; each entry of menuFlags is one bit, so 30 & 8 = 8
     * gives true and 30 & 32 = 0 gives false.
     */
    private boolean hasFlag(int menuFlagsValue, int mask) {
    	return (menuFlagsValue & mask) != 0;
    }

    private void refreshLooping() {
        if (prefs != null) {
            // Looping defaults to on when nothing is stored.
            boolean looping = prefs.getBoolean("workspace.looping", true);
            loopingPref.setChecked(looping);
        }
    }
    
    private void saveLooping(boolean looping) {
        if (prefs != null) {
            // Each save helper uses commit, which writes synchronously on the calling thread; its
            // success result is not checked.
            Editor editor = prefs.edit();
            editor.putBoolean("workspace.looping", looping);
            editor.commit();
        }
    }
    
    private void refreshScrolling() {
        if (prefs != null) {
            boolean vertical = prefs.getBoolean("workspace.wallpaper.scrolling", true);
            scrollingPref.setChecked(!vertical);
        }
    }
    
    private void saveScrolling(boolean vertical) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putBoolean("workspace.wallpaper.scrolling", !vertical);
            editor.commit();
        }
    }
    
    /**
     * Reads the stored cell counts, falling back to LauncherModel defaults, gives both axes the
     * same minimum and maximum, then refreshes the widget and its summary.
     */
    private void loadGridSettings() {
        if (prefs != null) {
            gridModel.x = prefs.getInt("workspace.cellcount_x", LauncherModel.getDefaultCellCountX());
            gridModel.y = prefs.getInt("workspace.cellcount_y", LauncherModel.getDefaultCellCountY());
            gridModel.xMin = LauncherModel.getMinCellCount();
            gridModel.xMax = LauncherModel.getMaxCellCount();
            gridModel.yMin = LauncherModel.getMinCellCount();
            gridModel.yMax = LauncherModel.getMaxCellCount();
            updateGridSummary();
        }
    }
    
    /**
     * Commits the chosen size first, then copies it into gridModel so the widget and summary show
     * what was stored.
     */
    private void saveGridSettings(PositionRect grid) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("workspace.cellcount_x", grid.x);
            editor.putInt("workspace.cellcount_y", grid.y);
            editor.commit();
            gridModel.copyFrom(grid);
            updateGridSummary();
        }
    }
    
    private void updateGridSummary() {
        gridPreference.applySettings(gridModel);
        // Columns by rows, for example x 5 and y 4 gives "5x4".
        gridPreference.setSummary(String.format("%dx%d", gridModel.x, gridModel.y));
    }
    
    /**
     * Joins the two warnings with a blank line; trim removes that gap when only one applies. The
     * caller builds the dialog only when at least one flag is true, so the message is never empty.
     */
    private Dialog buildMismatchDialog(boolean systemMessage, boolean explicitMessage) {
    	String message = "";
    	
    	if (systemMessage) {
			message += getString(R.string.setting_workspace_alert_msg_items_hidden);
		}
    	
    	message += "\n\n";
    	
    	if (explicitMessage) {
    		message += getString(R.string.setting_workspace_alert_msg_different_row_col_count);
		}
    	
    	message = message.trim();
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(message);
        // A null listener still closes the dialog, so OK only dismisses it.
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
	}
    
    private void refreshWallpaperMode() {
        wallpaperModePref.setEntriesResId(R.array.wallpaper_mode_entries);
        wallpaperModePref.setEntryDescriptionsResId(R.array.wallpaper_mode_entries_description);
        wallpaperModePref.setEntryValuesResId(R.array.wallpaper_mode_entryvalues);
        // Images are matched to the entries by position in the array.
        wallpaperModePref.setEntryImages(new int[] { R.drawable.ic_wallpaper_scrolling_land,
									R.drawable.ic_wallpaper_fixed_land,
									R.drawable.ic_wallpaper_portrait
									});
        if (prefs != null) {
            // The stored mode serves as both the selected index and the label index, so it must
            // lie within the entries array; 0 picks the first entry when nothing is stored.
            int wallpaperMode = prefs.getInt("workspace.wallpaper_mode", 0);
            wallpaperModePref.setSelectedIndex(wallpaperMode);
            wallpaperModePref.setSummary(wallpaperModePref.getEntryLabels()[wallpaperMode]);
        }
    }
    
    private void refreshTransitionEffect() {
        transitionPref.setEntriesResId(R.array.transition_effect_entries);
        transitionPref.setEntryValuesResId(R.array.transition_effect_entryvalues);
        transitionPref.setEntryImages(new int[] {R.drawable.effect_slide_default,
                R.drawable.effect_card_default,
                R.drawable.effect_cube_default,
                R.drawable.effect_bulldoze_default,
                R.drawable.effect_corner_default});
        if (prefs != null) {
            // Same scheme as the wallpaper mode: the variable named intent holds the stored effect
            // index, 0 by default.
            int intent = prefs.getInt("workspace.transition_effect", 0);
            transitionPref.setSelectedIndex(intent);
            transitionPref.setSummary(transitionPref.getEntryLabels()[intent]);
        }  
    }
    
    private void refreshFolderStyle() {
        folderStylePref.setEntriesResId(R.array.folder_style_entries);
        folderStylePref.setEntryValuesResId(R.array.folder_style_entryvalues);
        folderStylePref.setEntryImages(new int[] {R.drawable.ic_launcher_folder,
        		R.drawable.ic_launcher_folder_thumb});
        if (prefs != null) {
            // Stored style index, 0 by default, used both to select the entry and to look up its
            // label.
            int model = prefs.getInt("foldericon.style", 0);
            folderStylePref.setSelectedIndex(model);
            folderStylePref.setSummary(folderStylePref.getEntryLabels()[model]);
        }  
    }
    
    private void saveWallpaperMode(int wallpaperMode) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("workspace.wallpaper_mode", wallpaperMode);
            editor.commit();
            // The summary is set by hand after saving so it shows the label of the newly chosen
            // index.
            wallpaperModePref.setSummary(wallpaperModePref.getEntryLabels()[wallpaperMode]);
        }
    }
    
    private void saveTransitionEffect(int intent) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("workspace.transition_effect", intent);
            editor.commit();
            transitionPref.setSummary(transitionPref.getEntryLabels()[intent]);
        }
    }
    
    private void saveAutoOrientation(boolean doRotate) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putBoolean("orientation.auto", doRotate);
            editor.commit();
        }
    }
    
    private void saveStatusbarVisible(boolean visible) {
    	if (prefs != null) {
            Editor editor = prefs.edit();
            // The argument is the hide box's checked state, so it is stored negated.
            editor.putBoolean("statusbar.visible", !visible);
            editor.commit();
    	}
	}
    
    private void saveFolderStyle(int model) {
    	if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("foldericon.style", model);
            editor.commit();
            folderStylePref.setSummary(folderStylePref.getEntryLabels()[model]);
    	}
	}
    
}
