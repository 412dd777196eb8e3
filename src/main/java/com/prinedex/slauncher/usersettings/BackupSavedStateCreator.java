package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class BackupSavedStateCreator implements Parcelable.Creator {
    /**
     * Parcelable creator for BackupPreference.SavedState; rebuilds saved state through its Parcel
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

    public BackupPreference.SavedState newSavedState(Parcel in) {
        return new BackupPreference.SavedState(in);
    }

    /**
     * Typed array, so callers can store it as SavedState[] without a cast failing.
     */
    public BackupPreference.SavedState[] newSavedStateArray(int size) {
        return new BackupPreference.SavedState[size];
    }
}
