/*
 * Parcelable creator for ThemeInfo: createFromParcel delegates to ThemeInfo's Parcel constructor,
 * and newArray gives the typed array that Parcel needs.
 */
package com.prinedex.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ThemeInfo records written by ThemeInfo.writeToParcel.
 */
final class ThemeInfoCreator implements Parcelable.Creator<ThemeInfo> {

    @Override
    public ThemeInfo createFromParcel(Parcel source) {
        return new ThemeInfo(source);
    }

    @Override
    public ThemeInfo[] newArray(int size) {
        return new ThemeInfo[size];
    }
}
