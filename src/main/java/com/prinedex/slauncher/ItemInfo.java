package com.prinedex.slauncher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an item in the launcher.
 */
class ItemInfo implements TitleProvider {

	@Override
	public CharSequence getTitle() { 
		return getTitleString();
	}
	
    /**
     * Marks an item not yet saved, or an unset container, screen or cell.
     */
    static final int NO_ID = -1;

    static final int ITEM_TYPE_APPLICATION = 0;
    static final int ITEM_TYPE_SHORTCUT = 1;
    static final int ITEM_TYPE_FOLDER = 2;
    static final int ITEM_TYPE_APPWIDGET = 3;

    long id = NO_ID;

    /**
     * The type of item represented by this ItemInfo.
     */
    int itemType;

    /**
     * The id of the container of this item.
     */
    long container = NO_ID;

    /**
     * Indicates the screen in which the shortcut appears.
     */
    int screen = NO_ID;

    /**
     * Indicates the X position of the associated cell.
     */
    int cellX = NO_ID;

    /**
     * Indicates the Y position of the associated cell.
     */
    int cellY = NO_ID;

    /**
     * Indicates the X span of the associated cell.
     */
    int spanX = 1;

    /**
     * Indicates the Y span of the associated cell.
     */
    int spanY = 1;

    /**
     * Indicates the minimum X span of the associated cell.  Defaults to 1.
     */
    int minSpanX = 1;

    /**
     * Indicates the minimum Y span of the associated cell.  Defaults to 1.
     */
    int minSpanY = 1;

    /**
     * Indicates the maximum X span of the associated cell.  Defaults to 1.
     */
    int maxSpanX = 1;

    /**
     * Indicates the maximum Y span of the associated cell.  Defaults to 1.
     */
    int maxSpanY = 1;

    /**
     * Indicates the creation time of this item.
     */
    long creationTime = 0;

    int flags = 0;

    boolean hidden = false;

    /**
     * Title of the item. Could be null.
     */
    CharSequence title = "";

    int[] extraIds = null;

    /**
     * Constructor.
     */
    ItemInfo() {
    }

    /**
     * Copy constructor ItemInfo.
     */
    ItemInfo(ItemInfo item) {
        // Title, min and max spans, hidden and extraIds are not copied and keep their defaults.
        this.id = item.id;
        this.cellX = item.cellX;
        this.cellY = item.cellY;
        this.spanX = item.spanX;
        this.spanY = item.spanY;
        this.screen = item.screen;
        this.itemType = item.itemType;
        this.container = item.container;
        this.flags = item.flags;
        this.creationTime = item.creationTime;
    }

    /**
     * title must be a String or null here; any other CharSequence makes the cast throw
     * ClassCastException.
     */
    public String getTitleString() {
        return (String) title;
    }

    /**
     * Writes only these columns; id, flags, hidden and the min and max spans are not stored here.
     */
    void addToContentValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // A null title is stored as a null column value, not the text "null".
        values.put("title", title != null ? title.toString() : null);
        values.put("ctime", creationTime);
    }

    /**
     * Encodes as PNG, so the quality argument has no effect; returns null when writing the stream
     * fails.
     */
    static byte[] bitmapToBytes(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final int bytesPerPixel = 4;
        byte[] blob;
        // The capacity is only a sizing hint of the raw four-byte pixels: 72x72 gives 20736 bytes,
        // and PNG output is usually smaller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytesPerPixel * width * height);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            blob = baos.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            blob = null;
        }

        return blob;
    }

    /**
     * A null icon adds no icon entry at all, so the values carry no icon column.
     */
    static void putIconBytes(ContentValues values, Bitmap icon) {
        if (icon != null) {
            byte[] iconValues = bitmapToBytes(icon);
            values.put("icon", iconValues);
        }
    }

    /**
     * Empty here; subclasses may override it.
     */
    void onAddedToDatabase() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) 
        		+ " Item(id=" + this.id + " type=" + this.itemType
                + " container=" + this.container + " scr=" + this.screen
                + " cell=" + this.cellX + "," + this.cellY
                + " span=" + this.spanX + "," + this.spanY
                + " ctime=" + this.creationTime
                + ")";
    }

    /**
     * notify picks the URI that sends change notifications; false picks the no-notify variant.
     */
    public Uri getContentUri(boolean notify) {
        return notify ? Favorites.CONTENT_URI : Favorites.CONTENT_URI_NO_NOTIFY;
    }

    public Uri getContentUri(long id, boolean notify) {
        return Favorites.getContentUri(id, notify);
    }
    
}
