/*
 * Metadata of one theme package, filled either from an XML string or from a Parcel. parseXml finds
 * each field with a regular expression over the raw text rather than an XML parser, takes the
 * first match, and prefers names and descriptions tagged with the current locale's two-letter
 * language. writeToParcel and the Parcel constructor must keep the same field order. CREATOR is
 * the static object that Android's Parcelable contract requires for rebuilding instances from a
 * Parcel.
 */
package com.prinedex.theme.sskin;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemePackageInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ThemePackageInfoCreator();
    private static final String TAG = "ThemePackageInfo";
    public String description = "";
    public String label = "";
    /**
     * Filled from the lastModified argument of parseXml; it stays 0 otherwise.
     */
    public long lastModifiedDate = 0;
    public String marketType = "";
    public String packageName = "";
    /**
     * Filled by parseXml and printed by dump, but it is not part of the parcel layout, so an
     * unparcelled copy keeps the empty default.
     */
    public String packageType = "";
    public String parentPkgName = "";
    /**
     * Stays 0 when the XML has no versionCode tag or its value does not parse.
     */
    public int versionCode;
    /**
     * Stays 1.0 when the XML has no versionName tag.
     */
    public String versionName = "1.0";

    public ThemePackageInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: packageName, label,
     * versionCode, versionName, lastModifiedDate, description, marketType, parentPkgName. Changing
     * one side without the other misreads every later field.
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

    /**
     * Logs every field at debug level between begin and end markers, packageType included.
     */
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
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
     * Each tag is matched non-greedily and only within one line, since . does not cross line
     * breaks, so a name split over two lines or an empty tag finds nothing. The result is null
     * unless a label was found, which makes a theme name the one required tag.
     */
    public static ThemePackageInfo parseXml(String packageName, String xml, long lastModified) {
        ThemePackageInfo info = new ThemePackageInfo();
        info.packageName = packageName;
        info.lastModifiedDate = lastModified;
        // A locale such as en_US gives en, so the localized tags searched are theme-name_en and
        // theme-description_en.
        String language = Locale.getDefault().toString().substring(0, 2);
        Pattern versionNamePattern = Pattern.compile("<versionName>(.+?)</versionName>");
        Pattern versionCodePattern = Pattern.compile("<versionCode>(.+?)</versionCode>");
        Pattern localNamePattern = Pattern.compile("<theme-name_" + language + ">(.+?)</theme-name_" + language + ">");
        Pattern namePattern = Pattern.compile("<theme-name>(.+?)</theme-name>");
        Pattern localDescriptionPattern = Pattern.compile("<theme-description_" + language + ">(.+?)</theme-description_" + language + ">");
        Pattern descriptionPattern = Pattern.compile("<theme-description>(.+?)</theme-description>");
        Pattern englishDescriptionPattern = Pattern.compile("<theme-description_en>(.+?)</theme-description_en>");
        Pattern marketTypePattern = Pattern.compile("<marketType>(.+?)</marketType>");
        Pattern parentPackagePattern = Pattern.compile("<parentPkgName>(.+?)</parentPkgName>");
        Pattern packageTypePattern = Pattern.compile("<packageType>(.+?)</packageType>");
        Matcher versionNameMatcher = versionNamePattern.matcher(xml);
        if (versionNameMatcher.find()) {
            info.versionName = versionNameMatcher.group(1);
        }
        Matcher versionCodeMatcher = versionCodePattern.matcher(xml);
        if (versionCodeMatcher.find()) {
            // A value that is not a whole number, such as 1.2, is ignored and versionCode stays 0.
            try {
                info.versionCode = Integer.parseInt(versionCodeMatcher.group(1));
            } catch (NumberFormatException e) {
            }
        }
        // A localized name wins; the plain theme-name tag is tried only when no localized one
        // matches.
        Matcher localNameMatcher = localNamePattern.matcher(xml);
        if (localNameMatcher.find()) {
            info.label = localNameMatcher.group(1);
        } else {
            Matcher nameMatcher = namePattern.matcher(xml);
            if (nameMatcher.find()) {
                info.label = nameMatcher.group(1);
            }
        }
        // Descriptions fall back in three steps: the current language, then the untagged
        // description, then the English one.
        Matcher localDescriptionMatcher = localDescriptionPattern.matcher(xml);
        if (localDescriptionMatcher.find()) {
            info.description = localDescriptionMatcher.group(1);
        } else {
            Matcher descriptionMatcher = descriptionPattern.matcher(xml);
            if (descriptionMatcher.find()) {
                info.description = descriptionMatcher.group(1);
            } else {
                Matcher englishDescriptionMatcher = englishDescriptionPattern.matcher(xml);
                if (englishDescriptionMatcher.find()) {
                    info.description = englishDescriptionMatcher.group(1);
                }
            }
        }
        Matcher marketTypeMatcher = marketTypePattern.matcher(xml);
        if (marketTypeMatcher.find()) {
            info.marketType = marketTypeMatcher.group(1);
        }
        Matcher parentPackageMatcher = parentPackagePattern.matcher(xml);
        if (parentPackageMatcher.find()) {
            info.parentPkgName = parentPackageMatcher.group(1);
        }
        Matcher packageTypeMatcher = packageTypePattern.matcher(xml);
        if (packageTypeMatcher.find()) {
            info.packageType = packageTypeMatcher.group(1);
        }
        // label can't be null here, because it starts as an empty string and only a successful
        // match replaces it, so its length alone decides.
        if (info.label != null && info.label.length() > 0) {
            return info;
        }
        Log.w(TAG, "xml data extraction failed.");
        return null;
    }
}
