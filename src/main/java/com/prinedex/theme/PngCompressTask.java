package com.prinedex.theme;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

/**
 * 비트맵을 PNG로 변환하는 배경 태스크.
 */
class PngCompressTask extends AsyncTask<BannerBitmapHolder, BannerBitmapHolder, BannerBitmapHolder> {
	final ThemeSettingActivity activity;
	PngCompressTask(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected BannerBitmapHolder doInBackground(BannerBitmapHolder... params) {
		return compressInBackground(params);
	}

	protected BannerBitmapHolder compressInBackground(BannerBitmapHolder... params) {
		// Only the first holder is handled.
		BannerBitmapHolder holder = params[0];
		Bitmap bitmap = holder.bitmap;
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 50 has no effect. A null bitmap leaves pngData
			// null. The activity recycles the shown bitmap under the same lock, so a bitmap
			// recycled for a newer preview is not encoded.
			synchronized (bitmap) {
				if (!bitmap.isRecycled()) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
				}
			}
			holder.pngData = stream.toByteArray();
		}
		// The reference is dropped without recycling. release() will then not recycle this bitmap,
		// so whoever else holds it owns it.
		holder.bitmap = null;
		return params[0];
	}
}
