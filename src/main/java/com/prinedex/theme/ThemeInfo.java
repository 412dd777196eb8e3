/*
 * Describes one theme and carries it between components in three ways: the copy constructor,
 * Parcel writing and reading, and a '|'-separated text form built by formatFields and read back by
 * parse. equals picks the field that identifies a theme from its type. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and parse must read each field at
 * the position formatFields writes it.
 */
package com.prinedex.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class ThemeInfo implements Parcelable
{
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 2;

    /**
     * Theme type; selects the fields compared by {@link #equals(Object)}.
     */
    public int type;

    /**
     * Human-readable theme title.
     */
    public String title;

    /**
     * Package name of the theme app.
     */
    public String packageName;

    /**
     * Name of the package author.
     */
    public String author;

    /**
     * Signature string; left out of {@link #toSafeString()}.
     */
    public String signature;

    /**
     * Timestamp of the theme.
     */
    public long timestamp;

    /**
     * Version of the theme.
     */
    public int versionCode;

    /**
     * Path of the icon image.
     */
    public String iconPath;

    /**
     * Path of the wallpaper image.
     */
    public String wallpaperPath;

    /**
     * ID of the theme.
     */
    public String id;

    /**
     * Path of the theme's source file.
     */
    public String sourcePath;

    /**
     * Rating of the theme.
     */
    public int rating;

    /**
     * Number of downloads of the theme.
     */
    public int downloadCount;

    /**
     * Unique key of the theme.
     */
    public String uniqueKey;

    /**
     * Sorting order index.
     */
    public int sortOrder = -1;

    /**
     * Priority order index.
     */
    public int priority = -1;

    /**
     * Density of the theme resources.
     */
    public float density = -1;

    /**
     * Revision number of the theme.
     */
    public int revision = 0;

    public ThemeInfo() { }

    /**
     * Copies all eighteen fields, including sourcePath, which the text form leaves out.
     */
    public ThemeInfo(ThemeInfo other) {
        type = other.type;
        title = other.title;
        packageName = other.packageName;
        author = other.author;
        signature = other.signature;
        timestamp = other.timestamp;
        versionCode = other.versionCode;
        iconPath = other.iconPath;
        wallpaperPath = other.wallpaperPath;
        id = other.id;
        sourcePath = other.sourcePath;
        rating = other.rating;
        downloadCount = other.downloadCount;
        uniqueKey = other.uniqueKey;
        sortOrder = other.sortOrder;
        priority = other.priority;
        density = other.density;
        revision = other.revision;
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added to the other at the same position, or every later value is read from the wrong slot.
     */
    ThemeInfo(Parcel source) {
        type = source.readInt();
        title = source.readString();
        packageName = source.readString();
        author = source.readString();
        signature = source.readString();
        timestamp = source.readLong();
        versionCode = source.readInt();
        iconPath = source.readString();
        wallpaperPath = source.readString();
        id = source.readString();
        sourcePath = source.readString();
        rating = source.readInt();
        downloadCount = source.readInt();
        uniqueKey = source.readString();
        sortOrder = source.readInt();
        priority = source.readInt();
        density = source.readFloat();
        revision = source.readInt();
    }
    
    /**
     * Android rebuilds Parcelable objects through this static CREATOR field, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator CREATOR = new ThemeInfoCreator();
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(author);
        dest.writeString(signature);
        dest.writeLong(timestamp);
        dest.writeInt(versionCode);
        dest.writeString(iconPath);
        dest.writeString(wallpaperPath);
        dest.writeString(id);
        dest.writeString(sourcePath);
        dest.writeInt(rating);
        dest.writeInt(downloadCount);
        dest.writeString(uniqueKey);
        dest.writeInt(sortOrder);
        dest.writeInt(priority);
        dest.writeFloat(density);
        dest.writeInt(revision);
    }
    
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (!(o instanceof ThemeInfo))
            return false;
        final ThemeInfo other = (ThemeInfo) o;
        if (other.type == this.type) {
            switch (this.type) {
            case -1:
                if (this.uniqueKey != null)
                    result = this.uniqueKey.equals(other.uniqueKey);
                break;
            case 0:
            case 2:
                if (this.packageName != null)
                    result = this.packageName.equals(other.packageName);
                break;
            case 1:
            case 3:
            case 4:
                if (this.id != null)
                    result = this.id.equals(other.id);
                break;
            }
        }
        return result;
    }
    
    @Override
    public String toString() {
        return "ThemeInfo{" 
                + Integer.toHexString(System.identityHashCode(this))
                + " " + toSafeString()
                + "}";
    }

    /**
     * When safe is true the signature is written as an empty string. Fields are joined with '|' in
     * the order parse reads them, and sourcePath is not part of this form. Locale.US formats
     * density with a dot, so 1.5 becomes "1.500000", which Float.valueOf reads back. A null string
     * field is written as the text "null" and parses back as that text.
     */
    private String formatFields(boolean safe) {
        final String signature = safe ? "" : this.signature;
        return String.format(Locale.US,
                "%d" +
                "|%s" +
                "|%s" +
                "|%s" +
                "|%s" +
                "|%d" +
                "|%d" +
                "|%s" +
                "|%s" +
                "|%s" +
                "|%d" +
                "|%d" +
                "|%s" +
                "|%d" +
                "|%d" +
                "|%f" +
                "|%d",
                type,
                title,
                packageName,
                author,
                signature,
                timestamp,
                versionCode,
                iconPath,
                wallpaperPath,
                id,
                rating,
                downloadCount,
                uniqueKey,
                sortOrder,
                priority,
                density,
                revision
                );
    }

    public String toFullString() {
        return formatFields(false);
    }

    public String toSafeString() {
        return formatFields(true);
    }

    /**
     * Splits on '|' and assigns fields by position; missing trailing fields keep the constructor
     * defaults, and fields past the seventeenth are ignored. Numbers that fail to parse fall back
     * to 5 for type, -1 for sortOrder, priority and density, and 0 otherwise. A '|' inside a text
     * field shifts every later field, and source must not be null.
     */
    public static ThemeInfo parse(String source) {
        ThemeInfo themeInfo = null;
        final String[] fields = source.split("\\|");
        if (fields != null) {
            themeInfo = new ThemeInfo();
            for (int i=0; i<fields.length; ++i) {
                switch (i) {
                case 0:
                    themeInfo.type = parseInt(fields[0], 5);
                    break;
                case 1:
                    themeInfo.title = fields[1];
                    break;
                case 2:
                    themeInfo.packageName = fields[2];
                    break;
                case 3:
                    themeInfo.author = fields[3];
                    break;
                case 4:
                    themeInfo.signature = fields[4];
                    break;
                case 5:
                    themeInfo.timestamp = parseLong(fields[5], 0);
                    break;
                case 6:
                    themeInfo.versionCode = parseInt(fields[6], 0);
                    break;
                case 7:
                    themeInfo.iconPath = fields[7];
                    break;
                case 8:
                    themeInfo.wallpaperPath = fields[8];
                    break;
                case 9:
                    themeInfo.id = fields[9];
                    break;
                case 10:
                    themeInfo.rating = parseInt(fields[10], 0);
                    break;
                case 11:
                    themeInfo.downloadCount = parseInt(fields[11], 0);
                    break;
                case 12:
                    themeInfo.uniqueKey = fields[12];
                    break;
                case 13:
                    themeInfo.sortOrder = parseInt(fields[13], -1);
                    break;
                case 14:
                    themeInfo.priority = parseInt(fields[14], -1);
                    break;
                case 15:
                    themeInfo.density = parseFloat(fields[15], -1);
                    break;
                case 16:
                    themeInfo.revision = parseInt(fields[16], 0);
                    break;
                }
            }
        }
        return themeInfo;
    }

    /**
     * Integer.valueOf throws NumberFormatException on text such as "" or "null", which is
     * swallowed so defValue is returned; the long and float helpers below work the same way.
     */
    private static int parseInt(String source, int defValue) {
        int value = defValue;
        try {
            value = Integer.valueOf(source);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    private static long parseLong(String source, long defValue) {
        long value = defValue;
        try {
            value = Long.valueOf(source);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    private static float parseFloat(String source, float defValue) {
        float value = defValue;
        try {
            value = Float.valueOf(source);
        } catch (NumberFormatException e) {
        }
        return value;
    }    
    
}
