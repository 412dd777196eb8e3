package com.prinedex.theme.sskin;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Theme package metadata, passed between components as a Parcelable and built from descriptor XML
 * text by parseXml.
 */
public class ThemePackageInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ThemePackageInfoCreator();
    private static final String TAG = "ThemePackageInfo";
    public String description = "";
    public String label = "";
    public long lastModifiedDate = 0;
    public String marketType = "";
    public String packageName = "";
    public String packageType = "";
    public String parentPkgName = "";
    public int versionCode;
    public String versionName = "1.0";

    public ThemePackageInfo() {
    }

    /**
     * Read order must match writeToParcel exactly. packageType is not parcelled, so after a round
     * trip it holds its initial "".
     */
    ThemePackageInfo(Parcel parcel) {
        this.packageName = parcel.readString();
        this.label = parcel.readString();
        this.versionCode = parcel.readInt();
        this.versionName = parcel.readString();
        this.lastModifiedDate = parcel.readLong();
        this.description = parcel.readString();
        this.marketType = parcel.readString();
        this.parentPkgName = parcel.readString();
    }

    public void dump() {
        Log.d(TAG, "--ThemePackageInfo dump BEGIN--");
        Log.d(TAG, "packageName : " + this.packageName);
        Log.d(TAG, "label : " + this.label);
        Log.d(TAG, "versionCode : " + this.versionCode);
        Log.d(TAG, "versionName : " + this.versionName);
        Log.d(TAG, "lastModifiedDate : " + this.lastModifiedDate);
        Log.d(TAG, "description : " + this.description);
        Log.d(TAG, "marketType : " + this.marketType);
        Log.d(TAG, "parentPkgName : " + this.parentPkgName);
        Log.d(TAG, "packageType : " + this.packageType);
        Log.d(TAG, "--ThemePackageInfo dump END--");
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor; packageType is left out.
        parcel.writeString(this.packageName);
        parcel.writeString(this.label);
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.versionName);
        parcel.writeLong(this.lastModifiedDate);
        parcel.writeString(this.description);
        parcel.writeString(this.marketType);
        parcel.writeString(this.parentPkgName);
    }

    /**
     * Pulls tags out of the descriptor text with regular expressions, not an XML parser. Only the
     * first match of each tag counts. Returns null when no name is found.
     */
    public static ThemePackageInfo parseXml(String str, String str2, long j) {
        ThemePackageInfo themePackageInfo = new ThemePackageInfo();
        themePackageInfo.packageName = str;
        themePackageInfo.lastModifiedDate = j;
        // The language is the first two characters of the locale string, e.g. "ko" from "ko_KR",
        // used to pick localized tags.
        String language = Locale.getDefault().toString().substring(0, 2);
        // (.+?) stops at the first closing tag and, without DOTALL, cannot span a line break; an
        // empty element never matches and keeps the default.
        Pattern compile = Pattern.compile("<versionName>(.+?)</versionName>");
        Pattern compile2 = Pattern.compile("<versionCode>(.+?)</versionCode>");
        Pattern compile3 = Pattern.compile("<theme-name_" + language + ">(.+?)</theme-name_" + language + ">");
        Pattern compile4 = Pattern.compile("<theme-name>(.+?)</theme-name>");
        Pattern compile5 = Pattern.compile("<theme-description_" + language + ">(.+?)</theme-description_" + language + ">");
        Pattern compile6 = Pattern.compile("<theme-description>(.+?)</theme-description>");
        Pattern compile7 = Pattern.compile("<theme-description_en>(.+?)</theme-description_en>");
        Pattern compile8 = Pattern.compile("<marketType>(.+?)</marketType>");
        Pattern compile9 = Pattern.compile("<parentPkgName>(.+?)</parentPkgName>");
        Pattern compile10 = Pattern.compile("<packageType>(.+?)</packageType>");
        Matcher matcher = compile.matcher(str2);
        if (matcher.find()) {
            themePackageInfo.versionName = matcher.group(1);
        }
        Matcher matcher2 = compile2.matcher(str2);
        if (matcher2.find()) {
            // A non-numeric versionCode is ignored and the field stays 0.
            try {
                themePackageInfo.versionCode = Integer.parseInt(matcher2.group(1));
            } catch (NumberFormatException e) {
            }
        }
        // Label lookup order: localized name, then plain name.
        Matcher matcher3 = compile3.matcher(str2);
        if (matcher3.find()) {
            themePackageInfo.label = matcher3.group(1);
        } else {
            Matcher matcher4 = compile4.matcher(str2);
            if (matcher4.find()) {
                themePackageInfo.label = matcher4.group(1);
            }
        }
        // Description lookup order: localized, then plain, then English.
        Matcher matcher5 = compile5.matcher(str2);
        if (matcher5.find()) {
            themePackageInfo.description = matcher5.group(1);
        } else {
            Matcher matcher6 = compile6.matcher(str2);
            if (matcher6.find()) {
                themePackageInfo.description = matcher6.group(1);
            } else {
                Matcher matcher7 = compile7.matcher(str2);
                if (matcher7.find()) {
                    themePackageInfo.description = matcher7.group(1);
                }
            }
        }
        Matcher matcher8 = compile8.matcher(str2);
        if (matcher8.find()) {
            themePackageInfo.marketType = matcher8.group(1);
        }
        Matcher matcher9 = compile9.matcher(str2);
        if (matcher9.find()) {
            themePackageInfo.parentPkgName = matcher9.group(1);
        }
        Matcher matcher10 = compile10.matcher(str2);
        if (matcher10.find()) {
            themePackageInfo.packageType = matcher10.group(1);
        }
        // label starts as "" and any match is non-empty, so only a missing name tag leads to null.
        if (themePackageInfo.label != null && themePackageInfo.label.length() > 0) {
            return themePackageInfo;
        }
        Log.w(TAG, "xml data extraction failed.");
        return null;
    }
}
