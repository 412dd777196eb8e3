/*
 * Loads the favorites table and the installed apps through LauncherModel and records what reaches
 * a Callbacks object whose methods store their arguments in the test's fields. Rows go in through
 * the provider without notification, initialize hands the model those callbacks, and then either
 * load or a notifying update sets off the loader. The last test posts a task to the model's
 * IdleTaskQueue, cancels it and checks the pending list.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The model's load: the favorites rows and the package manager's apps handed to the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    /**
     * items, folders and apps are replaced on each bind and stay null until one happens, which the
     * reload test relies on. homeWidgets accumulates instead.
     */
    private ArrayList<ItemInfo> items;
    private HashMap<Long, FolderInfo> folders;
    private final ArrayList<HomeWidgetInfo> homeWidgets = new ArrayList<HomeWidgetInfo>();
    private ArrayList<AppInfo> apps;

    private final LauncherModel.Callbacks callbacks = new LauncherModel.Callbacks() {
        public void startBinding() {}
        public void bindItems(ArrayList<ItemInfo> i) { items = i; }
        public void bindFolders(HashMap<Long, FolderInfo> f) { folders = f; }
        public void bindAppWidget(LauncherAppWidgetInfo info) {}
        public void bindHomeWidget(HomeWidgetInfo info) { homeWidgets.add(info); }
        public void finishBindingItems() {}
        public void bindAllApplications(ArrayList<AppInfo> a) { apps = a; }
        public void bindAppsAdded(ArrayList<AppInfo> a) {}
        public void bindAppsUpdated(ArrayList<AppInfo> a) {}
        public void bindAppsRemoved(ArrayList<AppInfo> a, boolean permanent) {}
        public void onPackagesUpdated() {}
    };

    /**
     * Every row carries appWidgetId 7 whatever its type; only the itemType 51 row is expected to
     * surface it, as a home widget.
     */
    private void row(long id, String title, int itemType, long container, String intent, int screen, int cellX) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("itemType", itemType);
        v.put("container", container);
        v.put("intent", intent);
        v.put("screen", screen);
        v.put("cellX", cellX);
        v.put("appWidgetId", 7);
        app.getContentResolver().insert(Favorites.CONTENT_URI_NO_NOTIFY, v);
    }

    /** Runs the loader on its worker thread to the end, then the binding it posted to the main thread. */
    static void load(LauncherModel model) throws InterruptedException {
        model.startLoader(RuntimeEnvironment.getApplication(), true);
        // The latch task queued behind the loader's work tells when that work has run. The idle
        // that follows delivers the binds the loader posted to the main thread.
        CountDownLatch done = new CountDownLatch(1);
        LauncherModel.postTask(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadBindsWorkspaceItemsAndApps() throws Exception {
        TestDevice.installApp("org.example.alpha", "Alpha");
        // Zeta's launch intent goes into row 5, whose itemType 100 and container -200 give the app
        // its place in the apps list.
        String zeta = AppInfo.makeLaunchIntent(TestDevice.installApp("org.example.zeta", "Zeta"), 0).toUri(0);
        String web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://example.org")).toUri(0);
        row(1, "Web", 1, -100, web, 0, 0);
        row(2, "Folder", 2, -100, null, 0, 1);
        row(3, "In folder", 1, 2, web, 0, 0);
        row(4, null, 51, -100, null, 1, 0);
        row(5, "Zeta", 100, -200, zeta, 0, 0);
        app.getModel().initialize(callbacks);
        load(app.getModel());

        // Only Web and Folder arrive as items. "In folder" comes through the folders map under its
        // container id 2, the itemType 51 row as a home widget, and Zeta's row as an app.
        assertEquals(2, items.size());
        assertEquals("Web", items.get(0).title);
        assertNotNull(((ShortcutInfo) items.get(0)).icon);
        assertEquals("Folder", items.get(1).title);
        assertEquals("In folder", ((ShortcutInfo) folders.get(2L).items.get(0)).title);
        assertEquals(7, homeWidgets.get(0).appWidgetId);
        // the app with a row comes at its place, the app without one after it
        assertEquals(2, apps.size());
        assertEquals("Zeta", apps.get(0).title);
        assertEquals(5, apps.get(0).id);
        assertEquals("Alpha", apps.get(1).title);
        assertNotNull(apps.get(1).icon);
    }

    @Test
    public void aChangeNotifiedOnTheFavoritesReloadsTheModel() throws Exception {
        app.getModel().initialize(callbacks);
        row(1, "Web", 1, -100, "http://example.org#Intent;end", 0, 0);
        // The row was written without notification and no load has run yet, so nothing has been
        // bound.
        assertEquals(null, items);
        ContentValues v = new ContentValues();
        v.put("title", "Mail");
        // Updating through the notifying URI for id 1 is what starts the reload. The main queue
        // delivers the change, the latch waits for the loader, and the last idle runs the bind.
        app.getContentResolver().update(Favorites.getContentUri(1, true), v, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        LauncherModel.postTask(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mail", items.get(0).title);
    }

    @Test
    public void aTaskQueuedForIdleAndCancelledLeavesTheQueue() {
        // The model's handler is the IdleTaskQueue whose pending list the cancel has to empty.
        IdleTaskQueue queue = app.getModel().handler;
        Runnable task = () -> { };
        queue.postIdle(task);
        queue.cancel(task);
        assertTrue(queue.pending.isEmpty());
    }
}
