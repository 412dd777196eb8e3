/*
 * Exercises the drawer's edit mode using the AllAppsRig helpers. select turns edit mode on, taps
 * each labelled icon, then runs one action from the action mode's menu. The tests cover hiding an
 * app and unhiding it through a reload, and sending two apps home through the tray. They also
 * cover uninstalling from the A-to-Z view and leaving edit mode with back.
 */
package com.prinedex.slauncher;

import static com.prinedex.slauncher.AllAppsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;

/** The drawer's action mode on selected apps: hide, send home through the tray, uninstall. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsActionModeCallbackTest {

    /**
     * Icons are tapped after edit mode is on, so each tap selects the app instead of launching it.
     */
    private static void select(Launcher launcher, int action, String... labels) {
        launcher.setEditMode(true);
        for (String label : labels) {
            icon(launcher.appsContainer, label).performClick();
        }
        idle();
        // The menu is taken from the live action mode, so the action applies to the apps just
        // selected.
        Menu menu = launcher.getSnowActionBarController().actionMode.getMenu();
        menu.performItemAction(menu.findItem(action), 0);
        // Idling lets the action's dialog, tray changes or started activity exist before the test
        // asserts on them.
        idle();
    }

    @Test
    public void aHiddenAppLeavesTheDrawerAndComesBackWhenUnhidden() throws Exception {
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);
        select(launcher, ActionModeCallback.ACTION_HIDE, "Camera");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Settings", "Calculator"), shown(launcher.appsContainer));
        // The hidden app keeps its database row, now in the state that the rows helper reports for
        // it.
        assertEquals(Arrays.asList("Camera|1|-200|0|2"), rows(100, "camera"));

        // Unhidden as the hidden-apps settings screen saves it, then the launcher reloads.
        HashMap<String, Boolean> unhide = new HashMap<>();
        // The map is keyed by the hidden entry's intent URI, the form that saveAllAppsHiddenData
        // stores, with false to clear its hidden mark.
        unhide.put(launcher.model.getAllAppsList().disabledApps.get(0).intent.toUri(0), false);
        LauncherModel.saveAllAppsHiddenData(launcher, unhide, true);
        // A fresh launcher reads the saved data, and Camera comes back at the end of the drawer.
        Launcher reloaded = reload();
        openDrawer(reloaded);
        assertEquals(Arrays.asList("Settings", "Calculator", "Camera"), shown(reloaded.appsContainer));
    }

    @Test
    public void twoAppsSentHomeThroughTheTrayBecomeShortcuts() throws Exception {
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);
        select(launcher, ActionModeCallback.ACTION_SEND_HOME, "Calculator", "Camera");
        assertTrue(launcher.isWorkspaceVisible());
        TrayLayout tray = launcher.getTrayLayout();
        assertEquals(2, tray.contents.getChildCount());
        for (int i = 0; i < 2; i++) {
            // The first tray child is tapped each turn, relying on each tap taking the placed app
            // out of the tray so that the next app becomes first.
            tray.contents.getChildAt(0).performClick();
            idle();
        }
        assertEquals(Arrays.asList("Calculator", "Camera"),
                shown(launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage())));
        // Both placed apps are stored as rows, which shows they became shortcuts and not only
        // views.
        assertEquals(2, rows(0, "org.example").size());
    }

    @Test
    public void uninstallInTheAToZViewStartsTheSystemUninstallOfThePackage() throws Exception {
        // The drawer-type setting is stored before start so the drawer opens in the view this test
        // targets.
        SettingKeys.getSettingsPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SettingKeys.ALLAPPS_TYPE, 2).commit();
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);
        select(launcher, AllAppsActionModeCallback.ACTION_DELETE, "Camera");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // Splitting on '#' drops anything after the package URI before comparing.
        assertEquals("package:" + pkg("Camera"), intent.getData().toString().split("#")[0]);
    }

    @Test
    public void backInEditModeEndsItBeforeTheDrawerCloses() throws Exception {
        Launcher launcher = start("Settings", "Camera");
        openDrawer(launcher);
        tapBarItem(launcher, ActionMenuHelper.ALLAPPS_EDIT);
        View context = launcher.findViewById(R.id.snow_menu_action_context_bar);
        assertEquals(View.VISIBLE, context.getVisibility());
        TrayLayout tray = launcher.getTrayLayout();
        assertEquals(View.VISIBLE, tray.getVisibility());

        // One back press must leave edit mode, hide the context bar, restore the action bar and
        // detach the tray, and also return to the workspace.
        back(launcher);
        assertTrue(launcher.isWorkspaceVisible());
        assertFalse(launcher.pagedView.isEditMode());
        assertEquals(View.GONE, context.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.snow_menu_action_bar).getVisibility());
        assertNull(tray.getParent());
    }
}
