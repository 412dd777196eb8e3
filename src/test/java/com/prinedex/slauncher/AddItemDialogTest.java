/*
 * Drives the launcher's Add dialog from the action bar and checks where each entry leads. Most
 * entries start an activity, the widget entries open the widgets pane at a tab, and two round
 * trips place a picked shortcut or a new folder on the home page. The static add helper opens the
 * dialog, taps the entry with a given title and idles the main looper after each step. The dialog
 * is therefore shown, and its results are applied, before each test reads them.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;
import com.prinedex.theme.ThemeSettingActivity;
import com.prinedex.theme.ThemeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddItemDialogTest {

    /** Opens the add dialog from the action bar's Add entry and taps its entry titled title. */
    static void add(Launcher launcher, String title) {
        // Fails the test if the click helper reports false for the Add text in the action bar.
        assertTrue(HomeRig.click(launcher.findViewById(R.id.snow_menu_action_bar), launcher.getString(R.string.menu_add)));
        HomeRig.idle();
        // The latest dialog is the one Add just opened; the entry is found by its title within its
        // decor view.
        assertTrue(HomeRig.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        HomeRig.idle();
    }

    @Test
    public void eachEntryOpensWhatItNames() {
        Launcher launcher = HomeRig.start();
        // These arrays are parallel: the entry at each index must open the class or action at the
        // same index of opened, so a new entry needs both arrays changed in step.
        int[] entries = {R.string.group_shortcuts, R.string.group_folders, R.string.group_wallpapers,
            R.string.menu_theme_settings, R.string.menu_theme_shop, R.string.menu_launcher_settings};
        String[] opened = {PickActivity.class.getName(), FolderAppChooseActivity.class.getName(), Intent.ACTION_SET_WALLPAPER,
            ThemeSettingActivity.class.getName(), ThemeStore.class.getName(), UserSettingsMainActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            add(launcher, launcher.getString(entries[i]));
            // getNextStartedActivity takes started intents off a queue in order, so each loop turn
            // reads the intent that its own tap started.
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            // The wallpaper entry opens the system's chooser of wallpaper pickers.
            assertEquals(opened[i], intent.getComponent() != null ? intent.getComponent().getClassName()
                    : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
        // The widget entries open the widget picker at their tab.
        WidgetsCustomizeTabHost widgets = (WidgetsCustomizeTabHost) launcher.findViewById(R.id.widgets_customize_pane);
        add(launcher, launcher.getString(R.string.group_widgets));
        assertEquals(View.VISIBLE, widgets.getVisibility());
        assertEquals(widgets.getTabTagForContentType(WidgetCategory.AppWidgets), widgets.getCurrentTabTag());
        // The panel is closed first, so the visibility check after the next Add proves the panel
        // was reopened.
        launcher.closeWidgetsPanel();
        add(launcher, launcher.getString(R.string.group_snow_widget));
        assertEquals(View.VISIBLE, widgets.getVisibility());
        assertEquals(widgets.getTabTagForContentType(WidgetCategory.HomeWidgets), widgets.getCurrentTabTag());
    }

    @Test
    public void pickedShortcutLandsOnTheCurrentPage() {
        // With this action and the DEFAULT category, the installed test activity answers
        // create-shortcut queries and so appears in the pick list as Direct dial.
        IntentFilter creates = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        creates.addCategory(Intent.CATEGORY_DEFAULT);
        TestDevice.install("org.example.dial", "org.example.dial.DirectDial", "Direct dial", null, creates);
        Launcher launcher = HomeRig.start();
        add(launcher, launcher.getString(R.string.group_shortcuts));
        Intent pickIntent = shadowOf(launcher).getNextStartedActivity();

        // The pick activity is built from the very intent the launcher started, as the system
        // would launch it.
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, pickIntent).setup().get();
        ListView list = (ListView) ((ViewGroup) pick.findViewById(R.id.custom)).getChildAt(0);
        HomeRig.clickListEntry(list, "Direct dial");
        assertTrue(pick.isFinishing());
        // The result is delivered against the same intent the launcher started, so the launcher
        // matches it to its pending request.
        shadowOf(launcher).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        // The chosen app is asked for its shortcut, which goes to a free cell of the current page.
        Intent create = shadowOf(launcher).getNextStartedActivity();
        assertEquals("org.example.dial.DirectDial", create.getComponent().getClassName());
        Intent shortcut = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call home")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")));
        // The result carries the name and the target intent extras that a create-shortcut activity
        // returns.
        shadowOf(launcher).receiveResult(create, Activity.RESULT_OK, shortcut);
        // Exactly one row passes the itemType filter, so only the new shortcut was stored, at the
        // expected place.
        assertEquals(Arrays.asList("Call home -100 2 0 0 1"), HomeRig.rows("itemType < 100"));
        assertTrue(HomeRig.viewTitled(launcher, "Call home") instanceof BubbleTextView);
    }

    @Test
    public void foldersEntryMakesANewFolderOfTheChosenApps() {
        TestDevice.installApp("org.example.alpha", "Alpha");
        TestDevice.installApp("org.example.beta", "Beta");
        Launcher launcher = HomeRig.start();
        add(launcher, launcher.getString(R.string.group_folders));
        Intent choose = shadowOf(launcher).getNextStartedActivity();
        FolderAppChooseActivity chooser = Robolectric.buildActivity(FolderAppChooseActivity.class, choose).setup().get();
        // The app list lives in the chooser's ListFragment rather than directly in the activity
        // layout.
        ListView list = ((android.app.ListFragment) chooser.getFragmentManager().findFragmentById(R.id.folder_app_choose_fragment)).getListView();
        HomeRig.clickListEntry(list, "Alpha");
        HomeRig.clickListEntry(list, "Beta");
        chooser.findViewById(R.id.folder_app_choose_confirm_button).performClick();
        // The chooser's own result code and intent are passed back, as the system would pass them
        // after the chooser finishes.
        shadowOf(launcher).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        HomeRig.idle();
        // The folder's id is read from its view's tag because the rows of the two apps name the
        // folder by that id.
        long id = ((ItemInfo) HomeRig.viewTitled(launcher, "Folder").getTag()).id;
        assertEquals(Arrays.asList("Folder -100 2 0 0 2", "Alpha " + id + " 0 0 0 0", "Beta " + id + " 0 1 0 0"),
                HomeRig.rows("itemType < 100"));
    }

    /** The snow shortcuts list (dialog 4) makes shortcuts the launcher runs itself when tapped. */
    @Test
    public void snowShortcutRunsInTheLauncher() {
        Launcher launcher = HomeRig.start();
        // Opens the snow shortcuts dialog directly, without going through the Add dialog.
        launcher.showDialog(Launcher.DIALOG_SNOW_SHORTCUTS);
        HomeRig.clickListEntry(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "show allapps");
        // Tapping the new shortcut must be handled by the launcher itself, which the check below
        // sees as the drawer being visible.
        HomeRig.viewTitled(launcher, "show allapps").performClick();
        HomeRig.idle();
        assertTrue(launcher.isAllAppsVisible());
    }
}
