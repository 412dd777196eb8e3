package com.prinedex.slauncher;

import static com.prinedex.slauncher.AllAppsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The drawer opened from the hotseat, its sort types and the three views they show. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsHostTest {

    @Test
    public void opensFromHotseatSortedByTheChosenTypeAndStartsATappedApp() throws Exception {
        SettingKeys.getSettingsPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(SettingKeys.ALLAPPS_TYPE, 2).commit();
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);

        assertTrue(launcher.isAllAppsVisible());
        assertEquals(Arrays.asList("Calculator", "Camera", "Settings"), shown(launcher.appsContainer));
        // Closed by Back, the drawer's content is transparent again.
        back(launcher);
        assertFalse(launcher.isAllAppsVisible());
        assertFalse(launcher.appsContainer.isContentFullyVisible());

        openDrawer(launcher);
        tap(launcher, icon(launcher.appsContainer, "Camera"));
        assertEquals(pkg("Camera"), started(launcher).getPackageName());
    }

    @Test
    public void eachSortTypeShowsItsViewInItsOrder() throws Exception {
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);
        // Basic: the known apps first, then by label; saved as the custom order.
        assertEquals(Arrays.asList("Settings", "Calculator", "Camera"), shown(launcher.appsContainer));
        assertTrue(launcher.appsCurView instanceof AppsCustomizePagedView);

        // Chosen from the bar over the drawer, by taps on its handle, Sort and A to Z.
        tapBarItem(launcher, ActionMenuHelper.ALLAPPS_SORT);
        shadowOf(shadowOf(launcher.getApplication()).getLatestListPopupWindow().getListView()).performItemClick(1);
        waitLoad();
        assertTrue(launcher.appsCurView instanceof AppsSimplePagedView);
        assertEquals(Arrays.asList("Calculator", "Camera", "Settings"), shown(launcher.appsContainer));

        // The index view groups by GET_PHONEBOOK_INDEX, which the host's SQLite lacks: it holds
        // the apps but shows no section here.
        launcher.setSortType(1);
        waitLoad();
        assertEquals(View.VISIBLE, ((View) launcher.appsCurView).getVisibility());
        assertTrue(launcher.appsCurView instanceof AppsIndexedView);
        assertEquals(3, launcher.appsCurView.getItems().size());

        launcher.setSortType(0);
        waitLoad();
        assertEquals(Arrays.asList("Settings", "Calculator", "Camera"), shown(launcher.appsContainer));
        assertEquals(0, SettingKeys.getSettingsPreferences(launcher).getInt(SettingKeys.ALLAPPS_TYPE, -1));
    }

    @Test
    public void eachEditSessionShowsTheTray() throws Exception {
        Launcher launcher = start("Settings", "Camera");
        openDrawer(launcher);
        for (int i = 0; i < 2; i++) {
            launcher.setEditMode(true);
            idle();
            assertEquals(View.VISIBLE, launcher.getTrayLayout().getVisibility());
            assertTrue(launcher.getTrayLayout().getParent() != null);
            launcher.setEditMode(false);
            idle();
        }
    }

    @Test
    public void aPageTappedInTheZoomedOutDrawerClosesItsSwitcher() throws Exception {
        Launcher launcher = start("Settings", "Camera");
        openDrawer(launcher);
        AppsCustomizePagedView apps = (AppsCustomizePagedView) launcher.appsCurView;
        AllAppsViewContainer container = (AllAppsViewContainer) apps.getParent();
        // As a pinch zooms out, the drawer's pages show in its switcher.
        container.openZoomView(true, 0);
        idle();
        assertTrue(apps.isSwitcherMode());

        PagedViewSwitcherTest.tap(launcher, PagedViewSwitcherTest.page(apps.switcher, 0));
        assertFalse(apps.isSwitcherMode());
        assertFalse(container.isZooming());
    }
}
