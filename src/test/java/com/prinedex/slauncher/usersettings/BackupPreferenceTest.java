/*
 * Works the backup entries of the advanced settings screen, opened in UserSettingsMainActivity,
 * against a small home screen built before each test. That home screen holds a Web row, a type-51
 * row with app widget id 7, a screen count of 4 and a preferences file for that widget. Backups go
 * through LauncherBackupManager, and runWorker finishes them before files in the backup folder on
 * external storage are read. The first test parses a written file as XML and decodes its Base64
 * sections. The second lists, deletes and restores backups from the list entry at position 5.
 */
package com.prinedex.slauncher.usersettings;

import static com.prinedex.slauncher.LauncherBackupManagerTest.row;
import static com.prinedex.slauncher.LauncherBackupManagerTest.runWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.Favorites;
import com.prinedex.slauncher.LauncherBackupManager;
import com.prinedex.slauncher.LauncherBackupManagerTest;
import com.prinedex.slauncher.SettingKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** The advanced settings' backup entries: "Back up" with a memo, and the list of saved backups with restore and delete. */
@RunWith(RobolectricTestRunner.class)
public class BackupPreferenceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "atomlauncher/backup");
    private ListView list;

    @Before
    public void homeScreen() {
        // Marks external storage as mounted so the backup folder under it can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These two desktop rows, Web on screen 0 and an untitled one on screen 1, are what the
        // restore check at the end reads back.
        row("Web", 1, -100, 0);
        ContentValues widget = new ContentValues();
        widget.put("appWidgetId", 7);
        row(null, 51, -100, 1);
        // row takes no widget id, so the id 7 is set afterwards by updating every row of itemType
        // 51.
        app.getContentResolver().update(Favorites.CONTENT_URI, widget, "itemType=51", null);
        SettingKeys.getSettingsPreferences(app).edit().putInt("workspace.screencount", 4).commit();
        // The homewidget_7 preferences carry the widget id in their name and a style value the
        // homewidget section must contain.
        app.getSharedPreferences("homewidget_7", Context.MODE_PRIVATE).edit().putString("style", "dark").commit();
    }

    private void open() {
        // EXTRA_SHOW_FRAGMENT opens the settings straight on the advanced fragment. Each call
        // replaces list, so views from an earlier open are no longer used.
        Intent i = new Intent(app, UserSettingsMainActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AdvancedPreferenceFragment.class.getName());
        UserSettingsMainActivity settings = Robolectric.buildActivity(UserSettingsMainActivity.class, i).setup().get();
        list = settings.getFragmentManager().getFragments().get(0).getView().findViewById(android.R.id.list);
    }

    /** Backs up through "Back up": the dialog, a memo, OK. */
    private void backUp(String memo) throws Exception {
        open();
        // Position 6 of the list is the Back up entry; clicking it opens the memo dialog.
        list.performItemClick(null, 6, 6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.preference_backup_dialog_memo)).setText(memo);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued backup task so the file exists before the caller reads the folder.
        runWorker();
    }

    private static String decoded(Element section) {
        // Each section keeps its payload as Base64 text in its first child, decoded with flags 0,
        // the default options.
        return new String(Base64.decode(section.getFirstChild().getTextContent(), 0));
    }

    @Test
    public void backUpWritesTheSectionsAndItsMemoReadsBack() throws Exception {
        // The memo contains &, < and >, so it has to survive the XML file and read back unchanged.
        backUp("Home & <work>");

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[0]).getDocumentElement();
        List<String> sections = new ArrayList<String>();
        // Section names are collected in document order, so the order data, useroption, theme,
        // homewidget is part of the check.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            sections.add(n.getNodeName());
        }
        assertEquals("[data, useroption, theme, homewidget]", sections.toString());
        String db = decoded((Element) root.getElementsByTagName("data").item(0));
        // The data section holds the favorites rows as col elements, and both home rows must
        // appear in it.
        assertTrue(db, db.contains("<col name=\"title\">Web</col>") && db.contains("<col name=\"itemType\">51</col>"));
        assertTrue(decoded((Element) root.getElementsByTagName("useroption").item(0)).contains("workspace.screencount\" value=\"4\""));
        assertTrue(decoded((Element) root.getElementsByTagName("homewidget").item(0)).contains("dark"));

        open();
        // Child 5 of the list is the backup list entry, where the saved backup's memo shows as its
        // description.
        View backups = list.getChildAt(5);
        assertEquals("Home & <work>", ((TextView) backups.findViewById(R.id.preference_widget_backup_item_description)).getText().toString());
    }

    private View item(int id) {
        // Looks up a view inside the backup list entry, child 5 of the preference list.
        return list.getChildAt(5).findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a button of a listed backup and OK in the dialog it opens; returns that dialog's message. */
    private String tapAndConfirm(int slot, int button) throws Exception {
        item(slot).findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runWorker();
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void listShowsTheBackupsAndRestoresAndDeletesFromThere() throws Exception {
        LauncherBackupManager manager = new LauncherBackupManager(app);
        // Two backups are queued straight through the manager, each run to the end before the
        // next.
        manager.queueBackupTask(app, false, dir + "/1", null, "first");
        runWorker();
        manager.queueBackupTask(app, false, dir + "/2", null, "second");
        runWorker();
        // File 1 is given an older modification time, and the list then shows second above first.
        new File(dir, "1").setLastModified(1000000000000L);
        // Web is deleted from the live table, so only the restore below can bring it back.
        app.getContentResolver().delete(Favorites.CONTENT_URI, "title=?", new String[] {"Web"});

        open();
        // The counter reads 2/3 with two backups stored and 1/3 once one is deleted.
        assertEquals("2/3", text(list.getChildAt(5), R.id.preference_widget_backup_counter));
        assertEquals("second", text(item(R.id.preference_widget_backup_item_1), R.id.preference_widget_backup_item_description));
        assertEquals("first", text(item(R.id.preference_widget_backup_item_2), R.id.preference_widget_backup_item_description));

        // Deleting slot 1, the newer backup, leaves only file 1 on disk and hides slot 2.
        tapAndConfirm(R.id.preference_widget_backup_item_1, R.id.preference_widget_backup_item_delete);
        assertEquals("[1]", Arrays.toString(dir.list()));
        assertEquals("1/3", text(list.getChildAt(5), R.id.preference_widget_backup_counter));
        assertEquals(View.GONE, item(R.id.preference_widget_backup_item_2).getVisibility());

        // The restore dialog's message must read [first], the memo of the one backup left.
        // Afterwards both home rows are back, Web included.
        assertEquals("[first]", tapAndConfirm(R.id.preference_widget_backup_item_1, R.id.preference_widget_backup_item_restore));
        assertEquals("[Web@-100:0, null@-100:1]", LauncherBackupManagerTest.rows(null).toString());
    }
}
