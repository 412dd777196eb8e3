/*
 * Tests copying another launcher's home screen into this one. Rows are put into that launcher's
 * favorites provider, and the advanced settings' copy entry opens a dialog that lists the
 * installed home apps. Picking one runs the import on the launcher model's worker. The tests then
 * read this launcher's rows through LauncherBackupManagerTest and HomeRig helpers, and check the
 * toast, the reload broadcast and the workspace pages. Further cases cover an item type the copy
 * converts, no other launcher at all, and another launcher with no favorites.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.AdvancedPreferenceFragment;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Copying the home screen of another installed launcher, from the advanced settings' copy entry. */
@RunWith(RobolectricTestRunner.class)
public class CreateCopyHomeDialogTest {

    /**
     * The test application cast to LauncherApplication. Its content resolver reaches both this
     * launcher's provider and the other one.
     */
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    /** A row of the other launcher's favorites, put in its provider. */
    private void other(long id, String title, int itemType, long container, int screen) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("itemType", itemType);
        v.put("container", container);
        v.put("screen", screen);
        // Writes through com.android.launcher2.LauncherProvider's URI, the provider the copy reads
        // the other launcher's rows from.
        app.getContentResolver().insert(com.android.launcher2.LauncherProvider.CONTENT_URI, v);
    }

    /** Opens the advanced settings and taps "Copy home screen"; returns the dialog it shows. */
    private AlertDialog openCopyDialog() {
        // EXTRA_SHOW_FRAGMENT opens the settings activity straight on the advanced fragment.
        Intent i = new Intent(app, UserSettingsMainActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AdvancedPreferenceFragment.class.getName());
        UserSettingsMainActivity settings = Robolectric.buildActivity(UserSettingsMainActivity.class, i).setup().get();
        ListView list = settings.getFragmentManager().getFragments().get(0).getView().findViewById(android.R.id.list);
        // Position 3 of the fragment's list is taken as the copy entry, so a reordered preference
        // list would open some other item.
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void copiesTheOtherLaunchersHomeScreenWithNewIdsAndItsScreenCount() throws Exception {
        TestDevice.installOtherLauncher();
        other(101, "Mail", 0, -100, 0);
        other(102, "Tools", 2, -100, 1);
        // Web's container, 102, is Tools' id in the other launcher, so the copy has to point it at
        // Tools' new id.
        other(103, "Web", 1, 102, 0);
        // This launcher's own rows before the copy: Old on the desktop (-100) and Zeta in
        // container -200.
        LauncherBackupManagerTest.row("Old", 1, -100, 0);
        LauncherBackupManagerTest.row("Zeta", 100, -200, 0);
        SettingKeys.getSettingsPreferences(app).edit().putInt(SettingKeys.WORKSPACE_SCREENCOUNT, 3).commit();
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        Launcher before = launcher.get();
        // The worker runs once here so the launcher's initial load is done before the dialog
        // opens.
        LauncherBackupManagerTest.runWorker();

        ListView launchers = openCopyDialog().getListView();
        assertEquals(1, launchers.getCount());
        launchers.performItemClick(launchers.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LauncherBackupManagerTest.runWorker();

        long tools = LauncherBackupManagerTest.idOf("Tools");
        // Old is gone while Zeta stays, so the copy replaces the desktop rows but keeps those in
        // container -200. Web's container now holds Tools' new id, looked up above.
        assertEquals("[Zeta@-200:0, Mail@-100:0, Tools@-100:1, Web@" + tools + ":0]",
                LauncherBackupManagerTest.rows(null).toString());
        // Each copied row gets a new id rather than the other launcher's 101, 102 or 103.
        assertTrue(LauncherBackupManagerTest.idOf("Mail") != 101 && tools != 102 && LauncherBackupManagerTest.idOf("Web") != 103);
        assertEquals(app.getString(R.string.backup_toast_otherlauncher_import_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> IntentActions.ACTION_RELOAD_LAUNCHER.equals(b.getAction())));
        // The reload broadcast recreates the activity, so the controller now holds a different
        // Launcher instance.
        assertNotSame(before, launcher.get());
        assertEquals(5, launcher.get().workspace.getChildCount());
    }

    @Test
    public void anItemOfTypeFiveFromExampleHomeComesInAsAShortcut() throws Exception {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // A home app under com.prinedex.launcher, whose provider authority
        // com.prinedex.launcher.settings is set up below.
        TestDevice.install("com.prinedex.launcher", "com.prinedex.launcher.Launcher", "Launcher", null, home);
        HomeRig.rows(null); // the provider starts with the first query
        ContentValues v = new ContentValues();
        v.put("title", "Web");
        v.put("itemType", 5);
        v.put("container", -100);
        v.put("screen", 0);
        // The row goes straight into that provider with a null URI and itemType 5, and after the
        // copy it reads back as itemType 1.
        Robolectric.setupContentProvider(com.android.launcher2.LauncherProvider.class, "com.prinedex.launcher.settings").insert(null, v);

        ListView launchers = openCopyDialog().getListView();
        launchers.performItemClick(launchers.getChildAt(0), 0, 0);
        LauncherBackupManagerTest.runWorker();

        // The SQL concatenation title||' '||itemType gives one "title type" string for each row.
        assertEquals("[Web 1]", HomeRig.column("title||' '||itemType", null).toString());
    }

    @Test
    public void withNoOtherLauncherTheDialogListsNone() {
        AlertDialog dialog = openCopyDialog();
        // With no home app but this one, the dialog shows a message instead of a list, so
        // getListView returns null.
        assertNull(dialog.getListView());
        assertEquals(app.getString(R.string.setting_advanced_category_system_copy_home_screen_no_supported_launcher),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutTheOtherLaunchersFavoritesTheCopyFailsAndKeepsTheHomeScreen() throws Exception {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Installs the other launcher's package with a home filter but puts nothing in its
        // provider, so the import has no favorites to read.
        TestDevice.install(TestDevice.OTHER_LAUNCHER, "com.android.launcher2.Launcher", "Launcher", null, home);
        LauncherBackupManagerTest.row("Old", 1, -100, 0);

        ListView launchers = openCopyDialog().getListView();
        launchers.performItemClick(launchers.getChildAt(0), 0, 0);
        LauncherBackupManagerTest.runWorker();

        // Old is still the only row and the failure toast shows, so a failed copy leaves the
        // existing home screen as it was.
        assertEquals("[Old@-100:0]", LauncherBackupManagerTest.rows(null).toString());
        assertEquals(app.getString(R.string.backup_toast_otherlauncher_import_failed), ShadowToast.getTextOfLatestToast());
    }
}
