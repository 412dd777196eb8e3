/*
 * Holds one app's label, component, resolve info, icon and hidden flag, exposes the label as its
 * title, and can be written to and rebuilt from a Parcel.
 */
package com.prinedex.slauncher.usersettings;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.prinedex.slauncher.TitleProvider;

class AppsEntry implements Parcelable, TitleProvider {
	Bitmap icon;
	boolean hidden = false;
	CharSequence label;
	ComponentName componentName;
	ResolveInfo resolveInfo;
	
	public AppsEntry() {
	}

	@Override
	public CharSequence getTitle() {
		return label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new AppsEntryCreator();
	/**
	 * Reads the fields in the same order writeToParcel writes them: label, component, hidden as an
	 * int, then resolve info. The icon is never parcelled, so it is null after a round trip.
	 */
	AppsEntry(Parcel in) {
		label = in.readCharSequence();
		componentName = (ComponentName) in.readParcelable(null);
		hidden = in.readInt() != 0;
		resolveInfo = (ResolveInfo) in.readParcelable(null);
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeCharSequence(label);
		out.writeParcelable(componentName, 0);
		out.writeInt(hidden ? 1 : 0);
		out.writeParcelable(resolveInfo, 0);
	}
}
