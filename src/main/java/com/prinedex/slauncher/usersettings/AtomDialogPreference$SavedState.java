package com.prinedex.slauncher.usersettings;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Parcel order is super state, then showing as 1 or 0, then the dialog bundle. The Parcel
 * constructor must read fields in this same order.
 */
class AtomDialogPreference$SavedState extends Preference.BaseSavedState {
	boolean showing;
	Bundle dialogState;
	
	public AtomDialogPreference$SavedState(Parcel source) {
		super(source);
		showing = source.readInt() == 1;
		dialogState = source.readBundle();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(showing ? 1 : 0);
		dest.writeBundle(dialogState);
	}

	public AtomDialogPreference$SavedState(Parcelable superState) {
		super(superState);
	}
	
	public static final Parcelable.Creator<AtomDialogPreference$SavedState> CREATOR = new DialogSavedStateCreator();
}
