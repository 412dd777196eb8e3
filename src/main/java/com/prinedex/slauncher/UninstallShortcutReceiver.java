/*
 * Removes home screen shortcuts on a custom uninstall broadcast that carries a shortcut intent and
 * a name. Rows in Favorites with that title are queried, and each row's stored intent URI is
 * parsed and compared with filterEquals, which ignores extras. Matching rows are deleted one by
 * one by id. If anything was deleted, observers of Favorites are notified once and a toast with
 * the name is shown.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dlto.atom.launcher.R;

import java.net.URISyntaxException;

/**
 * Receives the uninstall shortcut broadcast and deletes the matching shortcuts.
 */
public class UninstallShortcutReceiver extends BroadcastReceiver {
    
	private static final String LOG_TAG = "AtomLauncher.UninstallShortcutReceiver";

	private static final String ACTION_UNINSTALL_SHORTCUT = "com.prinedex.slauncher.action.UNINSTALL_SHORTCUT";

	@Override
    public void onReceive(Context context, Intent data) {
        if (ACTION_UNINSTALL_SHORTCUT.equals(data.getAction())) {
            Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            // The "duplicate" flag defaults to true, which removes every matching shortcut; false
            // stops after the first deletion.
            boolean duplicate = data.getBooleanExtra("duplicate", true);
                    
            if (intent != null && name != null) {
                Cursor c = null;
                final ContentResolver cr = context.getContentResolver();
                int intentIndex;
                int idIndex;

                try {
                    // A failed query is only logged and leaves the cursor null, so nothing is
                    // deleted and no toast is shown.
                    c = cr.query(Favorites.CONTENT_URI, 
                            new String[] { "_id", "intent" },
                            "title=?", new String[] { name }, null);
                } catch (IllegalArgumentException e) {
                    Log.e(LOG_TAG, "onReceive " + e);
                } catch (NullPointerException e) { 
                    Log.e(LOG_TAG, "onReceive " + e);
                }
                boolean found = false;
                if (c != null) {
                    intentIndex = c.getColumnIndexOrThrow("intent");
                    idIndex = c.getColumnIndexOrThrow("_id");
                    try {
                        while (c.moveToNext()) {
                            try {
                                String savedURI = c.getString(intentIndex);
                                // Rows whose stored URI cannot be parsed throw URISyntaxException,
                                // which is caught so the loop goes on to the next row.
                                Intent savedIntent = Intent.parseUri(savedURI, 0);
                                if (intent.filterEquals(savedIntent)) {
                                    long id = c.getLong(idIndex);
                                    Uri uri = Favorites.getContentUri(id, false);
                                    cr.delete(uri, null, null);
                                    found = true;
                                    if (!duplicate) {
                                        break;
                                    }
                                }
                            } catch (URISyntaxException e) {}
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even if a delete
                        // throws.
                        c.close();
                    }
                }
                if (found) {
                    // A single change notification after all deletes covers every row that was
                    // removed.
                    cr.notifyChange(Favorites.CONTENT_URI, null);
                    AppsUtil.showToastWithIcon(context, name, context.getString(R.string.shortcut_uninstalled),
                            0, false);
                }
            }
        }
    }
}
