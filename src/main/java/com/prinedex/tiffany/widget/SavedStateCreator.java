package com.prinedex.tiffany.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TFProgressBarEx.SavedState; rebuilds the state through its Parcel
 * constructor.
 */
final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new TFProgressBarEx.SavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TFProgressBarEx.SavedState[size];
    }
}
