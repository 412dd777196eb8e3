/*
 * Starts the real Launcher activity with the stub packages installed and works its slide-in action
 * bar by clicks. It covers the handle that slides the bar in and out, the items shown for the home
 * screen and for all apps, the sort submenu and the edit context bar. item searches the bar's view
 * tree depth first for a visible item view with a given menu id. It is used both to click items
 * and to check which ones are shown. Every test begins with start, which installs the stubs before
 * building the activity and then idles.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;
import com.prinedex.theme.ThemeSettingActivity;
import com.prinedex.theme.ThemeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher's slide-in menu bar: its handle, its items and what they start. */
@RunWith(RobolectricTestRunner.class)
public class SnowActionBarTest {

    /**
     * The stubs go on before the activity is built, so they are already present during its setup.
     */
    static Launcher start() {
        TestDevice.installStubs();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    static void idle() {
        // Advances the main looper's clock by one second, running queued tasks and delayed ones
        // falling due in that time, long enough for the bar's slide to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The bar's view of the shown item with this id, or null. */
    static SnowActionMenuItemView item(View v, int id) {
        // An item view is returned only if its data's id matches and it is VISIBLE. A hidden item
        // therefore counts as absent, which is how assertNull checks that an item is not shown. An
        // item view's own children are never searched.
        if (v instanceof SnowActionMenuItemView) {
            MenuItemImpl data = ((SnowActionMenuItemView) v).getItemData();
            return data != null && data.getItemId() == id && v.getVisibility() == View.VISIBLE
                    ? (SnowActionMenuItemView) v : null;
        }
        // Any other group is searched child by child, and the first match in that order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SnowActionMenuItemView found = item(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void handleOpensAndClosesTheBarWithItsItems() {
        Launcher launcher = start();
        SnowActionBarView bar = launcher.findViewById(R.id.snow_menu_action_bar);
        View handle = launcher.findViewById(R.id.snow_menu_action_bar_handle);
        assertFalse(bar.isOverflowOpen());
        // Closed, the bar sits shifted to the right by a positive translation.
        assertTrue(bar.getTranslationX() > 0);

        // One click on the handle opens the bar fully: the overflow reports open and the
        // translation is 0.
        handle.performClick();
        idle();
        assertTrue(bar.isOverflowOpen());
        assertEquals(0f, bar.getTranslationX(), 0f);
        // Each row pairs a menu id with the string its title must show, and every item must also
        // carry an icon drawable.
        int[][] shown = {{ActionMenuHelper.WORKSPACE_ADD, R.string.menu_add},
                {ActionMenuHelper.WORKSPACE_THEME_SETTINGS, R.string.menu_theme_settings},
                {ActionMenuHelper.WORKSPACE_LAUNCHER_SETTINGS, R.string.menu_launcher_settings},
                {ActionMenuHelper.WORKSPACE_SYSTEM_SETTINGS, R.string.menu_settings}};
        for (int[] s : shown) {
            SnowActionMenuItemView v = item(bar, s[0]);
            assertEquals(launcher.getString(s[1]),
                    ((TextView) v.findViewById(R.id.snowactionbar_item_title)).getText().toString());
            assertNotNull(((ImageView) v.findViewById(R.id.snowactionbar_item_image)).getDrawable());
        }
        // With no menu setting written, the wallpaper item is not among the shown ones. The next
        // test clicks it after storing the menu settings.
        assertNull(item(bar, ActionMenuHelper.WORKSPACE_WALLPAPER));

        // A second click slides the bar back to getEdgeRight, the same translation it is checked
        // against.
        handle.performClick();
        idle();
        assertFalse(bar.isOverflowOpen());
        assertEquals(bar.getEdgeRight(), bar.getTranslationX(), 0f);
    }

    @Test
    public void eachItemStartsWhatItNames() {
        // Stored before start, so the bar is built with these values. With them, the wallpaper,
        // theme shop, grid and manage-apps items are present to click.
        SettingKeys.getSettingsPreferences(TestDevice.context()).edit()
                .putInt(SettingKeys.WORKSPACE_MENU_SETTINGS, 2046)
                .putInt(SettingKeys.ALLAPPS_MENU_SETTINGS, 1022).commit();
        Launcher launcher = start();
        View bar = launcher.findViewById(R.id.snow_menu_action_bar);
        Object[][] home = {
                {ActionMenuHelper.WORKSPACE_THEME_SETTINGS, ThemeSettingActivity.class.getName()},
                {ActionMenuHelper.WORKSPACE_THEME_SHOP, ThemeStore.class.getName()},
                {ActionMenuHelper.WORKSPACE_LAUNCHER_SETTINGS, UserSettingsMainActivity.class.getName()},
                {ActionMenuHelper.WORKSPACE_WALLPAPER, Intent.ACTION_CHOOSER},
        };
        // Each item must start an activity. Explicit intents are compared by component class, and
        // the wallpaper chooser by its action.
        for (Object[] h : home) {
            item(bar, (Integer) h[0]).performClick();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(h[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        // Add opens a dialog rather than an activity. Dismissing it makes the grid dialog opened
        // next the latest one.
        item(bar, ActionMenuHelper.WORKSPACE_ADD).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add.isShowing());
        assertNotNull(add.findViewById(R.id.title1));
        add.dismiss();
        item(bar, ActionMenuHelper.WORKSPACE_GRID_SETTINGS).performClick();
        idle();
        // Grid settings shows a dialog fragment, looked up by its tag.
        assertTrue(launcher.getFragmentManager().findFragmentByTag("LauncherGridDialog") instanceof LauncherGridDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // In all apps the bar offers other items, and manage apps starts the system's application
        // settings by action.
        launcher.showAllApps(false);
        idle();
        item(bar, ActionMenuHelper.ALLAPPS_MANAGE_APPS).performClick();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void sortOpensItsSubMenuAsAPopupListWhoseItemRuns() {
        Launcher launcher = start();
        launcher.showAllApps(false);
        idle();
        item(launcher.findViewById(R.id.snow_menu_action_bar), ActionMenuHelper.ALLAPPS_SORT).performClick();
        idle();
        // The sort submenu comes up as a ListPopupWindow, the newest one Robolectric recorded for
        // the application.
        ListPopupWindow popup = shadowOf(launcher.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Of the 3 entries, index 1 is A to Z. Clicking it sets the static Launcher.sortType to 2
        // and closes the popup.
        assertEquals(launcher.getString(R.string.allapps_sort_type_atoz), ((MenuItemImpl) list.getAdapter().getItem(1)).getTitle().toString());
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals(2, Launcher.sortType);
        assertFalse(popup.isShowing());
    }

    @Test
    public void editShowsTheContextBarWhoseCloseButtonEndsTheMode() {
        Launcher launcher = start();
        launcher.showAllApps(false);
        idle();
        SnowActionBarView bar = launcher.findViewById(R.id.snow_menu_action_bar);
        // Edit swaps the bars: the context bar turns VISIBLE and the action bar GONE.
        item(bar, ActionMenuHelper.ALLAPPS_EDIT).performClick();
        idle();
        SnowActionBarController controller = launcher.getSnowActionBarController();
        SnowActionBarContextView context = launcher.findViewById(R.id.snow_menu_action_context_bar);
        assertEquals(View.VISIBLE, context.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // The close and search buttons must sit directly in the context bar, and the close button
        // must show its image.
        assertSame(context, context.closeButton.getParent());
        assertNotNull(((ImageView) context.closeButton.findViewById(R.id.actionbar_close_button_image_view)).getDrawable());
        assertSame(context, context.searchButton.getParent());
        // Its actions (send home, make folder, info, delete, hide) wait for a selection.
        Menu actions = controller.actionMode.getMenu();
        // The action mode's menu already holds five actions before anything is selected; the info
        // action is checked by its title.
        assertEquals(5, actions.size());
        assertEquals(launcher.getString(R.string.info_target_label), actions.findItem(ActionModeCallback.ACTION_INFO).getTitle().toString());

        // Closing ends the action mode, which the controller clears to null, and swaps the bars
        // back.
        context.closeButton.performClick();
        idle();
        assertNull(controller.actionMode);
        assertEquals(View.GONE, context.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
