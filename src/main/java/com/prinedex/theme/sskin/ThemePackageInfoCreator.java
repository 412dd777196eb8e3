/*
 * Acts as the Parcelable.Creator for ThemePackageInfo, rebuilding instances through its Parcel
 * constructor and allocating typed arrays.
 */
package com.prinedex.theme.sskin;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemePackageInfoCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel in)
	{
		return createInfo(in);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return createInfoArray(size);
	}

	public ThemePackageInfo createInfo(Parcel in)
	{
		return new ThemePackageInfo(in);
	}

	/**
	 * Every slot of the new array starts as null.
	 */
	public ThemePackageInfo[] createInfoArray(int size)
	{
		return new ThemePackageInfo[size];
	}
}
