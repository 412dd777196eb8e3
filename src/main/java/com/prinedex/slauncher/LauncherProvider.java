/*
 * Content provider over the launcher's SQLite database, opened through LauncherDbHelper and
 * registered with the application object on creation. Each call parses its Uri with UriQuery into
 * a table name and a selection, then queries, inserts, deletes or updates that table on the
 * writable database. Writes that change rows notify observers of the Uri, unless its "notify"
 * parameter holds something other than "true". Every inserted row must carry its own "_id", and
 * generateNewId passes through to the helper to supply one.
 */
package com.prinedex.slauncher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherProvider extends ContentProvider {
    private static final String TAG = "Launcher.LauncherProvider";
    private static final boolean LOGD = false;

    private static final int DB_VERSION = 14;

    static final String AUTHORITY = "com.prinedex.slauncher.settings";

    static final String TABLE_FAVORITES = "favorites";
    static final String PARAM_NOTIFY = "notify";
    static final String DATABASE_NAME = "launcher.db";

    static final Uri APPWIDGET_RESET_URI =
            Uri.parse("content://" + AUTHORITY + "/appWidgetReset");

    private LauncherDbHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new LauncherDbHelper(getContext());
        ((LauncherApplication)getContext()).setLauncherProvider(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        UriQuery query = new UriQuery(uri, null, null);
        // A Uri that yields no selection is typed as the whole table, and one with a selection as
        // a single item.
        return TextUtils.isEmpty(query.selection) ?
                "vnd.android.cursor.dir/" + query.table :
                    "vnd.android.cursor.item/" + query.table;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(query.table);

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();


        Cursor result = qb.query(db, projection,
                query.selection, query.selectionArgs, null, null, sortOrder);
        // Registering the request Uri lets the cursor learn when a later write notifies that Uri.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    /**
     * Rows without an "_id" are rejected with a RuntimeException rather than left for SQLite to
     * number. Otherwise db.insert returns the new row id, or -1 on failure.
     */
    static long insertRow(LauncherDbHelper helper, SQLiteDatabase db,
    		String table, String nullColumnHack, ContentValues values) {
    	final boolean  haveId = values.containsKey("_id");
        long rowId = 0;
        if (haveId) {
        	rowId = db.insert(table, nullColumnHack, values);
        } else {
        	throw new RuntimeException(
        			"Error: attempting to add item without specifying an id");
        }
        return rowId;
    }

    static void deleteById(SQLiteDatabase db, long id) {
        Uri uri = Favorites.getContentUri(id, false);
        UriQuery query = new UriQuery(uri, null, null);
        db.delete(query.table, query.selection, query.selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        UriQuery query = new UriQuery(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Uri result = null;

        // A result Uri is built and observers are notified only when the row id is positive; a
        // failed insert returns null.
        long rowId = insertRow(mOpenHelper, db, query.table, null, initialValues);
        if (rowId > 0) {
            result = ContentUris.withAppendedId(uri, rowId);
            notifyUriChanged(result);
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriQuery query = new UriQuery(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
        	int numValues = values.length;
        	for (int i = 0; i < numValues; i++) {
        		// On the first failed row the method returns 0 before setTransactionSuccessful
        		// runs. The finally block then ends the transaction without success, and every row
        		// inserted so far is rolled back.
        		if (insertRow(mOpenHelper, db, query.table, null, values[i]) < 0) {
        			return 0;
        		}
        	}
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers of the request Uri are notified once for the whole batch, not once per row.
        notifyUriChanged(uri);
        return values.length;
    }

	@Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int count = 0;
        count = db.delete(query.table, query.selection, query.selectionArgs);

        if (count > 0) {
            notifyUriChanged(uri);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int count = db.update(query.table, values, query.selection, query.selectionArgs);
        if (count > 0) {
            notifyUriChanged(uri);
        }

        return count;
    }

    private void notifyUriChanged(Uri uri) {
    	String notify = uri.getQueryParameter(PARAM_NOTIFY);
        // For example, a Uri ending in "?notify=false" skips the notification, while no parameter
        // or "notify=true" sends it.
        if (notify == null || "true".equals(notify)) {
        	getContext().getContentResolver().notifyChange(uri, null);
        }
    }
    public long generateNewId() {
    	return mOpenHelper.generateNewId();
    }

    /**
     * Build a query string that will match any row where the column matches
     * anything in the values list.
     */
    static String buildIdSelection(String column, int[] appWidgetIds) {
        StringBuilder selection = new StringBuilder();
        // Walks the ids from last to first. For the column "appWidgetId" with {3, 7} this gives
        // "appWidgetId=7 OR appWidgetId=3", and an empty array gives an empty string.
        for (int i = appWidgetIds.length - 1; i >= 0; i--) {
            selection.append(column).append("=").append(appWidgetIds[i]);
            if (i > 0) selection.append(" OR ");
        }
        return selection.toString();
    }
}
