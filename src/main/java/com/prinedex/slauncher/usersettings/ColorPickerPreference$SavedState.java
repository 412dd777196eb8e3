package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Parcel holds the super state followed by one int, the color being edited; both constructors and
 * writeToParcel keep that order.
 */
class ColorPickerPreference$SavedState extends Preference.BaseSavedState {
	int color;
	
	public ColorPickerPreference$SavedState(Parcel source) {
		super(source);
		color = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(color);
	}

	public ColorPickerPreference$SavedState(Parcelable superState) {
		super(superState);
	}
	
	public static final Parcelable.Creator<ColorPickerPreference$SavedState> CREATOR = new ColorPickerSavedStateCreator();
}
