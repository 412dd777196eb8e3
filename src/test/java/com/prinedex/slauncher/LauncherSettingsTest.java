/*
 * Opens the launcher's settings screens under Robolectric, taps preferences as a user would, and
 * checks both the saved SharedPreferences and what a Launcher started earlier in the same test
 * shows afterwards. open builds UserSettingsMainActivity at one fragment and keeps its controller
 * in settings. click taps a preference's list row, pickRow and tapItem answer the dialog that
 * opens, and runLoader lets the launcher's loader thread and the main thread finish the reload
 * that the change sets off. Each helper idles the main looper after its tap, so the dialog or
 * fragment change is in place before the next step.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.AdvancedPreferenceFragment;
import com.prinedex.slauncher.usersettings.AllAppsPreferenceFragment;
import com.prinedex.slauncher.usersettings.ChooseActivity;
import com.prinedex.slauncher.usersettings.DockPreferenceFragment;
import com.prinedex.slauncher.usersettings.HideAppSettingFragment;
import com.prinedex.slauncher.usersettings.PersonalizePreferenceFragment;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;
import com.prinedex.slauncher.usersettings.WorkspacePreferenceFragment;
import com.prinedex.theme.ThemeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher settings screens, changed as a user does, and what the started Launcher makes of them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller from the latest open; tests use it to reach the shown fragment and to pause
     * or resume the settings activity.
     */
    private ActivityController<UserSettingsMainActivity> settings;

    @Test
    public void menuOpensSettingsWhoseHeadersOpenTheirScreens() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ((View) findText(launcher.getWindow().getDecorView(), "Launcher settings").getParent()).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The settings activity is built from the intent the launcher started, just as the system
        // would start it.
        PreferenceActivity main = Robolectric.buildActivity(UserSettingsMainActivity.class, started).setup().get();

        ListView headers = main.getListView();
        // Header 0 starts ThemeSettingActivity as a separate activity; headers 1 to 6 each swap
        // the fragment shown inside the settings activity.
        assertEquals(7, headers.getCount());
        shadowOf(headers).performItemClick(0);
        assertEquals(ThemeSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        List<String> screens = new ArrayList<String>();
        for (int i = 1; i < 7; i++) {
            shadowOf(headers).performItemClick(i);
            // The idle lets the fragment transaction commit before fragments.get(0) is read.
            ShadowLooper.idleMainLooper();
            PreferenceFragment shown = (PreferenceFragment) main.getFragmentManager().getFragments().get(0);
            assertTrue(shown.getPreferenceScreen().getPreferenceCount() > 0);
            screens.add(shown.getClass().getSimpleName());
        }
        assertEquals("[WorkspacePreferenceFragment, AllAppsPreferenceFragment, DockPreferenceFragment, "
                + "PersonalizePreferenceFragment, AdvancedPreferenceFragment, AboutPreferenceFragment]", screens.toString());
    }

    @Test
    public void grid4x5IsSavedShownAndUsedByTheHomeScreen() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        DialogPreference grid = (DialogPreference) click(open(WorkspacePreferenceFragment.class), "workspace_grid");
        AlertDialog picker = (AlertDialog) grid.getDialog();
        tapItem(picker.findViewById(R.id.x_picker), 4);
        tapItem(picker.findViewById(R.id.y_picker), 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(5, prefs().getInt(SettingKeys.WORKSPACE_CELLCOUNT_Y, 0));
        assertEquals(4, prefs().getInt(SettingKeys.WORKSPACE_CELLCOUNT_X, 0));
        assertEquals("4x5", grid.getSummary());
        // The Launcher was started before the change and now shows a 4-column, 5-row page 0.
        CellLayout page = home.get().getWorkspace().getCellLayout(0);
        assertEquals(4, page.getCellCountX());
        assertEquals(5, page.getCellCountY());
        // Rows and columns differ: the code says so, and nothing is hidden.
        assertEquals(app.getString(R.string.setting_workspace_alert_msg_different_row_col_count), shownMessage());
    }

    @Test
    public void gridSmallerThanTheItemsWarnsThatItemsHide() {
        ComponentName alpha = TestDevice.installApp("org.example.alpha", "Alpha");
        // Cell (3, 3) lies outside a 3x3 grid, whose columns and rows run 0 to 2, so shrinking to
        // 3x3 must hide the shortcut.
        addShortcut(alpha, 3, 3);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        runLoader();
        DialogPreference grid = (DialogPreference) click(open(WorkspacePreferenceFragment.class), "workspace_grid");
        AlertDialog picker = (AlertDialog) grid.getDialog();
        tapItem(picker.findViewById(R.id.x_picker), 3);
        tapItem(picker.findViewById(R.id.y_picker), 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.setting_workspace_alert_msg_items_hidden), shownMessage());
        // The home screen starts again on the smaller grid with the item left out.
        runLoader();
        assertTrue(home.get().getWorkspace().getCellLayout(0).getPageChildCount() == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeGridDialogPreviewShowsOneDotPerCell() {
        // OR-ing the grid flag into the default menu adds the grid item to the action bar the test
        // clicks next.
        prefs().edit().putInt(SettingKeys.WORKSPACE_MENU_SETTINGS,
                ActionMenuHelper.DEFAULT_WORKSPACE_MENU | ActionMenuHelper.WORKSPACE_GRID_SETTINGS).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        SnowActionBarTest.item(launcher.findViewById(R.id.snow_menu_action_bar), ActionMenuHelper.WORKSPACE_GRID_SETTINGS).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        tapItem(picker.findViewById(R.id.x_picker), 5);
        tapItem(picker.findViewById(R.id.y_picker), 5);
        tapItem(picker.findViewById(R.id.y_picker), 6); // shown once 5 is in the middle

        View preview = ((ViewGroup) picker.findViewById(R.id.preview_frame)).getChildAt(0);
        // A 5x6 grid draws 5 separate runs of dots across and 6 down.
        assertEquals(5, dotRuns(preview, true));
        assertEquals(6, dotRuns(preview, false));
    }

    @Test
    public void sortTypeAndTransitionEffectReachDrawerAndWorkspace() {
        ComponentName alpha = TestDevice.installApp("org.example.alpha", "Alpha");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        pickRow(click(open(AllAppsPreferenceFragment.class), "allapps_sort_type"), 1);   // A to Z
        pickRow(click(open(WorkspacePreferenceFragment.class), "workspace_transition_effect"), 2);   // cube
        runLoader();

        Launcher launcher = home.get();
        View simple = launcher.findViewById(R.id.apps_simple_paged_view);
        // The drawer in use must be the simple paged view, with the other paged view hidden.
        assertTrue(launcher.getAllAppsView() == simple);
        assertEquals(View.VISIBLE, simple.getVisibility());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.apps_paged_view).getVisibility());
        assertEquals(alpha, launcher.getAllAppsView().getApplications().get(0).componentName);
        assertEquals(TransitionEffects.EFFECT_FLIP, launcher.getWorkspace().transitionEffects.getEffect());
    }

    @Test
    public void appHiddenInSettingsLeavesTheDrawer() {
        ComponentName alpha = TestDevice.installApp("org.example.alpha", "Alpha");
        TestDevice.installApp("org.example.beta", "Beta");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        runLoader();
        assertEquals(2, home.get().getAllAppsView().getApplications().size());

        PreferenceFragment allApps = open(AllAppsPreferenceFragment.class);
        click(allApps, "allapps_hide_apps");
        HideAppSettingFragment hide = (HideAppSettingFragment) settings.get().getFragmentManager().getFragments().get(0);
        ShadowLooper.idleMainLooper();
        // Tapping the first row hides Alpha, and pausing settings comes before the loader runs, so
        // the drawer then lists only Beta.
        shadowOf(hide.getListView()).performItemClick(0);   // Alpha, first by label
        settings.pause();
        runLoader();

        ArrayList<AppInfo> listed = home.get().getAllAppsView().getApplications();
        assertEquals(1, listed.size());
        assertFalse(alpha.equals(listed.get(0).componentName));
    }

    @Test
    public void appHiddenThenShownAgainAfterAPauseComesBackToTheDrawer() {
        TestDevice.installApp("org.example.alpha", "Alpha");
        TestDevice.installApp("org.example.beta", "Beta");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        runLoader();

        click(open(AllAppsPreferenceFragment.class), "allapps_hide_apps");
        HideAppSettingFragment hide = (HideAppSettingFragment) settings.get().getFragmentManager().getFragments().get(0);
        ShadowLooper.idleMainLooper();
        shadowOf(hide.getListView()).performItemClick(0);   // Alpha hidden
        // The pause and resume between the two taps make the hide take effect first and then be
        // undone; the drawer ends up with both apps.
        settings.pause().resume();
        shadowOf(hide.getListView()).performItemClick(0);   // and shown again
        settings.pause();
        runLoader();

        assertEquals(2, home.get().getAllAppsView().getApplications().size());
    }

    @Test
    public void doubleTapStartsTheAppChosenInChooseActivity() {
        ComponentName alpha = TestDevice.installApp("org.example.alpha", "Alpha");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        runLoader();
        PreferenceFragment personalize = open(PersonalizePreferenceFragment.class);
        Preference doubleTap = click(personalize, "personalize_double_tap");
        pickRow(doubleTap, 8);   // open an app
        // Picking "open an app" starts ChooseActivity for a result, which the test answers from a
        // ChooseActivity it builds itself.
        ShadowActivity.IntentForResult request = shadowOf(settings.get()).getNextStartedActivityForResult();
        // AsyncTasks run inline so ChooseActivity's app list is filled by the time its first row
        // is tapped.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) choose.findViewById(android.R.id.list)).performItemClick(0);
        shadowOf(settings.get()).receiveResult(request.intent, shadowOf(choose).getResultCode(),
                shadowOf(choose).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Alpha", doubleTap.getSummary());

        Launcher launcher = home.get();
        // Clearing started activities makes the next one read come from the double tap.
        shadowOf(app).clearNextStartedActivities();
        int[] page = new int[2];
        launcher.getWorkspace().getLocationInWindow(page);
        View window = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The point lies 160 by 100 px inside the workspace's window position.
        float x = page[0] + 160, y = page[1] + 100;
        // Two taps 150 ms apart, each with 50 ms between down and up, form the double tap.
        for (long at : new long[] {t, t + 150}) {
            window.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(alpha, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void longPressOnAllAppsButtonRunsTheSettingsDefault() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Hotseat hotseat = launcher.getHotseat();
        hotseat.getAllAppsButton(hotseat.getCurrentPage()).performLongClick();
        // Nothing chosen yet: the gesture settings show "theme settings" (3) for this gesture.
        assertEquals(ThemeSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeSwitchOffDrawsNoBadge() {
        ComponentName alpha = TestDevice.installApp("org.example.alpha", "Alpha");
        // Badges are switched on first so that the badge_enabled tap turns them off.
        prefs().edit().putBoolean(SettingKeys.BADGE_COUNT_ENABLED, true).commit();
        addShortcut(alpha, 0, 0);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        runLoader();
        assertTrue(drawsBadge(home.get(), alpha));

        click(open(AdvancedPreferenceFragment.class), "badge_enabled");
        runLoader();
        assertFalse(drawsBadge(home.get(), alpha));
    }

    @Test
    public void dockPageCountThreeGivesTheHotseatThreePages() {
        // The hotseat starts with one page, so three pages afterwards can only come from the dock
        // setting.
        prefs().edit().putInt(SettingKeys.HOTSEAT_SCREENCOUNT, 1).commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        assertEquals(1, home.get().getHotseat().getChildCount());
        DialogPreference count = (DialogPreference) click(open(DockPreferenceFragment.class), "dock_page_count");
        AlertDialog picker = (AlertDialog) count.getDialog();
        tapItem(picker.findViewById(R.id.single_picker), 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("3", count.getSummary());
        assertEquals(3, home.get().getHotseat().getChildCount());
        assertNotNull(home.get().getHotseat().getCellLayout(2));
    }

    @Test
    public void loopingRotationWallpaperModeAndFolderStyleReachTheLauncher() {
        // The provider is created so addItemToDatabase can write the folder at page 0, cell (0,
        // 0), which the folder-style check reads.
        app.getContentResolver().acquireContentProviderClient(Favorites.CONTENT_URI).close();
        LauncherModel.addItemToDatabase(app, new UserFolderInfo(), Launcher.CONTAINER_DESKTOP, 0, 0, 0, false);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Workspace workspace = home.get().getWorkspace();
        // The screens' defaults: workspace and all apps loop, no auto rotation, the wallpaper follows the pages.
        assertTrue(workspace.loopingEnabled && home.get().getAppsSimplePagedView().loopingEnabled);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, home.get().getRequestedOrientation());
        workspace.setCurrentPage(workspace.getChildCount() - 1);
        // At the last page the wallpaper offset is 1 while it follows the pages. After portrait
        // mode it stays at 0.5, with wallpaperWidth the smaller screen side.
        assertEquals(1f, workspace.wallpaperOffsetHelper.getOffset(), 0);

        PreferenceFragment screen = open(WorkspacePreferenceFragment.class);
        // Each switch tap flips the saved value. Workspace and all-apps looping end up off, dock
        // looping ends up on, and auto rotate ends up unspecified.
        click(screen, "workspace_page_looping");
        click(screen, "auto_rotate");
        pickRow(click(screen, "workspace_wallpaper_mode"), 2);   // portrait
        pickRow(click(screen, "folder_style"), 1);   // thumbnails
        click(open(AllAppsPreferenceFragment.class), "allapps_page_looping");
        click(open(DockPreferenceFragment.class), "dock_page_looping");
        runLoader();

        Launcher launcher = home.get();
        workspace = launcher.getWorkspace();
        assertFalse(workspace.loopingEnabled || launcher.getAppsSimplePagedView().loopingEnabled);
        assertTrue(launcher.getHotseat().loopingEnabled);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.getRequestedOrientation());
        assertEquals(Math.min(workspace.screenWidth, workspace.screenHeight), workspace.wallpaperWidth);
        workspace.setCurrentPage(workspace.getChildCount() - 1);
        assertEquals(0.5f, workspace.wallpaperOffsetHelper.getOffset(), 0);
        assertEquals(1, ((AbstractFolderIcon) workspace.getCellLayout(0).getChildAt(0, 0)).layoutStyle);
    }

    // ---- helpers

    private SharedPreferences prefs() {
        return SettingKeys.getSettingsPreferences(app);
    }

    /** The launcher settings opened at one screen, as the menu's screen items open them. */
    private PreferenceFragment open(Class<?> fragment) {
        // EXTRA_SHOW_FRAGMENT opens the settings activity straight at the given screen, and
        // fragments.get(0) is that screen.
        Intent intent = new Intent(app, UserSettingsMainActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
        settings = Robolectric.buildActivity(UserSettingsMainActivity.class, intent).setup();
        return (PreferenceFragment) settings.get().getFragmentManager().getFragments().get(0);
    }

    /** Taps the row of the preference in its screen's list. */
    private static Preference click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The preference's row is found by object identity among the list's items. When the key
        // has no row, the test fails with an AssertionError naming it.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference) {
                shadowOf(list).performItemClick(i);
                ShadowLooper.idleMainLooper();
                return preference;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Taps a row of an image list preference's dialog. */
    private static void pickRow(Preference list, int row) {
        // The preference must be a DialogPreference whose dialog is an AlertDialog with a list;
        // the row index counts from 0.
        shadowOf(((AlertDialog) ((DialogPreference) list).getDialog()).getListView()).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the number in a gallery picker; its scroll into the centre runs frame by frame on the clock. */
    private static void tapItem(View gallery, int value) {
        View item = findText(gallery, String.valueOf(value));
        // The touch goes to the gallery at the centre of the number's view, taken from that view's
        // left and top.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each frame advances the clock by 16 ms and runs one task, for at most 200 frames, that
        // is 3.2 seconds. It stops once the looper is idle, so the scroll into the centre has
        // finished.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
    }

    /** Runs the model's loader thread and what it posts back, until both rest. */
    static void runLoader() {
        // Three rounds cover work that the loader posts to the main thread and the main thread
        // posts back to the loader.
        for (int round = 0; round < 3; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // The loader's looper is found by its thread name, "launcher-loader".
                if ("launcher-loader".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private static View findText(View v, String text) {
        // The search is depth-first and returns the first TextView whose text equals the given
        // text, or null when none does.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void addShortcut(ComponentName component, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("title", "Alpha");
        values.put("intent", AppInfo.makeLaunchIntent(component, 0).toUri(0));
        // Inserts need an explicit id, so a fixed _id of 1000 is used; the row is a 1x1
        // application on desktop page 0, always titled Alpha.
        values.put("_id", 1000);
        values.put("itemType", ItemInfo.ITEM_TYPE_APPLICATION);
        values.put("container", Favorites.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        app.getContentResolver().insert(Favorites.CONTENT_URI, values);
    }

    /** How many separate runs of dots the preview draws across (or down): where it differs from its background alone. */
    private static int dotRuns(View preview, boolean across) {
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        Bitmap background = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole view and its background alone are drawn into bitmaps of the same size. Any
        // pixel where they differ belongs to a dot.
        preview.getBackground().draw(new Canvas(background));
        int runs = 0;
        boolean inDot = false;
        for (int i = 0; i < (across ? shown.getWidth() : shown.getHeight()); i++) {
            boolean dot = false;
            for (int j = 0; j < (across ? shown.getHeight() : shown.getWidth()); j++) {
                int x = across ? i : j;
                int y = across ? j : i;
                dot |= shown.getPixel(x, y) != background.getPixel(x, y);
            }
            // A run is counted at each step from a column (or row) without a dot to one with a
            // dot. For example, the pattern no, dot, dot, no, dot gives 2 runs.
            runs += dot && !inDot ? 1 : 0;
            inDot = dot;
        }
        return runs;
    }

    /** Whether the home screen icon of component draws the count the badge service gave it. */
    private static boolean drawsBadge(Launcher launcher, ComponentName component) {
        // The count 7 is set so that a drawn text of "7" marks the badge among the canvas's
        // recorded text events.
        launcher.getBadgeCounter().setCount(component, 7);
        CellLayout page = launcher.getWorkspace().getCellLayout(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        page.getPageChildAt(0).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if ("7".equals(drawn.getDrawnTextEvent(i).text)) {
                return true;
            }
        }
        return false;
    }
}
