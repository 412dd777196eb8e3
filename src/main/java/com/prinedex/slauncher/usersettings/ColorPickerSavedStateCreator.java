/*
 * Lets Android rebuild ColorPickerPreference.SavedState from a Parcel. createFromParcel hands the
 * parcel to the state's Parcel constructor, which must read the fields in the order the state
 * wrote them.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class ColorPickerSavedStateCreator implements Parcelable.Creator<ColorPickerPreference.SavedState> {
    /**
     * Parcelable creator for ColorPickerPreference.SavedState; rebuilds saved state through its
     * Parcel constructor.
     */
    ColorPickerSavedStateCreator() {
    }

    @Override
    public ColorPickerPreference.SavedState createFromParcel(Parcel source) {
        return new ColorPickerPreference.SavedState(source);
    }

    @Override
    public ColorPickerPreference.SavedState[] newArray(int size) {
        // Returns an array of nulls of the given size for the framework to fill.
        return new ColorPickerPreference.SavedState[size];
    }
}
