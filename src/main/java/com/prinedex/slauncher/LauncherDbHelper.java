package com.prinedex.slauncher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens launcher.db and hands out the ids of new favorites rows. The next id is kept in memory,
 * starting after the largest _id stored when the helper is built.
 */
class LauncherDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "Launcher.LauncherProvider";

    static final String DATABASE_NAME = LauncherProvider.DATABASE_NAME;
    static final int DATABASE_VERSION = 14;

    private long maxId = -1;

    LauncherDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Reading the largest id also creates the database on first use.
        if (maxId == -1) {
            maxId = initializeMaxId(getWritableDatabase());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (" +
                "_id INTEGER PRIMARY KEY," +
                "title TEXT," +
                "intent TEXT," +
                "container INTEGER," +
                "screen INTEGER," +
                "cellX INTEGER," +
                "cellY INTEGER," +
                "spanX INTEGER," +
                "spanY INTEGER," +
                "userSpanX INTEGER," +
                "userSpanY INTEGER," +
                "itemType INTEGER," +
                "appWidgetId INTEGER NOT NULL DEFAULT -1," +
                "isShortcut INTEGER," +
                "iconType INTEGER," +
                "iconPackage TEXT," +
                "iconResource TEXT," +
                "icon BLOB," +
                "uri TEXT," +
                "displayMode INTEGER," +
                "hidden INTEGER NOT NULL DEFAULT 0," +
                "ctime INTEGER NOT NULL DEFAULT 0" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No older layout of the table is known, so an old database is replaced by a new one.
        Log.w(TAG, "Destroying all old data: version " + oldVersion + " -> " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS favorites");
        onCreate(db);
    }

    private long initializeMaxId(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM favorites", null);
        long id = -1;
        if (c != null) {
            if (c.moveToNext()) {
                id = c.getLong(0);
            }
            c.close();
        }
        if (id == -1) {
            throw new RuntimeException("Error: could not query max id");
        }
        return id;
    }

    /**
     * Ids go up by one on each call and are never handed out twice while the helper lives.
     */
    synchronized long generateNewId() {
        if (maxId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxId += 1;
        return maxId;
    }
}
