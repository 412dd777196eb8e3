/*
 * Sends install and uninstall shortcut broadcasts to the application and checks the favorites rows
 * they write and the toast they show. The send helper idles the main looper after each broadcast,
 * so its receiver has run before any check. places reads the screen and cell of every desktop row
 * with a title. toast reads the message view of the newest toast. addWidget puts a row of a given
 * span on a screen beforehand, so the install has to find cells that row leaves free.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shortcuts put on and taken off the home screen by the install/uninstall broadcasts other apps send. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutReceiverTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    /**
     * Builds the broadcast a shortcut-installing app sends: the title as EXTRA_SHORTCUT_NAME and a
     * VIEW intent on the URL as EXTRA_SHORTCUT_INTENT. The uninstall test reuses it with another
     * action.
     */
    private static Intent shortcut(String action, String name, String url) {
        return new Intent(action).putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Reads the message from a text view inside the toast's own view, not from the toast's
        // plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_with_icon_msg2)).getText().toString();
    }

    /** Screen and cell of each desktop row with this title, in id order. */
    private String places(String title) {
        StringBuilder s = new StringBuilder();
        try (Cursor c = cr.query(Favorites.CONTENT_URI, new String[] {"screen", "cellX", "cellY"},
                "title=? and container=-100", new String[] {title}, "_id")) {
            while (c.moveToNext()) {
                s.append(c.getInt(0)).append(':').append(c.getInt(1)).append(',').append(c.getInt(2)).append(' ');
            }
        }
        // Trimming drops the space appended after the last entry.
        return s.toString().trim();
    }

    private void addWidget(int screen, int spanX, int spanY) {
        ContentValues v = new ContentValues();
        // The id 90 + screen gives each screen's widget row its own id, so one test can add a row
        // on two screens.
        v.put("_id", 90 + screen);
        v.put("itemType", 4);
        v.put("container", -100);
        v.put("screen", screen);
        v.put("spanX", spanX);
        v.put("spanY", spanY);
        cr.insert(Favorites.CONTENT_URI, v);
    }

    @Test
    public void installsTwoShortcutsInFreeCellsAndRefusesADuplicate() {
        int screen = Launcher.getCurrentScreen();
        // With the 2-by-1 row on the current screen, the free cells used are columns 2 and 3 of
        // row 0, where Mail and then News land.
        addWidget(screen, 2, 1);
        send(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "Mail", "http://mail.example"));
        send(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "News", "http://news.example"));
        assertEquals(app.getString(R.string.shortcut_installed), toast());
        // duplicate=false on a title and intent that already exist makes the receiver refuse it.
        // One News row remains and the toast switches to the duplicate message.
        send(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "News", "http://news.example")
                .putExtra("duplicate", false));
        assertEquals(screen + ":2,0", places("Mail"));
        assertEquals(screen + ":3,0", places("News"));
        assertEquals(app.getString(R.string.shortcut_duplicate), toast());
    }

    @Test
    public void aFullScreenSendsTheShortcutToTheNextScreen() {
        // Screen 2 is current and 4-by-4 rows fill screens 2 and 0, so the search moves from 2 to
        // 0 before finding room on screen 1 at cell 0,0.
        Launcher.setCurrentScreen(2);
        addWidget(2, 4, 4);
        addWidget(0, 4, 4);
        send(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "Mail", "http://mail.example"));
        assertEquals("1:0,0", places("Mail"));
        // "out of space" for screens 2 and 0, then "installed"
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void uninstallDeletesTheRowsWithThatTitleAndIntent() {
        send(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "Mail", "http://mail.example"));
        send(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "Mail", "http://other.example"));
        // Uninstall matches both title and intent. The mail.example row goes, and the other URL's
        // row, installed second at cell 1,0, stays.
        send(shortcut("com.prinedex.slauncher.action.UNINSTALL_SHORTCUT", "Mail", "http://mail.example"));
        assertEquals(Launcher.getCurrentScreen() + ":1,0", places("Mail"));
        assertEquals(app.getString(R.string.shortcut_uninstalled), toast());
    }
}
