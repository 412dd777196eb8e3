/*
 * Creates BackupSavedState objects from a Parcel and allocates typed arrays for them. The
 * Parcelable.Creator methods forward to typed helpers.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class BackupSavedStateCreator implements Parcelable.Creator {
    /**
     * Parcelable creator for BackupSavedState; rebuilds saved state through its Parcel
     * constructor.
     */
    BackupSavedStateCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return newSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public BackupSavedState newSavedState(Parcel in) {
        return new BackupSavedState(in);
    }

    /**
     * Returns a BackupSavedState[] whose elements are null, so the Object[] from newArray can be
     * cast to that type.
     */
    public BackupSavedState[] newSavedStateArray(int size) {
        return new BackupSavedState[size];
    }
}
