/*
 * Carries one bitmap and its position index to PNG encoding; release drops the encoded bytes,
 * recycles the bitmap unless already recycled, and clears the reference.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;

/**
 * 비트맵과 그 비트맵을 PNG로 인코딩한 데이터를 담는다.
 */
class BannerBitmapHolder {
	final ThemeSettingActivity activity;
	int index;
	Bitmap bitmap;
	byte[] pngData;
	
	BannerBitmapHolder(ThemeSettingActivity activity, int index, Bitmap bitmap) {
		this.activity = activity;
		this.index = index;
		this.bitmap = bitmap;
	}
	
	void release() {
		pngData = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
    }
}
