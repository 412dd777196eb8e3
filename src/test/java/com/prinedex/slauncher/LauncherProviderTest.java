/*
 * Checks the favorites ContentProvider through the application's ContentResolver. Ids come from
 * the provider's generator and must be given on insert, and single rows are addressed with
 * getContentUri(id, notify). Whether a change is notified follows that flag and
 * CONTENT_URI_NO_NOTIFY.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The favorites table through content://com.prinedex.slauncher.settings/favorites. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    /** A device makes the provider at the process start, Robolectric at the first call through the resolver. */
    @Before
    public void startProvider() {
        // Creating the provider here means app.getProvider() is available to insert before the
        // first resolver call.
        cr.acquireContentProviderClient(Favorites.CONTENT_URI).close();
    }

    private long insert(Uri uri, String title) {
        long id = app.getProvider().generateNewId();
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("itemType", 1);
        // insert returns the new row's URI; comparing paths checks that it names the generated id.
        assertEquals(Favorites.getContentUri(id, false).getPath(), cr.insert(uri, v).getPath());
        return id;
    }

    private String title(long id) {
        try (Cursor c = cr.query(Favorites.getContentUri(id, false), new String[] {"title"}, null, null, null)) {
            // An id with no row yields null, which the delete checks rely on.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void queryInsertUpdateDelete() {
        long a = insert(Favorites.CONTENT_URI, "A");
        long b = insert(Favorites.CONTENT_URI, "B");
        // Two inserts in a row take consecutive ids from the generator.
        assertEquals(a + 1, b);
        try (Cursor c = cr.query(Favorites.CONTENT_URI, new String[] {"_id"}, "title=?", new String[] {"B"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(b, c.getLong(0));
        }
        ContentValues v = new ContentValues();
        v.put("title", "C");
        assertEquals(1, cr.update(Favorites.getContentUri(a, false), v, null, null));
        assertEquals("C", title(a));
        // One row is deleted by its id URI and the other by a selection on the whole table; each
        // delete reports a count of 1.
        assertEquals(1, cr.delete(Favorites.getContentUri(b, true), null, null));
        assertEquals(null, title(b));
        assertEquals(1, cr.delete(Favorites.CONTENT_URI, "title=?", new String[] {"C"}));
        assertEquals(null, title(a));
    }

    @Test
    public void notifiesUnlessNotifyIsFalse() {
        ShadowContentResolver shadow = shadowOf(cr);
        long a = insert(Favorites.CONTENT_URI_NO_NOTIFY, "A");
        ContentValues v = new ContentValues();
        v.put("title", "B");
        cr.update(Favorites.getContentUri(a, false), v, null, null);
        // The no-notify insert and the update through a notify=false URI together record no
        // notification.
        assertTrue(shadow.getNotifiedUris().isEmpty());
        cr.update(Favorites.getContentUri(a, true), v, null, null);
        // The update through the notify=true URI records exactly that URI.
        assertEquals(Favorites.getContentUri(a, true), shadow.getNotifiedUris().get(0).uri);
        cr.delete(Favorites.getContentUri(a, false), null, null);
        // The delete through a notify=false URI adds nothing, so one notification is still the
        // only one.
        assertEquals(1, shadow.getNotifiedUris().size());
    }

    @Test
    public void insertWithoutIdThrows() {
        ContentValues v = new ContentValues();
        v.put("title", "A");
        try {
            cr.insert(Favorites.CONTENT_URI, v);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Error: attempting to add item without specifying an id", e.getMessage());
        }
        // The failed insert leaves the table empty.
        assertFalse(cr.query(Favorites.CONTENT_URI, null, null, null, null).moveToFirst());
    }

    @Test
    public void newIdsFollowTheLargestStoredId() {
        ContentValues v = new ContentValues();
        v.put("_id", 41);
        cr.insert(Favorites.CONTENT_URI, v);
        // A fresh helper over the same database sees _id 41 as the largest stored id and hands out
        // 42.
        assertEquals(42, new LauncherDbHelper(app).generateNewId());
    }
}
