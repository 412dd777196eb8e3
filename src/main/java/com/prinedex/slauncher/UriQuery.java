package com.prinedex.slauncher;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns a launcher provider Uri into a table, a selection and its arguments. ".../favorites" names
 * the table and keeps the given selection; ".../favorites/<id>" selects that one row.
 */
class UriQuery {
    final String table;
    final String selection;
    final String[] selectionArgs;

    UriQuery(Uri uri, String where, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.selection = where;
            this.selectionArgs = args;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(where)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            this.table = uri.getPathSegments().get(0);
            this.selection = "_id=?";
            this.selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
        }
    }

    UriQuery(Uri uri) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            selection = null;
            selectionArgs = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
