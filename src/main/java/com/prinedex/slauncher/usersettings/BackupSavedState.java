/*
 * Carries BackupPreference's open-dialog details, namely the open flag, the dialog's saved Bundle,
 * its id and the target path, across instance-state saving as a Parcelable.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class BackupSavedState extends Preference.BaseSavedState {
	boolean hasDialog;
	Bundle dialogState;
	/**
	 * -1 and null are kept when the state is built from superState alone, meaning no dialog.
	 */
	int dialogId = -1;
	String dialogPath = null;

	public BackupSavedState(Parcel source) {
		super(source);
		// Fields follow the super state in the exact order writeToParcel writes them; hasDialog
		// travels as 1 or 0.
		hasDialog = source.readInt() == 1;
		dialogState = source.readBundle();
		dialogId = source.readInt();
		dialogPath = source.readString();
	}

	public BackupSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(hasDialog ? 1 : 0);
		dest.writeBundle(dialogState);
		dest.writeInt(dialogId);
		dest.writeString(dialogPath);
	}

	public static final Parcelable.Creator CREATOR = new BackupSavedStateCreator();
}
