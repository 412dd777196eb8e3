package com.prinedex.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filled wallpaper slot handed between screens: the wallpaper's name (or image URI) and the
 * theme it comes from (null for a cropped image).
 */
public class WallpaperData implements Parcelable {
    public String name;
    public ThemeInfo themeInfo;

    public WallpaperData() {
    }

    WallpaperData(Parcel source) {
        name = source.readString();
        themeInfo = source.readParcelable(ThemeInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(themeInfo, flags);
    }

    public static final Parcelable.Creator<WallpaperData> CREATOR = new Parcelable.Creator<WallpaperData>() {
        @Override
        public WallpaperData createFromParcel(Parcel source) {
            return new WallpaperData(source);
        }

        @Override
        public WallpaperData[] newArray(int size) {
            return new WallpaperData[size];
        }
    };
}
