/*
 * Exercises the started Launcher through its decor view with window-coordinate MotionEvents,
 * checking views on the pages and in the hotseat against their favorites rows. Before each test,
 * start() writes the rows, builds the activity and waits for the load to bind. The helpers find an
 * item's view by id, read its row, synthesize taps, long presses, drags and swipes, and draw
 * frames so that scrolls and page snaps, which advance during drawing, complete.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The started Launcher with favorites rows (two shortcuts and a folder on the default page, one in the dock), worked
 * through its window as a finger does: taps, long presses, drags and swipes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set up afresh by start() before each test. The item fields keep the ids their rows got,
     * which viewOf and row match on.
     */
    ActivityController<Launcher> controller;
    Launcher launcher;
    ShortcutInfo mail, maps, phone, inFolder;
    UserFolderInfo folder;

    /** Puts a shortcut of app cn in a favorites row, as the model writes one; returns the item. */
    static ShortcutInfo addRow(ComponentName cn, String title, long container, int screen, int x, int y) {
        ShortcutInfo info = new ShortcutInfo();
        info.title = title;
        info.setMainActivityIntent(cn, 0);
        info.iconNotStored = true;
        // The id the row is given is left on info, and the tests match views and rows by it.
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), info, container, screen, x, y, false);
        return info;
    }

    /** Runs the model's worker queue and then the main thread's (binding posts more work), until the load is bound. */
    static void waitForLoader() throws Exception {
        // Unlike HomeRig.start(), a round that is not reached within 10 s fails the test.
        for (int k = 0; k < 3; k++) {
            CountDownLatch latch = new CountDownLatch(1);
            LauncherModel.postTask(latch::countDown);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void start() throws Exception {
        // On a device the provider is up before any code of the program runs.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(Favorites.CONTENT_URI).close();
        // Page 2, cells 1,1 and 2,1: Maps sits right of Mail, which the folder-making drop relies
        // on.
        mail = addRow(TestDevice.installApp("org.example.mail", "Mail"), "Mail", Launcher.CONTAINER_DESKTOP, 2, 1, 1);
        maps = addRow(TestDevice.installApp("org.example.maps", "Maps"), "Maps", Launcher.CONTAINER_DESKTOP, 2, 2, 1);
        // Phone goes in the hotseat at slot 0 of its first page.
        phone = addRow(TestDevice.installApp("org.example.phone", "Phone"), "Phone", Launcher.CONTAINER_HOTSEAT, 0, 0, 0);
        folder = new UserFolderInfo();
        // The folder row is written first so its id can be the container of the shortcut inside
        // it.
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), folder, Launcher.CONTAINER_DESKTOP, 2, 0, 2, false);
        // The folder's one shortcut uses the Maps package, so removing that package leaves the
        // folder empty.
        inFolder = addRow(new ComponentName("org.example.maps", "org.example.maps.MainActivity"), "In folder", folder.id, 0, 0, 0);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger works the screen
        // setup() runs the activity through its start, so the rows must exist before it.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        waitForLoader();
    }

    /** The view on a page or in the hotseat whose item has the id of item. */
    View viewOf(ItemInfo item) {
        for (CellLayout layout : launcher.getWorkspace().getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getPageChildCount(); i++) {
                View v = layout.getPageChildAt(i);
                if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).id == item.id) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The row of item: screen, cellX, cellY, container; null once it is gone. */
    int[] row(ItemInfo item) {
        try (Cursor c = launcher.getContentResolver().query(Favorites.CONTENT_URI, new String[] {"screen", "cellX", "cellY", "container"},
                "_id=?", new String[] {String.valueOf(item.id)}, null)) {
            // An empty cursor, as after a delete, gives null.
            return c.moveToFirst() ? new int[] {c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3)} : null;
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched to the decor view, so coordinates are window coordinates; the main looper is
        // drained after each event.
        launcher.getWindow().getDecorView().dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window point at the centre of view. */
    static int[] centre(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return new int[] {p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2};
    }

    /** The window point at the centre of cell x, y of the workspace's current page. */
    int[] cellCentre(int x, int y) {
        // The current page's window offset plus the centre that regionToCenterPoint gives for a 1
        // by 1 region at x, y.
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        int[] p = new int[2];
        page.getLocationInWindow(p);
        int[] c = new int[2];
        page.regionToCenterPoint(x, y, 1, 1, c);
        return new int[] {p[0] + c[0], p[1] + c[1]};
    }

    /** Long-presses v through the window, as a finger does. */
    void longPress(View v) {
        int[] p = centre(v);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // Holds 100 ms past the long-press timeout, then checks that a drag has really begun so
        // later moves act on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(launcher.getDragController().isDragging());
    }

    /** Draws the window a second's frames, as the screen does: scrolls and snaps move on in draw. */
    void frames() {
        // A 1 by 1 bitmap is enough, since the drawing only advances the views.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty 16 ms steps, 960 ms in all, each drawing the whole window once.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            launcher.getWindow().getDecorView().draw(canvas);
        }
    }

    void moveAndDrop(int[] to) {
        // Two moves end at the target, the second one pixel to the right, before the finger lifts
        // on the target itself. A second on the clock then lets the drop's animations finish.
        touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(MotionEvent.ACTION_MOVE, to[0] + 1, to[1]);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startShowsTheFavoritesInTheirCellsAndTheHotseat() {
        Workspace workspace = launcher.getWorkspace();
        // Five pages, with page 2, the one the rows were placed on, shown at start.
        assertEquals(5, workspace.getChildCount());
        assertEquals(2, workspace.getCurrentPage());
        CellLayout page = (CellLayout) workspace.getChildAt(2);
        // getChildAt(x, y) looks the view up by cell.
        View v = page.getChildAt(1, 1);
        assertEquals("Mail", ((BubbleTextView) v).getText().toString());
        assertEquals(View.VISIBLE, v.getVisibility());
        assertSame(viewOf(maps), page.getChildAt(2, 1));
        // The shortcut's view sits one level inside the hotseat's cell layout, which is why
        // getParent is called twice.
        assertSame(launcher.getHotseat().getCellLayout(0), viewOf(phone).getParent().getParent());
        FolderInfo folderShown = (FolderInfo) ((FolderIcon) page.getChildAt(0, 2)).getTag();
        assertEquals(folder.id, folderShown.id);
        assertEquals("In folder", ((ItemInfo) folderShown.items.get(0)).title.toString());
    }

    @Test
    public void dragToAFreeCellMovesViewAndRow() {
        longPress(viewOf(mail));
        moveAndDrop(cellCentre(3, 2));
        View v = viewOf(mail);
        assertSame(v, ((CellLayout) launcher.getWorkspace().getChildAt(2)).getChildAt(3, 2));
        assertEquals(View.VISIBLE, v.getVisibility());
        // Row after the drop: page 2, cell 3,2, desktop container -100.
        assertArrayEquals(new int[] {2, 3, 2, -100}, row(mail));
    }

    @Test
    public void tapStartsTheShortcutsIntent() {
        int[] p = centre(viewOf(mail));
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // A down and an up at the same point with no wait between make a tap; the started intent
        // is read from the shadow application.
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.mail", "org.example.mail.MainActivity"), started.getComponent());
    }

    @Test
    public void dragToTheEdgeTurnsThePageAndDropsThere() {
        longPress(viewOf(mail));
        Workspace workspace = launcher.getWorkspace();
        int[] p = centre(viewOf(maps));
        // Moving to 10 px and then 5 px from the right edge at Maps' height holds the drag at the
        // edge; frames() gives the workspace time to turn to page 3.
        touch(MotionEvent.ACTION_MOVE, workspace.getWidth() - 10, p[1]);
        touch(MotionEvent.ACTION_MOVE, workspace.getWidth() - 5, p[1]);
        frames();
        assertEquals(3, workspace.getCurrentPage());
        // The drop lands in cell 0,3 of the page now shown, and the row records page 3.
        moveAndDrop(cellCentre(0, 3));
        assertSame(viewOf(mail), ((CellLayout) workspace.getChildAt(3)).getChildAt(0, 3));
        assertArrayEquals(new int[] {3, 0, 3, -100}, row(mail));
    }

    @Test
    public void cancelledDragAtTheEdgeLeavesThePage() {
        longPress(viewOf(mail));
        Workspace workspace = launcher.getWorkspace();
        int[] p = centre(viewOf(maps));
        touch(MotionEvent.ACTION_MOVE, workspace.getWidth() - 10, p[1]);
        touch(MotionEvent.ACTION_MOVE, workspace.getWidth() - 5, p[1]);
        // The cancel ends the drag while it is still at the edge; after a second of frames the
        // page is still 2.
        touch(MotionEvent.ACTION_CANCEL, workspace.getWidth() - 5, p[1]);
        frames();
        assertEquals(2, workspace.getCurrentPage());
    }

    @Test
    public void dragFromTheHotseatPutsTheShortcutOnThePage() {
        longPress(viewOf(phone));
        // Dropped on cell 0,0 of page 2, the item leaves the hotseat and its row moves to the
        // desktop container.
        moveAndDrop(cellCentre(0, 0));
        assertSame(viewOf(phone), ((CellLayout) launcher.getWorkspace().getChildAt(2)).getChildAt(0, 0));
        assertArrayEquals(new int[] {2, 0, 0, -100}, row(phone));
    }

    @Test
    public void dropOnAnotherShortcutMakesAFolderOfBoth() {
        longPress(viewOf(mail));
        // Cell 2,1 holds Maps, so the drop makes a folder in Maps' cell. Both rows then name the
        // folder's id as their container, and Mail's view leaves the page.
        moveAndDrop(cellCentre(2, 1));
        View v = ((CellLayout) launcher.getWorkspace().getChildAt(2)).getChildAt(2, 1);
        assertTrue(v instanceof FolderIcon);
        FolderInfo folder = (FolderInfo) v.getTag();
        assertArrayEquals(new int[] {2, 2, 1, -100}, row(folder));
        assertEquals(folder.id, row(mail)[3]);
        assertEquals(folder.id, row(maps)[3]);
        assertNull(viewOf(mail));
    }

    @Test
    public void dropOnTheDeleteTargetRemovesViewAndRow() {
        longPress(viewOf(mail));
        // Only Mail's view and row go; Maps' row is untouched.
        moveAndDrop(centre(launcher.findViewById(R.id.delete_target_text)));
        assertNull(viewOf(mail));
        assertNull(row(mail));
        assertNotNull(row(maps));
    }

    @Test
    public void swipeTurnsToTheNextPageAndBack() {
        Workspace workspace = launcher.getWorkspace();
        int y = workspace.getHeight() / 2;
        // A 200 px right-to-left swipe at mid-height turns forward from 2 to 3, and the reverse
        // swipe turns back.
        swipe(250, y, 50, y);
        assertEquals(3, workspace.getCurrentPage());
        swipe(50, y, 250, y);
        assertEquals(2, workspace.getCurrentPage());
    }

    @Test
    @Config(qualifiers = "land")
    public void dockPagesTurnInLandscape() {
        Hotseat hotseat = launcher.getHotseat();
        int[] p = centre(hotseat);
        swipe(p[0], p[1] + 20, p[0], p[1] - 20);
        assertEquals(1, hotseat.getCurrentPage());
    }

    @Test
    public void swipeBackFromTheFirstPageWrapsToTheLast() {
        Workspace workspace = launcher.getWorkspace();
        workspace.setCurrentPage(0);
        int y = workspace.getHeight() / 2;
        swipe(50, y, 250, y);
        // Turning back from page 0 lands on page 4, the last of the five.
        assertEquals(4, workspace.getCurrentPage());
    }

    void swipe(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // Five moves at fifth steps, 10 ms apart on the looper clock, so the swipe has a speed;
        // frames() lets the snap settle after the up.
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames();
    }

    @Test
    public void swipeUpOnThePagesRunsTheGestureActionAndOnTheDockOpensTheApps() {
        // With the gesture type preference at 4, an upward swipe over the pages starts
        // UserSettingsMainActivity and nothing else, and all apps stays closed. The same swipe
        // starting on the dock's Phone opens all apps and starts no activity.
        SettingKeys.getSettingsPreferences(launcher).edit().putInt(SettingKeys.STATUSBAR_GESTURE_TYPE, 4).commit();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities(); // the help pages of the first start
        int[] p = cellCentre(3, 3);
        swipe(p[0], p[1], p[0] + 10, p[1] - 200);
        assertEquals(UserSettingsMainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
        assertFalse(launcher.isAllAppsVisible());

        p = centre(viewOf(phone));
        swipe(p[0], p[1], p[0] + 10, p[1] - 200);
        assertTrue(launcher.isAllAppsVisible());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void deletingAPageDeletesItsFolderWithTheFolderContents() {
        Workspace workspace = launcher.getWorkspace();
        // The broadcast shows the page switcher, and the tap goes to the delete button bounds of
        // its page 2 entry.
        launcher.sendBroadcast(new Intent(IntentActions.ACTION_SHOW_SWITCHER));
        HomeRig.idle();
        Rect delete = new Rect();
        workspace.switcher.getDeleteButtonBounds(2, delete);
        delete.top = launcher.findViewById(R.id.qsb_bar).getBottom(); // the part of page 2's delete button below the top bar
        // The tap asks for confirmation in an alert dialog, and its positive button confirms.
        PagedViewSwitcherTest.tap(launcher, delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeRig.idle();
        // One page fewer: the folder's view, its row and its content's row are gone, while Phone
        // in the hotseat remains.
        assertEquals(4, workspace.getChildCount());
        assertNull(viewOf(folder));
        assertNull(row(folder));
        assertNull(row(inFolder));
        assertNotNull(row(phone));
    }

    @Test
    public void removedPackageLeavesThePagesAndTheFolder() throws Exception {
        // The package leaves the package manager, then the removal broadcast is sent. The model
        // handles it on its worker, so waitForLoader() lets it finish and bind.
        shadowOf(launcher.getPackageManager()).removePackage("org.example.maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.maps")));
        waitForLoader();
        // Both Maps' desktop shortcut and its copy in the folder go.
        assertNull(viewOf(maps));
        assertNull(row(maps));
        // The folder, left with nothing in it, goes too.
        assertNull(row(inFolder));
        assertNull(row(folder));
        assertNull(viewOf(folder));
        assertNotNull(viewOf(mail));
        assertNotNull(row(mail));
    }

    @Test
    public void appDroppedOnTheInfoTargetShowsItsDetails() {
        // Tapping the hotseat's all-apps button and drawing frames opens the apps view.
        int[] p = centre(launcher.getHotseat().getAllAppsButton(0));
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        frames();
        assertTrue(launcher.isAllAppsVisible());
        // Mail's entry is found by its AppInfo tag inside the apps paged view.
        View app = findApp(launcher.getAppsCustomizePagedView(), "Mail");
        longPress(app);
        // Dropping on the info target starts the app details settings screen, with the package
        // given as a package: URI.
        moveAndDrop(centre(launcher.findViewById(R.id.info_target)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:org.example.mail", started.getDataString());
    }

    static View findApp(View v, String title) {
        // Depth first over tags, returning the first view whose AppInfo title matches, or null if
        // none does.
        if (v.getTag() instanceof AppInfo && title.equals(String.valueOf(((AppInfo) v.getTag()).title))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findApp(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
