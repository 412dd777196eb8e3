/*
 * Shows a picker with three action-bar tabs: functions, apps and shortcuts. Each tab is backed by
 * its own fragment class, which is handed to a TabListener. The caller can set the action bar's
 * title and icon through intent extras. The selected tab index is written in onSaveInstanceState
 * and read back in onCreate, so a recreated activity reopens on the same tab.
 */
package com.prinedex.slauncher.usersettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.AtomBarPickFragment;
import com.prinedex.slauncher.PickFragment;

public class GestureSelectActivity extends Activity {

    private static final String CURRENT_TAB_INDEX_KEY = "currentTabIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        // Title and icon are applied only when the caller supplied them; otherwise the action bar
        // keeps its defaults.
        if (data.hasExtra("PersonalizePreferenceFragment.extra_title_res")) {
            String title = data.getStringExtra("PersonalizePreferenceFragment.extra_title_res");
            getActionBar().setTitle(title);
        }

        if (data.hasExtra("PersonalizePreferenceFragment.extra_icon_res")) {
            int res = data.getIntExtra("PersonalizePreferenceFragment.extra_icon_res", -1);
            getActionBar().setIcon(res);
        }

        // Init Actionbar
        ActionBar abar = getActionBar();
        // The action bar shows tabs only in tab navigation mode.
        abar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Each listener gets the activity, a tag and the fragment class for its tab.
        ActionBar.Tab funcTab =
                abar.newTab()
                        .setText(R.string.gesture_pickactivity_category_functions)
                        .setTabListener(
                                new TabListener<AtomBarPickFragment>(this, "Functions",
                                        AtomBarPickFragment.class));

        ActionBar.Tab appsTab =
                abar.newTab()
                        .setText(R.string.gesture_pickactivity_category_apps)
                        .setTabListener(
                                new TabListener<ChooseAppFragment>(this, "Apps",
                                        ChooseAppFragment.class));

        ActionBar.Tab shortcutTab =
                abar.newTab()
                        .setText(R.string.gesture_pickactivity_category_shortcuts)
                        .setTabListener(
                                new TabListener<PickFragment>(this, "Shortcuts",
                                        PickFragment.class));

        // On recreation the tabs are added at fixed positions 0 to 2, and only the one matching
        // the saved index is selected; e.g. a saved 1 reopens the apps tab.
        if (savedInstanceState != null) {
            final int currentTabIndex = savedInstanceState.getInt(CURRENT_TAB_INDEX_KEY, 0);

            abar.addTab(funcTab, 0, currentTabIndex == 0);
            abar.addTab(appsTab, 1, currentTabIndex == 1);
            abar.addTab(shortcutTab, 2, currentTabIndex == 2);
        } else {
            abar.addTab(funcTab);
            abar.addTab(appsTab);
            abar.addTab(shortcutTab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // save current Tab Index
        final ActionBar actionBar = getActionBar();
        // This is the position of the selected tab, which matches the fixed positions used when
        // the tabs are re-added in onCreate.
        final int index = actionBar.getSelectedNavigationIndex();
        
        outState.putInt(CURRENT_TAB_INDEX_KEY, index);
    }
}
