/*
 * Parcelable creator that rebuilds AppsEntry objects from a parcel and allocates typed arrays for
 * them, with the untyped interface methods delegating to the typed ones so unmarshalling yields
 * AppsEntry instances.
 */
package com.prinedex.slauncher.usersettings;

import android.os.Parcel;
import android.os.Parcelable;

final class AppsEntryCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createEntry(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntryArray(size);
	}
	
	public AppsEntry createEntry(Parcel source) {
		return new AppsEntry(source);
	}

	public AppsEntry[] newEntryArray(int size) {
		return new AppsEntry[size];
	}
}
