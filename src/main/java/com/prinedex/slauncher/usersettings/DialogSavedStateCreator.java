/*
 * Lets Android rebuild AtomDialogPreference.SavedState from a Parcel. createFromParcel hands the
 * parcel to the state's Parcel constructor, which must read the fields in the order the state
 * wrote them.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class DialogSavedStateCreator implements Parcelable.Creator<AtomDialogPreference.SavedState> {
    /**
     * Parcelable creator for AtomDialogPreference.SavedState; rebuilds saved state through its
     * Parcel constructor.
     */
    DialogSavedStateCreator() {
    }

    @Override
    public AtomDialogPreference.SavedState createFromParcel(Parcel source) {
        return new AtomDialogPreference.SavedState(source);
    }

    @Override
    public AtomDialogPreference.SavedState[] newArray(int size) {
        // Returns an array of nulls of the given size for the framework to fill.
        return new AtomDialogPreference.SavedState[size];
    }
}
