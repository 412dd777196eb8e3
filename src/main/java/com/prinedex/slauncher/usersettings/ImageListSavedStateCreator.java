/*
 * Parcelable creator for ImageListPreference.SavedState. It rebuilds instances through the Parcel
 * constructor and allocates typed arrays, with the Creator methods forwarding to typed helpers.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class ImageListSavedStateCreator implements
        Parcelable.Creator {
    ImageListSavedStateCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return newSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public ImageListPreference.SavedState newSavedState(Parcel in) {
        return new ImageListPreference.SavedState(in);
    }

    /**
     * The array elements start out null.
     */
    public ImageListPreference.SavedState[] newSavedStateArray(int size) {
        return new ImageListPreference.SavedState[size];
    }
}
