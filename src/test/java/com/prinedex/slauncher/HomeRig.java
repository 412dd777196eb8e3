/*
 * Test helpers that seed favorites rows, start the Launcher and wait for its model to bind, read
 * the provider back as strings, and feed MotionEvents to the drag layer in its own coordinates.
 * Rows must be written before start() so the load picks them up. idle() moves the main looper's
 * clock one second forward; the click and drag helpers call it after acting so that posted
 * callbacks and animations run.
 */
package com.prinedex.slauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the Launcher over favorites rows written through the provider, and touches its views as a finger would. */
final class HomeRig {
    private HomeRig() {
    }

    /**
     * Puts the shortcut in the desktop container, at the given page and cell.
     */
    static ShortcutInfo shortcut(String pkg, String title, int screen, int x, int y) {
        return shortcut(pkg, title, Launcher.CONTAINER_DESKTOP, screen, x, y);
    }

    /** An installed app's shortcut row in container. */
    static ShortcutInfo shortcut(String pkg, String title, long container, int screen, int x, int y) {
        rows(null); // the provider starts with the first query
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = ItemInfo.ITEM_TYPE_APPLICATION;
        info.title = title;
        // The row is an application shortcut whose intent launches the component that installApp
        // returns for pkg.
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(TestDevice.installApp(pkg, title));
        // The id the row gets is left on info, and callers use it to match rows or as a container.
        LauncherModel.addItemToDatabase(TestDevice.context(), info, container, screen, x, y, false);
        return info;
    }

    /** The rows matching where as "title container screen cellX cellY itemType". */
    static List<String> rows(String where) {
        // Each row becomes one string built by SQL concatenation, such as "Beta -100 4 0 0 0". A
        // null where returns every row.
        return column("title||' '||container||' '||screen||' '||cellX||' '||cellY||' '||itemType", where);
    }

    /**
     * Projects a single expression, so column may be any SQL expression over the favorites
     * columns. Results are sorted by _id, and no match gives an empty list.
     */
    static List<String> column(String column, String where) {
        List<String> out = new ArrayList<>();
        try (Cursor c = TestDevice.context().getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {column}, where, null, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    static Launcher start() {
        // Touch mode is set before the activity is built, as on a finger-driven device.
        new Instrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model's worker thread loads; what it hands the main thread runs after it.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            LauncherModel.postTask(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of leaving the load half done.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launcher;
    }

    static void idle() {
        // Runs everything due on the main looper within one second of its fake clock.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** The view of the home screen or hotseat showing the item titled title. */
    static View viewTitled(Launcher launcher, String title) {
        // Only page and hotseat children are searched, so items inside a folder are never found.
        // The first match wins, and a null title compares as the text "null".
        for (CellLayout layout : launcher.getWorkspace().getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getPageChildCount(); i++) {
                View v = layout.getPageChildAt(i);
                if (v.getTag() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                    return v;
                }
            }
        }
        return null;
    }

    static void clickListEntry(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry's view is built fresh from the adapter, so the entry need not be on
            // screen. The first one showing text is clicked and idle() runs the results; no match
            // throws.
            View v = list.getAdapter().getView(i, null, list);
            if (shows(v, text)) {
                list.performItemClick(v, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Clicks the clickable view under root that shows text. */
    static boolean click(View root, String text) {
        // Depth first: a visible, clickable view with text anywhere in its subtree is clicked
        // itself, so a row is clicked rather than its label. Returns false when nothing matched.
        if (root.isClickable() && root.getVisibility() == View.VISIBLE && shows(root, text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            // Needs an exact match of the whole text; a view group shows text if any descendant
            // TextView does.
            return text.equals(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static int[] center(Launcher launcher, View v) {
        int[] loc = new int[2];
        // Drag-layer coordinates, the same space that touch() dispatches in.
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        return new int[] {loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    static void touch(Launcher launcher, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; the event goes straight to the drag
        // layer, not through the window.
        MotionEvent ev = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    static void longPress(Launcher launcher, View v) {
        touch(launcher, MotionEvent.ACTION_DOWN, center(launcher, v));
        // Only the down is sent. The looper runs 100 ms past the long-press timeout so the long
        // press fires and a drag can follow.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** Long-presses from, moves it to end, holds it there holdMillis of wall time and lets go. */
    static void drag(Launcher launcher, View from, int[] end, long holdMillis) throws InterruptedException {
        int[] start = center(launcher, from);
        longPress(launcher, from);
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps with integer division: from x 100 to 300 they land on
            // 150, 200, 250 and 300.
            touch(launcher, MotionEvent.ACTION_MOVE, new int[] {start[0] + (end[0] - start[0]) * i / 4, start[1] + (end[1] - start[1]) * i / 4});
        }
        // The hold is real time on the test thread; then idle() runs the looper for a second
        // before the finger lifts.
        Thread.sleep(holdMillis);
        idle();
        touch(launcher, MotionEvent.ACTION_UP, end);
        idle();
    }
}
