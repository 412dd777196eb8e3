/*
 * Exercises LauncherBackupManager with a file on Robolectric's mounted external storage. The
 * @Before method seeds three favorites rows and a screen-count preference, backs them up to one
 * path and clears the broadcasts recorded so far. Each test then changes state and calls
 * exportBackup or importBackupFile on that path. The manager queues its work on LauncherModel's
 * worker, so every call is followed by runWorker before the test checks rows, preferences,
 * broadcast actions and the latest toast.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Restoring a backup file into the launcher and deleting sections of one, as LauncherBackupManager queues them. */
@RunWith(RobolectricTestRunner.class)
public class LauncherBackupManagerTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final LauncherBackupManager manager = new LauncherBackupManager(app);
    private String path;

    /** Runs the main thread's queue (which may post tasks), LauncherModel's worker queue to its end, then what its tasks sent to the main thread. */
    public static void runWorker() throws InterruptedException {
        // The main queue runs first because the manager may post tasks from there that only
        // afterwards reach the worker.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind the work already on the worker, so its count-down marks
        // that work as run.
        LauncherModel.postTask(done::countDown);
        // The ten-second limit fails the test instead of letting it hang when the worker never
        // reaches the latch.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A second idle delivers what the worker's tasks posted back to the main thread, such as
        // the toast and the launcher restart.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a row into the launcher's favorites through its provider, with an id from the provider, and returns that id. */
    public static long row(String title, int itemType, long container, int screen) {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Acquiring and closing a client makes Robolectric create the provider, so getProvider
        // below does not come back empty.
        app.getContentResolver().acquireContentProviderClient(Favorites.CONTENT_URI).close();
        ContentValues v = new ContentValues();
        // The id comes from the provider's generator because an insert into favorites without an
        // _id is rejected.
        long id = app.getProvider().generateNewId();
        v.put("_id", id);
        v.put("title", title);
        v.put("itemType", itemType);
        v.put("container", container);
        v.put("screen", screen);
        // The no-notify URI keeps this seeding from triggering a model reload.
        app.getContentResolver().insert(Favorites.CONTENT_URI_NO_NOTIFY, v);
        return id;
    }

    /** The launcher's favorites as title@container:screen, in id order. */
    public static List<String> rows(String selection) {
        List<String> out = new ArrayList<String>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"title", "container", "screen"}, selection, null, "_id")) {
            while (c.moveToNext()) {
                // Each row reads as, for example, "Folder@-100:0": title, container, screen.
                out.add(c.getString(0) + "@" + c.getLong(1) + ":" + c.getInt(2));
            }
        }
        return out;
    }

    static long idOf(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"_id"}, "title=?", new String[] {title}, null)) {
            // With no matching row the cursor is not on a row, and getLong then fails the test.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private List<String> actions() {
        List<String> out = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // The package prefix is stripped so actions compare as short names such as
            // BACKUPMANAGER.
            out.add(i.getAction().replace("com.prinedex.slauncher.intent.action.", ""));
        }
        return out;
    }

    private static String toastText() {
        // The toast's two message lines are joined with a space. When the second line is empty the
        // result ends in that space, as the restore test expects.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_with_icon_msg1)).getText()
                + " " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_with_icon_msg2)).getText();
    }

    @Before
    public void backUp() throws Exception {
        // External storage is reported as mounted so the backup path under it can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row("Web", 1, -100, 0);
        // The inner call runs first and creates Folder, whose id becomes the container of "In
        // folder". The ids come out as Web 1, Folder 2, In folder 3.
        row("In folder", 1, row("Folder", 2, -100, 0), 0);
        // A screen count of 4 goes into the backup, so a restore can be shown to bring it back.
        SettingKeys.getSettingsPreferences(app).edit().putInt("workspace.screencount", 4).commit();
        path = Environment.getExternalStorageDirectory() + "/atomlauncher/backup/1";
        manager.queueBackupTask(app, false, path, null, null);
        runWorker();
        // The backup's own broadcasts are cleared so each test sees only the ones its own calls
        // send.
        shadowOf(app).clearBroadcastIntents();
    }

    @Test
    public void restoreBringsBackRowsAndPreferencesAndReloadsLauncher() throws Exception {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        Launcher before = launcher.get();
        // Deleting Web and adding a row after the backup gives the restore two changes to undo.
        app.getContentResolver().delete(Favorites.CONTENT_URI, "title=?", new String[] {"Web"});
        row("Added since", 1, -100, 2);
        // Robolectric's stat counts whole seconds: a file of another size is what marks the preferences changed.
        SettingKeys.getSettingsPreferences(app).edit().putInt("workspace.screencount", 12).commit();

        manager.exportBackup(path);
        runWorker();

        // Web is back and "Added since" is gone. "In folder" must point at Folder's current id,
        // which is read with idOf rather than assumed.
        assertEquals("[Web@-100:0, Folder@-100:0, In folder@" + idOf("Folder") + ":0]", rows(null).toString());
        assertEquals(4, SettingKeys.getSettingsPreferences(app).getInt("workspace.screencount", 0));
        assertEquals("[BACKUPMANAGER, FINISH_LAUNCHER, BACKUP_PREFERENCE_RELOAD]", actions().toString());
        assertEquals(app.getString(R.string.backup_toast_import_success) + " ", toastText());
        // The controller now holds a new Launcher and the old one is destroyed, which is what the
        // FINISH_LAUNCHER broadcast brings about.
        assertNotSame(before, launcher.get());
        assertTrue(before.isDestroyed());
    }

    @Test
    public void restoreKeepsItemsInTheirFoldersWhereOldIdsMeetNewOnes() throws Exception {
        // Rows of a backup made elsewhere, with ids above those the launcher hands out next (4, 5, ...).
        for (Object[] r : new Object[][] {{5L, "Games", 2, -100L}, {9L, "Chess", 1, 5L}}) {
            ContentValues v = new ContentValues();
            v.put("_id", (Long) r[0]);
            v.put("title", (String) r[1]);
            v.put("itemType", (Integer) r[2]);
            v.put("container", (Long) r[3]);
            v.put("screen", 0);
            app.getContentResolver().insert(Favorites.CONTENT_URI_NO_NOTIFY, v);
        }
        // Backing up again writes these two rows into the same file as well.
        manager.queueBackupTask(app, false, path, null, null);
        runWorker();

        manager.exportBackup(path);
        runWorker();

        // The expected container is read with idOf("Games"), so the check holds whatever id Games
        // gets on restore.
        assertEquals("[Web@-100:0, Folder@-100:0, In folder@" + idOf("Folder") + ":0, Games@-100:0, Chess@"
                + idOf("Games") + ":0]", rows(null).toString());
    }

    @Test
    public void damagedFileFailsAndLeavesTheHomeScreen() throws Exception {
        byte[] good = Files.readAllBytes(new File(path).toPath());
        // Keeping only the first half of the bytes leaves a file the restore must reject.
        Files.write(new File(path).toPath(), Arrays.copyOf(good, good.length / 2));
        row("Added since", 1, -100, 2);

        manager.exportBackup(path);
        runWorker();

        // Nothing is replaced: "Added since" stays and "In folder" still points at container 2.
        assertEquals("[Web@-100:0, Folder@-100:0, In folder@2:0, Added since@-100:2]", rows(null).toString());
        // The failure sends RELOAD_FAIL_LAUNCHER and no FINISH_LAUNCHER, so the launcher is not
        // restarted.
        assertEquals("[BACKUPMANAGER, RELOAD_FAIL_LAUNCHER]", actions().toString());
        assertEquals(app.getString(R.string.backup_toast_import_failed) + " ("
                + app.getString(R.string.backup_toast_import_fail_detail_invalid_backup_file) + ")", toastText());
    }

    @Test
    public void deletingASectionKeepsTheOthers() throws Exception {
        // Only the "useroption" section is named, so only that section is taken out of the file.
        manager.importBackupFile(path, "useroption");
        runWorker();

        String xml = new String(Files.readAllBytes(new File(path).toPath()));
        assertFalse(xml.contains("<useroption"));
        assertTrue(xml.contains("<data") && xml.contains("<theme") && xml.contains("launcher_db.xml"));
        assertEquals("[BACKUPMANAGER]", actions().toString());
        // The default of -1 makes a missing result extra fail the comparison with 4.
        assertEquals(4, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("result", -1));
    }
}
