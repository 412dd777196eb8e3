/*
 * Loads the launcher's items from the favorites table and the package manager on one shared
 * background thread and hands them to a Callbacks object held weakly, while static helpers write
 * single items back to the table under a shared lock. A load runs startLoader, then LoaderTask.run
 * on the worker: loadWorkspace reads shortcuts, folders, widgets and the all-apps rows,
 * bindWorkspace queues them for the callbacks, loadAllApps joins the launchable activities with
 * the stored rows, and bindAllApps queues the ordered all-apps list. Package broadcasts reach
 * onReceive and become PackageUpdatedTask and ThemeUpdateTask runs on the same worker. Their
 * results reach the callbacks through runOnMainThread, which holds them back while a load is
 * binding. Threads share itemsIdMap, the AllAppsList and the grid size.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the launcher's items in memory and in the favorites table. The loader reads the workspace
 * (shortcuts, folders, app widgets, home widgets) and the all-apps items (itemType 100 and 101)
 * from the table and the launchable apps from the package manager, then hands them to the
 * callbacks on the main thread. Package broadcasts update the app list the same way.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /**
     * Package operation codes carried by PackageUpdatedTask and ThemeUpdateTask; onReceive picks
     * one per broadcast, and with OP_NONE nothing is queued.
     */
    static final int OP_NONE = 0;
    static final int OP_ADD = 1;
    static final int OP_UPDATE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_UNAVAILABLE = 4;

    /**
     * Grid bounds in cells: the constructor falls back to 4 when no size is saved, and
     * getMinCellCount and getMaxCellCount expose 3 and 6 to callers choosing a size.
     */
    static final int DEFAULT_CELL_COUNT = 4;
    static final int MIN_CELL_COUNT = 3;
    static final int MAX_CELL_COUNT = 6;

    /**
     * Held by everything that rewrites the favorites table as a whole (backup, restore, copy home)
     * and by the model's own reads and writes of it.
     */
    static final Object lock = new Object();

    /**
     * One worker thread for the whole process, started when the class loads. Its Handler runs
     * posted tasks one at a time in post order, so a load and a package task never run at the same
     * moment.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    /**
     * The target of postTask, startLoader and enqueuePackageUpdated; cancelTask and
     * stopLoaderLocked can only remove tasks that have not started yet.
     */
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /**
     * Workspace items loaded last, by id: shortcuts, folders, widgets.
     */
    static final HashMap<Long, ItemInfo> itemsIdMap = new HashMap<Long, ItemInfo>();

    /**
     * The current workspace grid, set from the settings in the constructor and later by
     * updateWorkspaceLayoutCells; being static, one size is shared by every caller.
     */
    private static int sCellCountX;
    private static int sCellCountY;

    /**
     * A collator for the default locale at class load, used by compareLabels to order titles.
     */
    static final Collator COLLATOR = Collator.getInstance();

    /**
     * Orders items by title.
     */
    static final Comparator APP_TITLE_COMPARATOR = new Comparator() {
        public int compare(Object a, Object b) {
            // Null titles count as empty strings through compareLabels, so untitled items compare
            // without throwing.
            return compareLabels(((ItemInfo) a).title, ((ItemInfo) b).title);
        }
    };

    /**
     * Orders items by creation time, oldest first.
     */
    static final Comparator FOLDER_TITLE_COMPARATOR = new IndexComparator();

    static final Comparator SECTION_COMPARATOR = new LauncherItemComparator();

    /**
     * The callbacks a launcher gets the model's results through. All of them run on the main
     * thread.
     */
    public interface Callbacks {
        /** Loading starts: the workspace is to be cleared. */
        void startBinding();
        /** Shortcuts and folders of the workspace and the hotseat. */
        void bindItems(ArrayList<ItemInfo> items);
        /** The user folders by id, filled with their shortcuts. */
        void bindFolders(HashMap<Long, FolderInfo> folders);
        /**
         * Each app widget and each home widget is bound by its own queued call, after bindFolders
         * and before finishBindingItems.
         */
        void bindAppWidget(LauncherAppWidgetInfo info);
        void bindHomeWidget(HomeWidgetInfo info);
        /** The workspace is bound. */
        void finishBindingItems();
        /**
         * The all-apps items: visible apps outside folders and the all-apps folders
         * (AllAppsFolderInfo), in the order of their saved pages and cells; apps never placed come
         * last. The list goes on to AllAppsView.setApps.
         */
        void bindAllApplications(ArrayList<AppInfo> items);
        /**
         * These three carry the changes of one PackageUpdatedTask run. permanent is false only for
         * OP_UNAVAILABLE, so a receiver can tell apps on external storage going away from apps
         * being uninstalled.
         */
        void bindAppsAdded(ArrayList<AppInfo> apps);
        void bindAppsUpdated(ArrayList<AppInfo> apps);
        void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent);
        /** Sent after a package change has been applied. */
        void onPackagesUpdated();
    }

    /**
     * The application context; app and context hold the same object under two types.
     */
    final LauncherApplication app;
    final Context context;
    final IconCache iconCache;
    final AllAppsList allAppsList;
    /**
     * The queue the bind runnables pass through: load results and released package results both
     * reach the callbacks by handler.enqueue.
     */
    final IdleTaskQueue handler = new IdleTaskQueue();

    /**
     * Held weakly so the model does not keep a finished launcher in memory; read under loaderLock
     * by startLoader, LoaderTask.run and tryGetCallbacks.
     */
    WeakReference<Callbacks> callbacks;

    /**
     * Guards callbacks and loaderTask, so starting, stopping and finishing a load do not
     * interleave.
     */
    private final Object loaderLock = new Object();
    private LoaderTask loaderTask;
    /**
     * True from the moment a load starts binding until runDeferredTask. While it is true,
     * runOnMainThread stores tasks in deferredTasks instead of queueing them; both fields are
     * guarded by the deferredTasks monitor.
     */
    private boolean binding;
    private final ArrayList<Runnable> deferredTasks = new ArrayList<Runnable>();

    /**
     * Reads the saved grid size, defaulting to 4 on each axis, into the static grid fields before
     * any load runs.
     */
    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.context = app;
        this.iconCache = iconCache;
        this.allAppsList = new AllAppsList(iconCache);
        SharedPreferences prefs = SettingKeys.getSettingsPreferences(app);
        updateWorkspaceLayoutCells(
                prefs.getInt(SettingKeys.WORKSPACE_CELLCOUNT_X, getDefaultCellCountX()),
                prefs.getInt(SettingKeys.WORKSPACE_CELLCOUNT_Y, getDefaultCellCountY()));
    }

    /**
     * Must be called from the main thread, before startLoader.
     */
    public void initialize(Callbacks cb) {
        // Replacing the reference here makes tryGetCallbacks drop the results of loads that were
        // started for the previous callbacks.
        synchronized (loaderLock) {
            callbacks = new WeakReference<Callbacks>(cb);
        }
    }

    // ---------------------------------------------------------------- worker thread

    static void postTask(Runnable task) {
        // The task runs on the worker after everything already posted, including a load that is
        // running.
        sWorker.post(task);
    }

    static void cancelTask(Runnable task) {
        sWorker.removeCallbacks(task);
    }

    /**
     * Runs r on the main thread; while a load is binding, r waits until runDeferredTask.
     */
    void runOnMainThread(Runnable r) {
        // The check and the add share the deferredTasks monitor with runDeferredTask. A task is
        // therefore either stored before the list is drained or queued after binding ended, and is
        // not lost between the two.
        synchronized (deferredTasks) {
            if (binding) {
                deferredTasks.add(r);
                return;
            }
        }
        // Outside a bind, r is queued at once.
        handler.enqueue(r);
    }

    /**
     * Runs the tasks that came while the last load was binding.
     */
    void runDeferredTask() {
        ArrayList<Runnable> tasks;
        // The list is copied and cleared under the monitor and the tasks run after it is released,
        // so arbitrary task code does not run while holding it. A task that calls runOnMainThread
        // from here is queued, because binding is already false.
        synchronized (deferredTasks) {
            binding = false;
            tasks = new ArrayList<Runnable>(deferredTasks);
            deferredTasks.clear();
        }
        for (Runnable r : tasks) {
            // Tasks run in arrival order on the calling thread.
            r.run();
        }
    }

    // ---------------------------------------------------------------- grid

    static void updateWorkspaceLayoutCells(int countX, int countY) {
        // Values are stored as given, with no check against MIN_CELL_COUNT or MAX_CELL_COUNT.
        sCellCountX = countX;
        sCellCountY = countY;
    }

    static int getCellCountX() {
        return sCellCountX;
    }

    static int getCellCountY() {
        return sCellCountY;
    }

    public static int getDefaultCellCountX() {
        return DEFAULT_CELL_COUNT;
    }

    public static int getDefaultCellCountY() {
        return DEFAULT_CELL_COUNT;
    }

    public static int getMinCellCount() {
        return MIN_CELL_COUNT;
    }

    public static int getMaxCellCount() {
        return MAX_CELL_COUNT;
    }

    static int getLongAxisCellCount() {
        // Example: a 4 by 5 grid gives 5 here and 4 from getShortAxisCellCount.
        return Math.max(sCellCountX, sCellCountY);
    }

    static int getShortAxisCellCount() {
        return Math.min(sCellCountX, sCellCountY);
    }

    // ---------------------------------------------------------------- comparing

    static int compareLabels(CharSequence a, CharSequence b) {
        // Null labels are compared as empty strings, so a missing title does not throw.
        String sa = a != null ? a.toString() : "";
        String sb = b != null ? b.toString() : "";
        return COLLATOR.compare(sa, sb);
    }

    static int compareAppSections(AppSection a, AppSection b) {
        return AppSorter.compareDefault(a.getTitle(), b.getTitle());
    }

    static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
        return new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
    }

    /**
     * The component of a stored intent, or null when the text is no intent or names none.
     */
    public static ComponentName parseComponentName(String intentUri) {
        if (intentUri == null) {
            return null;
        }
        try {
            // An intent without an explicit component yields null from getComponent; text that
            // does not parse is caught below and also gives null.
            return Intent.parseUri(intentUri, 0).getComponent();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- database reads

    private static LauncherProvider provider(Context context) {
        // Goes through the application object, so any context, whether an activity or a service,
        // reaches the one provider.
        return ((LauncherApplication) context.getApplicationContext()).getProvider();
    }

    private static long newId(Context context) {
        // The id comes from the provider's counter before any insert, so the caller knows it
        // before the row exists; both callers here take it while holding lock.
        return provider(context).generateNewId();
    }

    /**
     * The workspace items as stored: id, type, container, screen, cell and span.
     */
    static ArrayList<ItemInfo> getWorkspaceItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        final ContentResolver cr = context.getContentResolver();
        // No selection is given, so every row comes back, all-apps rows (itemType 100 and 101)
        // included; countHiddenItems filters by container itself.
        Cursor c = cr.query(Favorites.CONTENT_URI, new String[] { "_id", "itemType", "container",
                "screen", "cellX", "cellY", "spanX", "spanY" }, null, null, null);
        // A null cursor from the resolver gives an empty list rather than an error.
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                ItemInfo item = new ItemInfo();
                item.id = c.getLong(0);
                item.itemType = c.getInt(1);
                item.container = c.getLong(2);
                item.screen = c.getInt(3);
                item.cellX = c.getInt(4);
                item.cellY = c.getInt(5);
                item.spanX = c.getInt(6);
                item.spanY = c.getInt(7);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * True when a row has this title and this intent.
     */
    static boolean shortcutExists(Context context, String title, Intent intent) {
        final ContentResolver cr = context.getContentResolver();
        // The intent is compared as the exact text of toUri(0), so two intents match only when
        // that text is identical.
        Cursor c = cr.query(Favorites.CONTENT_URI, new String[] { "title", "intent" },
                "title=? and intent=?", new String[] { title, intent.toUri(0) }, null);
        boolean result = false;
        if (c != null) {
            try {
                // Any matching row makes the result true, however many there are.
                result = c.moveToFirst();
            } finally {
                c.close();
            }
        }
        return result;
    }

    public static int getHiddenAppsCount(Context context) {
        // Counts all-apps app rows (itemType 100) flagged hidden; the selection arguments are
        // passed as strings.
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI,
                new String[] { "_id" }, "hidden=? AND itemType=?", new String[] { "1", "100" },
                null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * How many workspace items would fall outside a grid of countX by countY cells.
     */
    public static int countHiddenItems(Context context, int countX, int countY) {
        int count = 0;
        // Example: on a 4 by 4 grid, an item at cellX 3 with spanX 2 ends at 5 and is counted,
        // while one at cellX 2 with spanX 2 ends at 4 and fits. Items outside CONTAINER_DESKTOP
        // are not counted.
        for (ItemInfo item : getWorkspaceItems(context)) {
            if (item.container == Favorites.CONTAINER_DESKTOP
                    && (item.cellX + item.spanX > countX || item.cellY + item.spanY > countY)) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- database writes

    /**
     * Gives the item a new id and a place and inserts its row.
     */
    static void addItemToDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY, boolean notify) {
        // The place is set on the item first, so addToContentValues below writes the new container
        // and cell into the row.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // An item that already has a creation time keeps it, so its position in creation-time
        // order (FOLDER_TITLE_COMPARATOR) survives being added again.
        if (item.creationTime == 0) {
            item.creationTime = System.currentTimeMillis();
        }
        final ContentValues values = new ContentValues();
        item.addToContentValues(values);
        // Taking the id and inserting happen in one block under lock, so a whole-table rewrite
        // holding the same lock cannot run between the two.
        synchronized (lock) {
            item.id = newId(context);
            values.put("_id", item.id);
            // notify picks the URI; the all-apps saves below all pass false.
            context.getContentResolver().insert(
                    notify ? Favorites.CONTENT_URI : Favorites.CONTENT_URI_NO_NOTIFY, values);
        }
        // Only desktop and hotseat items and user folders enter itemsIdMap. All-apps rows added
        // here stay out of it, as in loadWorkspace, which indexes only itemType below 100.
        if (item.container == Favorites.CONTAINER_DESKTOP
                || item.container == Favorites.CONTAINER_HOTSEAT
                || item instanceof UserFolderInfo) {
            synchronized (itemsIdMap) {
                itemsIdMap.put(item.id, item);
            }
        }
    }

    static void addFolderToDatabase(Context context, AllAppsFolderInfo folder, long container,
            int screen, int cellX, int cellY) {
        // All-apps folders are inserted through the no-notify URI.
        addItemToDatabase(context, folder, container, screen, cellX, cellY, false);
    }

    static void updateItemInDatabase(Context context, ItemInfo item) {
        final ContentValues values = new ContentValues();
        item.addToContentValues(values);
        synchronized (lock) {
            // Every column that addToContentValues fills is written to the row keyed by item.id.
            context.getContentResolver().update(Favorites.getContentUri(item.id, false), values,
                    null, null);
        }
    }

    static void updateItemsInDatabase(Context context, List items) {
        // Each element must be an ItemInfo, and each gets its own update.
        for (Object item : items) {
            updateItemInDatabase(context, (ItemInfo) item);
        }
    }

    static void updateItemLocation(Context context, ItemInfo item, int cellX, int cellY,
            int spanX, int spanY) {
        // Only the cell and span change, both in memory and in the row; the container and screen
        // stay as they were.
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;
        final ContentValues values = new ContentValues();
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        synchronized (lock) {
            context.getContentResolver().update(Favorites.getContentUri(item.id, false), values,
                    null, null);
        }
    }

    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        synchronized (lock) {
            context.getContentResolver().delete(Favorites.getContentUri(item.id, false), null,
                    null);
        }
        // After the row is deleted, the item is also dropped from itemsIdMap.
        removeItemFromDb(item);
    }

    static void deleteItemsFromDatabase(Context context, List items) {
        for (Object item : items) {
            // Null entries are skipped; anything else must be an ItemInfo.
            if (item != null) {
                deleteItemFromDatabase(context, (ItemInfo) item);
            }
        }
    }

    /**
     * Deletes the folder's row and the rows still inside it.
     */
    static void deleteFolderFromDatabase(Context context, FolderInfo folder) {
        synchronized (lock) {
            final ContentResolver cr = context.getContentResolver();
            cr.delete(Favorites.getContentUri(folder.id, false), null, null);
            // Rows stored with this folder as their container are deleted in the same locked
            // block, without notification. Only the folder's own id is then removed from
            // itemsIdMap.
            cr.delete(Favorites.CONTENT_URI_NO_NOTIFY, "container=?",
                    new String[] { String.valueOf(folder.id) });
        }
        removeItemFromDb(folder);
    }

    /**
     * Forgets the item in the model's memory; the table is left alone.
     */
    static void removeItemFromDb(ItemInfo item) {
        synchronized (itemsIdMap) {
            itemsIdMap.remove(item.id);
        }
    }

    /**
     * Writes the folder's row and puts its apps inside it, in list order.
     */
    static void updateFolderInDatabase(Context context, AllAppsFolderInfo folder) {
        updateItemInDatabase(context, folder);
        // Example: a folder holding three apps stores them at screen 0, cellY 0 and cellX 0, 1 and
        // 2, so list order becomes cell order; apps without a row get one through saveAllAppsItem.
        int index = 0;
        for (Object o : folder.items) {
            AppInfo item = (AppInfo) o;
            item.container = folder.id;
            item.screen = 0;
            item.cellX = index++;
            item.cellY = 0;
            saveAllAppsItem(context, item);
        }
    }

    /**
     * Writes the place of every all-apps item: apps (itemType 100) and folders (101) with their
     * page and cell, and the apps inside each folder. Items never stored get a row.
     */
    static void updateAllAppsItemsInDatabase(Context context, List items) {
        // Elements must be ItemInfo; any that are neither AllAppsFolderInfo nor AppInfo are
        // skipped.
        for (Object o : items) {
            ItemInfo item = (ItemInfo) o;
            if (item instanceof AllAppsFolderInfo) {
                AllAppsFolderInfo folder = (AllAppsFolderInfo) item;
                // Top-level items are written with CONTAINER_NONE; apps inside a folder instead
                // get the folder's id from updateFolderInDatabase.
                folder.container = Favorites.CONTAINER_NONE;
                // A new folder is inserted first, so its id exists before its apps are written
                // with that id as their container.
                if (folder.id == ItemInfo.NO_ID) {
                    addItemToDatabase(context, folder, Favorites.CONTAINER_NONE, folder.screen,
                            folder.cellX, folder.cellY, false);
                }
                updateFolderInDatabase(context, folder);
            } else if (item instanceof AppInfo) {
                item.container = Favorites.CONTAINER_NONE;
                saveAllAppsItem(context, (AppInfo) item);
            }
        }
    }

    private static void saveAllAppsItem(Context context, AppInfo item) {
        // NO_ID marks an app that was never stored: it gets a new row at its current place;
        // otherwise its whole row is rewritten.
        if (item.id == ItemInfo.NO_ID) {
            addItemToDatabase(context, item, item.container, item.screen, item.cellX,
                    item.cellY, false);
        } else {
            updateItemInDatabase(context, item);
        }
    }

    /**
     * Sets the hidden flag of the all-apps rows keyed by launch intent; a row missing for a hidden
     * app is added.
     */
    public static void saveAllAppsHiddenData(Context context, HashMap<String, Boolean> hiddenByUri,
            boolean notify) {
        final ContentResolver cr = context.getContentResolver();
        final PackageManager pm = context.getPackageManager();
        synchronized (lock) {
            // Keys are intent strings as held in the intent column; each value says whether that
            // app is hidden.
            for (Map.Entry<String, Boolean> entry : hiddenByUri.entrySet()) {
                final boolean hidden = entry.getValue();
                ContentValues values = new ContentValues();
                values.put("hidden", hidden ? 1 : 0);
                // Every all-apps app row with exactly this intent text gets the flag, and the
                // count tells whether any such row exists.
                int count = cr.update(Favorites.CONTENT_URI_NO_NOTIFY, values,
                        "itemType=? and intent=?", new String[] { "100", entry.getKey() });
                // A new row is created only when hiding; showing an app that has no row writes
                // nothing.
                if (count == 0 && hidden) {
                    ComponentName cn = parseComponentName(entry.getKey());
                    CharSequence title = null;
                    if (cn != null) {
                        try {
                            // The title is the activity's label when the intent names an installed
                            // component; otherwise it stays null.
                            title = pm.getActivityInfo(cn, 0).loadLabel(pm);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.w(TAG, "no activity " + cn);
                        }
                    }
                    // The same ContentValues, which already holds hidden, gets the other columns.
                    // Screen and cells at Integer.MAX_VALUE mark the app as never placed, and
                    // bindAllApps lists such apps after the placed ones.
                    values.put("_id", newId(context));
                    values.put("itemType", 100);
                    values.put("container", Favorites.CONTAINER_NONE);
                    values.put("screen", Integer.MAX_VALUE);
                    values.put("cellX", Integer.MAX_VALUE);
                    values.put("cellY", Integer.MAX_VALUE);
                    values.put("spanX", 1);
                    values.put("spanY", 1);
                    values.put("intent", entry.getKey());
                    values.put("title", title != null ? title.toString() : null);
                    values.put("ctime", System.currentTimeMillis());
                    cr.insert(Favorites.CONTENT_URI_NO_NOTIFY, values);
                }
            }
        }
        // One notification covers the whole batch and is sent after the lock is released, since
        // every write used the no-notify URI.
        if (notify) {
            cr.notifyChange(Favorites.CONTENT_URI, null);
        }
    }

    // ---------------------------------------------------------------- in-memory model

    AllAppsList getAllAppsList() {
        return allAppsList;
    }

    /**
     * The visible launchable apps.
     */
    ArrayList<AppInfo> getApplications() {
        synchronized (allAppsList) {
            // Returns a copy, so callers can iterate while package tasks change the list under its
            // monitor.
            return new ArrayList<AppInfo>(allAppsList.apps);
        }
    }

    /**
     * Moves the apps to the hidden ones.
     */
    void addItems(List<AppInfo> apps) {
        // Runs under the list's monitor, which the loader and package tasks also take; an app
        // already among the disabled ones is not added twice.
        synchronized (allAppsList) {
            for (AppInfo app : apps) {
                app.hidden = true;
                allAppsList.apps.remove(app);
                if (!allAppsList.disabledApps.contains(app)) {
                    allAppsList.disabledApps.add(app);
                }
            }
        }
    }

    /**
     * A shortcut launching the activity the intent resolves to, titled and iconed as that
     * activity; null when nothing resolves.
     */
    ShortcutInfo getShortcutInfo(PackageManager manager, Intent intent, Context context) {
        ComponentName componentName = intent.getComponent();
        // Only explicit intents are resolved: an intent without a component gives null before the
        // package manager is asked.
        if (componentName == null) {
            return null;
        }
        final ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return null;
        }
        final ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.itemType = Favorites.ITEM_TYPE_APPLICATION;
        // The icon comes from the icon cache for this component, given the resolved activity.
        info.setIcon(iconCache.getIconForComponent(componentName, resolveInfo, null));
        info.title = resolveInfo.activityInfo.loadLabel(manager).toString();
        if (info.title == null) {
            info.title = componentName.getClassName();
        }
        return info;
    }

    /**
     * Stores the shortcut an install-shortcut intent describes at the given place.
     */
    ShortcutInfo addShortcut(Context context, Intent data, long container, int screen,
            int cellX, int cellY, boolean notify) {
        // Returns null and stores nothing when the intent carries no EXTRA_SHORTCUT_INTENT.
        final ShortcutInfo info = infoFromShortcutIntent(context, data);
        if (info == null) {
            return null;
        }
        addItemToDatabase(context, info, container, screen, cellX, cellY, notify);
        return info;
    }

    private ShortcutInfo infoFromShortcutIntent(Context context, Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // name may be null, and the shortcut is then stored with a null title.
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (intent == null) {
            return null;
        }
        final ShortcutInfo info = new ShortcutInfo();
        Bitmap icon = null;
        Object bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // A bitmap extra takes precedence over an icon resource and marks the icon custom; the
        // bitmap is wrapped in a BitmapDrawable for createIconBitmap.
        if (bitmap instanceof Bitmap) {
            icon = AppsUtil.createIconBitmap(
                    new android.graphics.drawable.BitmapDrawable(context.getResources(),
                            (Bitmap) bitmap), context);
            info.customIcon = true;
        } else {
            Object extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra instanceof Intent.ShortcutIconResource) {
                Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) extra;
                // The resource is kept on the shortcut even when it cannot be loaded now.
                info.shortcutIconResource = iconResource;
                icon = iconFromResource(context, iconResource.packageName,
                        iconResource.resourceName);
            }
        }
        // Without a usable icon, the default bitmap is shown and iconNotStored is set.
        if (icon == null) {
            icon = iconCache.getDefaultBitmap();
            info.iconNotStored = true;
        }
        info.setIcon(icon);
        info.title = name;
        info.intent = intent;
        return info;
    }

    private Bitmap iconFromResource(Context context, String packageName, String resourceName) {
        if (packageName == null || resourceName == null) {
            return null;
        }
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(packageName);
            // With no default type or package given, resourceName must be fully qualified
            // (package:type/name); a bare name gives 0 and therefore null.
            final int id = resources.getIdentifier(resourceName, null, null);
            if (id == 0) {
                return null;
            }
            return AppsUtil.createIconBitmap(iconCache.getIconFromResources(resources, id),
                    context);
        } catch (Exception e) {
            // Any failure, including a package that is not installed, gives null, so callers move
            // on to their next icon source.
            return null;
        }
    }

    private Bitmap iconFromBlob(Context context, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // decodeByteArray returns null for data it cannot decode, which also gives null here.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap != null ? AppsUtil.ensureIconSize(bitmap, context) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- loading

    /**
     * Loads the workspace and the apps on the worker thread and binds them to the callbacks.
     */
    public void startLoader(Context context, boolean isLaunching) {
        synchronized (loaderLock) {
            // Without live callbacks there is nothing to bind to, so no load starts.
            if (callbacks == null || callbacks.get() == null) {
                return;
            }
            // A running load is told to stop and a queued one is removed, so only the newest load
            // binds.
            stopLoaderLocked();
            loaderTask = new LoaderTask(context, isLaunching);
            // Runs after any task already on the worker, such as package updates posted earlier.
            sWorker.post(loaderTask);
        }
    }

    public void stopLoader() {
        synchronized (loaderLock) {
            stopLoaderLocked();
        }
    }

    private void stopLoaderLocked() {
        LoaderTask old = loaderTask;
        if (old != null) {
            // stopLocked only sets a flag; a load that is already running notices it at its next
            // check, between rows or between phases.
            old.stopLocked();
            sWorker.removeCallbacks(old);
        }
        loaderTask = null;
    }

    /**
     * The callbacks, unless they were replaced since oldCallbacks was taken.
     */
    Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
        synchronized (loaderLock) {
            if (callbacks == null) {
                return null;
            }
            Callbacks cb = callbacks.get();
            // A load remembers the callbacks it started with. If initialize has installed others
            // since then, or they were collected, its results are dropped rather than bound to the
            // wrong launcher.
            if (cb != oldCallbacks || cb == null) {
                return null;
            }
            return cb;
        }
    }

    private class LoaderTask implements Runnable {
        private final Context loaderContext;
        private final boolean isLaunching;
        /**
         * Volatile because stopLocked is called from other threads while run reads the flag on the
         * worker.
         */
        private volatile boolean stopped;

        /**
         * Filled by loadWorkspace and read by the bind methods on the worker; the binds copy what
         * they hand to the main thread.
         */
        private final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
        private final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<LauncherAppWidgetInfo>();
        private final ArrayList<HomeWidgetInfo> homeWidgets = new ArrayList<HomeWidgetInfo>();
        private final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
        /**
         * Workspace-side items by id (itemType below 100); they replace the contents of itemsIdMap
         * when the read ends.
         */
        private final HashMap<Long, ItemInfo> idMap = new HashMap<Long, ItemInfo>();
        /** All-apps rows by component: id, container, place, hidden. */
        private final HashMap<ComponentName, ItemInfo> appRows = new HashMap<ComponentName, ItemInfo>();
        /**
         * All-apps folders (itemType 101) by row id; bindAllApps fills them with their apps.
         */
        private final HashMap<Long, AllAppsFolderInfo> appFolders = new HashMap<Long, AllAppsFolderInfo>();

        LoaderTask(Context context, boolean isLaunching) {
            this.loaderContext = context;
            this.isLaunching = isLaunching;
        }

        void stopLocked() {
            stopped = true;
        }

        public void run() {
            final Callbacks cbk;
            // The callbacks are read once, and every queued bind compares against this value
            // through tryGetCallbacks.
            synchronized (loaderLock) {
                cbk = callbacks != null ? callbacks.get() : null;
            }
            if (cbk == null) {
                return;
            }
            // A load at launch runs at default priority; a reload at background priority.
            Process.setThreadPriority(isLaunching ? Process.THREAD_PRIORITY_DEFAULT
                    : Process.THREAD_PRIORITY_BACKGROUND);
            // Holding lock while reading stops backup, restore or copy-home rewrites from changing
            // the table in the middle of the read.
            synchronized (lock) {
                loadWorkspace();
            }
            // A stop during the read ends the task before binding starts, so binding stays false
            // and package results are not held back.
            if (stopped) {
                return;
            }
            synchronized (deferredTasks) {
                // From here on, package results wait in deferredTasks until the bound items have
                // been delivered.
                binding = true;
            }
            try {
                bindWorkspace(cbk);
                loadAllApps();
                // loadAllApps returns early on a stop, and the list it left is then not bound.
                if (!stopped) {
                    bindAllApps(cbk);
                }
            } finally {
                // Package changes that came while binding run after the bound items.
                handler.enqueue(new LauncherModelRunnable(LauncherModel.this));
            }
            synchronized (loaderLock) {
                // The slot is cleared only if no newer load has taken it, so a newer task stays
                // reachable by stopLoader.
                if (loaderTask == this) {
                    loaderTask = null;
                }
            }
        }

        private void loadWorkspace() {
            final Context ctx = loaderContext;
            final PackageManager manager = ctx.getPackageManager();
            final ContentResolver cr = ctx.getContentResolver();
            // All columns of all rows; each row is sorted by itemType into one of the loader's
            // collections.
            final Cursor c = cr.query(Favorites.CONTENT_URI, null, null, null, null);
            if (c == null) {
                return;
            }
            try {
                // A column absent from the table makes getColumnIndexOrThrow throw
                // IllegalArgumentException, which ends the load.
                final int idIndex = c.getColumnIndexOrThrow("_id");
                final int intentIndex = c.getColumnIndexOrThrow("intent");
                final int titleIndex = c.getColumnIndexOrThrow("title");
                final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                final int iconIndex = c.getColumnIndexOrThrow("icon");
                final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                final int containerIndex = c.getColumnIndexOrThrow("container");
                final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                final int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                final int screenIndex = c.getColumnIndexOrThrow("screen");
                final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                final int spanXIndex = c.getColumnIndexOrThrow("spanX");
                final int spanYIndex = c.getColumnIndexOrThrow("spanY");
                final int displayModeIndex = c.getColumnIndexOrThrow("displayMode");
                final int hiddenIndex = c.getColumnIndexOrThrow("hidden");
                final int ctimeIndex = c.getColumnIndexOrThrow("ctime");

                // stopped is checked before each row, so a stop partway through keeps only the
                // rows read so far.
                while (!stopped && c.moveToNext()) {
                    final int itemType = c.getInt(itemTypeIndex);
                    final long id = c.getLong(idIndex);
                    final long container = c.getLong(containerIndex);
                    ItemInfo item = null;

                    if (itemType == Favorites.ITEM_TYPE_APPLICATION
                            || itemType == Favorites.ITEM_TYPE_SHORTCUT) {
                        Intent intent;
                        try {
                            // A row whose intent text does not parse is skipped entirely and never
                            // enters idMap.
                            intent = Intent.parseUri(c.getString(intentIndex), 0);
                        } catch (Exception e) {
                            Log.w(TAG, "bad intent of item " + id);
                            continue;
                        }
                        ShortcutInfo info = new ShortcutInfo();
                        info.itemType = itemType;
                        info.intent = intent;
                        info.title = c.getString(titleIndex);
                        info.fullDisplayMode = c.getInt(displayModeIndex) != 0;
                        loadShortcutIcon(ctx, manager, info, c.getInt(iconTypeIndex),
                                c.getString(iconPackageIndex), c.getString(iconResourceIndex),
                                c.getBlob(iconIndex));
                        // A null title is kept as an empty string.
                        if (info.title == null) {
                            info.title = "";
                        }
                        item = info;
                        // Shortcuts that are not on the desktop or hotseat go into the user folder
                        // whose id is their container. That folder object is made on first sight,
                        // so a folder row read later fills in the same object.
                        if (container == Favorites.CONTAINER_DESKTOP
                                || container == Favorites.CONTAINER_HOTSEAT) {
                            workspaceItems.add(info);
                        } else {
                            findOrMakeFolder(container).addItem(info);
                        }
                    } else if (itemType == Favorites.ITEM_TYPE_LIVE_FOLDER) {
                        // Looked up by the folder's own id, so shortcuts read before this row
                        // already sit in it. A folder outside the desktop and hotseat still
                        // reaches bindFolders, but not bindItems.
                        UserFolderInfo folder = findOrMakeFolder(id);
                        folder.title = c.getString(titleIndex);
                        item = folder;
                        if (container == Favorites.CONTAINER_DESKTOP
                                || container == Favorites.CONTAINER_HOTSEAT) {
                            workspaceItems.add(folder);
                        }
                    } else if (itemType == Favorites.ITEM_TYPE_PROVIDER) {
                        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(
                                c.getInt(appWidgetIdIndex));
                        item = info;
                        appWidgets.add(info);
                    } else if (itemType >= 50 && itemType < Favorites.MAX_GRID_VALUE) {
                        HomeWidgetInfo info = new HomeWidgetInfo(c.getInt(appWidgetIdIndex));
                        info.itemType = itemType;
                        item = info;
                        homeWidgets.add(info);
                    } else if (itemType == 100) {
                        ComponentName cn = parseComponentName(c.getString(intentIndex));
                        // Only the first row per component counts; rows whose intent does not
                        // parse or names no component are ignored. The row gives loadAllApps only
                        // its id, place, creation time and hidden flag.
                        if (cn != null && !appRows.containsKey(cn)) {
                            ItemInfo row = new ItemInfo();
                            row.hidden = c.getInt(hiddenIndex) != 0;
                            item = row;
                            appRows.put(cn, row);
                        }
                    } else if (itemType == 101) {
                        // Folder contents are not read from rows here; bindAllApps puts into this
                        // folder the apps whose container is its id.
                        AllAppsFolderInfo folder = new AllAppsFolderInfo();
                        folder.title = c.getString(titleIndex);
                        item = folder;
                        appFolders.put(id, folder);
                    }

                    // Rows of other item types, rows skipped above and duplicate app rows end
                    // here.
                    if (item == null) {
                        continue;
                    }
                    item.id = id;
                    item.itemType = itemType;
                    item.container = container;
                    item.screen = c.getInt(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    item.spanX = c.getInt(spanXIndex);
                    item.spanY = c.getInt(spanYIndex);
                    item.creationTime = c.getLong(ctimeIndex);
                    // All-apps rows (types 100 and 101) stay out of idMap, and so out of
                    // itemsIdMap.
                    if (itemType < 100) {
                        idMap.put(id, item);
                    }
                }
            } finally {
                c.close();
            }
            // The shared map is cleared and refilled in one block under its monitor, so
            // synchronized readers see either the old contents or the new.
            synchronized (itemsIdMap) {
                itemsIdMap.clear();
                itemsIdMap.putAll(idMap);
            }
        }

        /**
         * Returns the folder for id, creating it when absent, so there is one object per id
         * whether the folder row or a contained shortcut is read first.
         */
        private UserFolderInfo findOrMakeFolder(long id) {
            FolderInfo folder = folders.get(id);
            if (!(folder instanceof UserFolderInfo)) {
                folder = new UserFolderInfo();
                folders.put(id, folder);
            }
            return (UserFolderInfo) folder;
        }

        /**
         * iconType 0 is a resource of another package (falling back to the stored bitmap), 1, 2
         * and 3 a stored bitmap. Applications without their own icon take the cache's.
         */
        private void loadShortcutIcon(Context ctx, PackageManager manager, ShortcutInfo info,
                int iconType, String iconPackage, String iconResource, byte[] blob) {
            // Example: an application with iconType 0 whose resource package is gone fails the
            // resource, then asks the icon cache, and decodes the stored blob only if the cache
            // gave null.
            Bitmap icon = null;
            switch (iconType) {
            case 1:
                info.customIcon = true;
                icon = iconFromBlob(ctx, blob);
                break;
            case 2:
                info.bitmapIcon = true;
                icon = iconFromBlob(ctx, blob);
                break;
            case 3:
                info.iconEmbedded = true;
                icon = iconFromBlob(ctx, blob);
                break;
            default:
                if (iconPackage != null && iconResource != null) {
                    Intent.ShortcutIconResource res = new Intent.ShortcutIconResource();
                    res.packageName = iconPackage;
                    res.resourceName = iconResource;
                    info.shortcutIconResource = res;
                    icon = iconFromResource(ctx, iconPackage, iconResource);
                }
                // iconNotStored marks an application for which the icon cache had only the default
                // bitmap.
                if (icon == null && info.itemType == Favorites.ITEM_TYPE_APPLICATION) {
                    icon = iconCache.getIconForIntent(info.intent);
                    info.iconNotStored = iconCache.isDefaultBitmap(icon);
                }
                if (icon == null) {
                    icon = iconFromBlob(ctx, blob);
                }
                break;
            }
            // Every path ends with a non-null icon, and falling back here also sets iconNotStored.
            if (icon == null) {
                icon = iconCache.getDefaultBitmap();
                info.iconNotStored = true;
            }
            info.setIcon(icon);
        }

        private void bindWorkspace(final Callbacks oldCallbacks) {
            // Copies are handed over, so the main thread never shares the loader's lists.
            final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(workspaceItems);
            final HashMap<Long, FolderInfo> boundFolders = new HashMap<Long, FolderInfo>(folders);
            // startBinding, bindItems and bindFolders run in one task, so no other queued task can
            // slip in between clearing the workspace and filling it.
            handler.enqueue(new Runnable() {
                public void run() {
                    Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.startBinding();
                        cb.bindItems(items);
                        cb.bindFolders(boundFolders);
                    }
                }
            });
            // One task per widget keeps each main-thread step short; all of them are queued before
            // finishBindingItems.
            for (final LauncherAppWidgetInfo widget : appWidgets) {
                handler.enqueue(new Runnable() {
                    public void run() {
                        Callbacks cb = tryGetCallbacks(oldCallbacks);
                        if (cb != null) {
                            cb.bindAppWidget(widget);
                        }
                    }
                });
            }
            for (final HomeWidgetInfo widget : homeWidgets) {
                handler.enqueue(new Runnable() {
                    public void run() {
                        Callbacks cb = tryGetCallbacks(oldCallbacks);
                        if (cb != null) {
                            cb.bindHomeWidget(widget);
                        }
                    }
                });
            }
            handler.enqueue(new Runnable() {
                public void run() {
                    Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.finishBindingItems();
                    }
                }
            });
        }

        private void loadAllApps() {
            final PackageManager pm = loaderContext.getPackageManager();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Every activity matching ACTION_MAIN with CATEGORY_LAUNCHER.
            List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
            if (apps == null) {
                apps = new ArrayList<ResolveInfo>();
            }
            // One map, passed both to the sort and to each AppInfo.
            final HashMap labelCache = new HashMap();
            // Sorting works on a copy, so the list the package manager returned is left as it was.
            apps = new ArrayList<ResolveInfo>(apps);
            Collections.sort(apps, new ResolveInfoLabelComparator(pm, labelCache));

            synchronized (allAppsList) {
                // The list is rebuilt from scratch while holding its monitor, so a package task
                // cannot change it during the rebuild.
                allAppsList.clear();
                for (ResolveInfo info : apps) {
                    if (stopped) {
                        return;
                    }
                    // The launcher itself is not listed.
                    if (loaderContext.getPackageName().equals(info.activityInfo.packageName)
                            && Launcher.class.getName().equals(info.activityInfo.name)) {
                        continue;
                    }
                    AppInfo app = new AppInfo(pm, info, iconCache, labelCache);
                    // The app is joined with its stored row by component. Without a row it is
                    // placed at Integer.MAX_VALUE, the mark that bindAllApps reads as never
                    // placed.
                    ItemInfo row = appRows.get(app.componentName);
                    if (row != null) {
                        app.id = row.id;
                        app.container = row.container;
                        app.screen = row.screen;
                        app.cellX = row.cellX;
                        app.cellY = row.cellY;
                        app.creationTime = row.creationTime;
                        app.hidden = row.hidden;
                    } else {
                        app.screen = Integer.MAX_VALUE;
                        app.cellX = Integer.MAX_VALUE;
                        app.cellY = Integer.MAX_VALUE;
                    }
                    // Hidden apps go to disabledApps, so bindAllApps, which reads apps, does not
                    // list them.
                    if (app.hidden) {
                        allAppsList.disabledApps.add(app);
                    } else {
                        allAppsList.addApp(app);
                    }
                }
                // Cleared so that a later PackageUpdatedTask, which reports addedApps through
                // bindAppsAdded, reports nothing left over from this load.
                allAppsList.addedApps.clear();
            }
        }

        private void bindAllApps(final Callbacks oldCallbacks) {
            final ArrayList<ItemInfo> placed = new ArrayList<ItemInfo>();
            final ArrayList<ItemInfo> unplaced = new ArrayList<ItemInfo>();
            synchronized (allAppsList) {
                for (AppInfo app : allAppsList.apps) {
                    // An app whose stored container is the id of a loaded all-apps folder goes
                    // into that folder; a container naming no loaded folder leaves the app at the
                    // top level.
                    AllAppsFolderInfo folder = app.container > 0 ? appFolders.get(app.container)
                            : null;
                    if (folder != null) {
                        folder.items.add(app);
                    } else if (app.id == ItemInfo.NO_ID || app.screen == Integer.MAX_VALUE) {
                        // Top-level apps are set to CONTAINER_NONE, whatever container their row
                        // held.
                        app.container = Favorites.CONTAINER_NONE;
                        unplaced.add(app);
                    } else {
                        app.container = Favorites.CONTAINER_NONE;
                        placed.add(app);
                    }
                }
            }
            // Every all-apps folder is listed, even one that no app landed in, after its apps are
            // put in saved cell order.
            for (AllAppsFolderInfo folder : appFolders.values()) {
                Collections.sort(folder.items, new CellPositionComparator());
                placed.add(folder);
            }
            // Placed items are ordered by position and never-placed apps by PriorityComparator;
            // the second list is appended to the first.
            Collections.sort(placed, new CellPositionComparator());
            Collections.sort(unplaced, new PriorityComparator());
            final ArrayList items = new ArrayList(placed);
            items.addAll(unplaced);
            handler.enqueue(new Runnable() {
                public void run() {
                    Callbacks cb = tryGetCallbacks(oldCallbacks);
                    if (cb != null) {
                        cb.bindAllApplications(items);
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- package changes

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // For package broadcasts the data is a package: URI, so the scheme-specific part is
            // the name; package:com.example.notes gives com.example.notes.
            final String packageName = intent.getData() != null
                    ? intent.getData().getSchemeSpecificPart() : null;
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            // A package update arrives as a removal with EXTRA_REPLACING, which maps to OP_NONE
            // and is ignored, then an addition with EXTRA_REPLACING, which becomes OP_UPDATE; only
            // a plain removal is OP_REMOVE.
            int op = OP_NONE;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    op = OP_REMOVE;
                }
            } else {
                op = replacing ? OP_UPDATE : OP_ADD;
            }
            if (op != OP_NONE) {
                enqueuePackageUpdated(op, new String[] { packageName });
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            // Apps on external storage come and go in batches named by EXTRA_CHANGED_PACKAGE_LIST;
            // when that extra is absent, nothing is queued.
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                enqueuePackageUpdated(OP_ADD, packages);
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                enqueuePackageUpdated(OP_UNAVAILABLE, packages);
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            // Labels change with the locale.
            iconCache.clear();
            // A full reload rebuilds the labels and sorts the apps again; startLoader does nothing
            // when no callbacks are set.
            startLoader(context, false);
        }
    }

    void enqueuePackageUpdated(int op, String[] packages) {
        // Both tasks go to the same worker in this order, so the theme task starts only after
        // PackageUpdatedTask has finished.
        sWorker.post(new PackageUpdatedTask(this, op, packages));
        sWorker.post(new ThemeUpdateTask(this, op, packages));
    }

    /**
     * Applies a package change to the app list and tells the callbacks what was added, updated
     * and removed.
     */
    static class PackageUpdatedTask extends PackageTask {
        PackageUpdatedTask(LauncherModel model, int op, String[] packages) {
            super(model, op, packages);
        }

        public void run() {
            final LauncherModel model = launcherModel;
            final Context context = model.context;
            final AllAppsList list = model.allAppsList;
            final ArrayList<AppInfo> added;
            final ArrayList<AppInfo> updated;
            final ArrayList<AppInfo> removed;
            // All packages are applied, and the change lists read and cleared, in one block under
            // the list's monitor, so other users of the list never see a change half-applied.
            synchronized (list) {
                for (String packageName : packages) {
                    switch (op) {
                    case OP_ADD:
                        list.addPackage(context, packageName);
                        break;
                    case OP_UPDATE:
                        list.updatePackage(context, packageName);
                        break;
                    case OP_REMOVE:
                    case OP_UNAVAILABLE:
                        list.removePackage(packageName);
                        break;
                    }
                }
                // The copies give the main thread lists that no later task touches; clearing
                // readies the shared lists for the next task.
                added = new ArrayList<AppInfo>(list.addedApps);
                updated = new ArrayList<AppInfo>(list.updatedApps);
                removed = new ArrayList<AppInfo>(list.removedApps);
                list.addedApps.clear();
                list.updatedApps.clear();
                list.removedApps.clear();
            }

            // Without callbacks the changes stay applied to the list, but nothing is reported, and
            // the cleared change lists are gone.
            final Callbacks cb = model.callbacks != null ? model.callbacks.get() : null;
            if (cb == null) {
                return;
            }
            // Example: ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE gives OP_UNAVAILABLE and permanent
            // false; an uninstall gives OP_REMOVE and permanent true.
            final boolean permanent = op != OP_UNAVAILABLE;
            // Each non-empty change list gets its own task, in the order added, updated, removed.
            // They pass through runOnMainThread, so during a load's bind they wait for
            // runDeferredTask.
            if (!added.isEmpty()) {
                model.runOnMainThread(new Runnable() {
                    public void run() {
                        // The report is dropped if the callbacks changed after this task read
                        // them.
                        Callbacks c = model.tryGetCallbacks(cb);
                        if (c != null) {
                            c.bindAppsAdded(added);
                        }
                    }
                });
            }
            if (!updated.isEmpty()) {
                model.runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks c = model.tryGetCallbacks(cb);
                        if (c != null) {
                            c.bindAppsUpdated(updated);
                        }
                    }
                });
            }
            if (!removed.isEmpty()) {
                model.runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks c = model.tryGetCallbacks(cb);
                        if (c != null) {
                            c.bindAppsRemoved(removed, permanent);
                        }
                    }
                });
            }
            // Queued last, after the change reports, even when all three lists were empty.
            model.runOnMainThread(new LoaderCallbackRunner(this, cb));
        }
    }
}
