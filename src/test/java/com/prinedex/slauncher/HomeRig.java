package com.prinedex.slauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the Launcher over favorites rows written through the provider, and touches its views as a finger would. */
final class HomeRig {
    private HomeRig() {
    }

    /** A row of an installed app's shortcut on the home screen. */
    static ShortcutInfo shortcut(String pkg, String title, int screen, int x, int y) {
        return shortcut(pkg, title, Launcher.CONTAINER_DESKTOP, screen, x, y);
    }

    static ShortcutInfo shortcut(String pkg, String title, long container, int screen, int x, int y) {
        rows(null);
        ComponentName cn = TestDevice.installApp(pkg, title);
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = ItemInfo.ITEM_TYPE_APPLICATION;
        info.title = title;
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        LauncherModel.addItemToDatabase(TestDevice.context(), info, container, screen, x, y, false);
        return info;
    }

    /** A folder's row on the home screen; its shortcuts are rows with its id as container. */
    static long folder(String title, int screen, int x, int y) {
        rows(null);
        UserFolderInfo info = new UserFolderInfo();
        info.title = title;
        LauncherModel.addItemToDatabase(TestDevice.context(), info, Launcher.CONTAINER_DESKTOP, screen, x, y, false);
        return info.id;
    }

    /** The favorites rows matching where, read through the provider, as "title container screen cellX cellY" lines. */
    static java.util.List<String> rows(String where) {
        java.util.List<String> out = new java.util.ArrayList<>();
        try (android.database.Cursor c = TestDevice.context().getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"title", "container", "screen", "cellX", "cellY", "itemType"}, where, null, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + " " + c.getLong(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5));
            }
        }
        return out;
    }

    /** One column of the favorites rows matching where. */
    static java.util.List<String> column(String column, String where) {
        java.util.List<String> out = new java.util.ArrayList<>();
        try (android.database.Cursor c = TestDevice.context().getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {column}, where, null, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    static Launcher start() {
        new android.app.Instrumentation().setInTouchMode(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
        return launcher;
    }

    /** Lets the model's worker thread finish its tasks and runs what it handed to the main thread. */
    static void settle() {
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            LauncherModel.postTask(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view on the home screen showing the item titled title. */
    static View viewTitled(Launcher launcher, CharSequence title) {
        for (CellLayout layout : launcher.getWorkspace().getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getPageChildCount(); i++) {
                View v = layout.getPageChildAt(i);
                if (v.getTag() instanceof ItemInfo && title.toString().equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the entry of list whose view shows text. */
    static void clickListEntry(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (shows(v, text)) {
                list.performItemClick(v, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Clicks the clickable view under root that shows text; false when there is none. */
    static boolean click(View root, String text) {
        if (root.isClickable() && root.getVisibility() == View.VISIBLE && shows(root, text)) {
            root.performClick();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static ItemInfo itemTitled(AbstractFolder folder, String title) {
        for (Object o : folder.getInfo().items) {
            if (title.equals(String.valueOf(((ItemInfo) o).title))) {
                return (ItemInfo) o;
            }
        }
        return null;
    }

    static int[] center(Launcher launcher, View v) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        return new int[] {loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    static void touch(Launcher launcher, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Presses v until its long press fires. */
    static void longPress(Launcher launcher, View v) {
        touch(launcher, MotionEvent.ACTION_DOWN, center(launcher, v));
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** Long-presses from, drags it over to and lets go there. */
    static void drag(Launcher launcher, View from, View to) {
        drag(launcher, from, center(launcher, to), 0);
    }

    /** Drags from to the cell x, y of layout. */
    static void dragTo(Launcher launcher, View from, CellLayout layout, int x, int y, long holdMillis) {
        int[] cell = new int[2];
        layout.computeCellPosition(x, y, cell);
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(layout, loc);
        drag(launcher, from, new int[] {loc[0] + cell[0] + layout.getCellWidth() / 2, loc[1] + cell[1] + layout.getCellHeight() / 2}, holdMillis);
    }

    static void drag(Launcher launcher, View from, int[] end, long holdMillis) {
        int[] start = center(launcher, from);
        longPress(launcher, from);
        for (int i = 1; i <= 4; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, new int[] {start[0] + (end[0] - start[0]) * i / 4, start[1] + (end[1] - start[1]) * i / 4});
        }
        if (holdMillis > 0) {
            // The folder's exit timer reads the wall clock: the finger waits there for real.
            try {
                Thread.sleep(holdMillis);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        touch(launcher, MotionEvent.ACTION_UP, end);
        idle();
    }
}
