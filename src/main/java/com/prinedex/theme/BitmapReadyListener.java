/*
 * Receives ThemeItem-to-Bitmap map entries and hands each pair to SetPreviewBitmapRunnable on the
 * UI thread; a null entry is ignored.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;

import com.prinedex.tiffany.widget.BitmapEntryListener;

import java.util.Map;

class BitmapReadyListener implements BitmapEntryListener {
	final ThemeSettingActivity activity;
	BitmapReadyListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onEntry(final Map.Entry entry) {
        if (entry == null) {
            return;
        }
        // Both parts are cast, so an entry must hold a ThemeItem key and a Bitmap value.
        final ThemeItem item = (ThemeItem) entry.getKey();
        final Bitmap bitmap = (Bitmap) entry.getValue();
        activity.runOnUiThread(new SetPreviewBitmapRunnable(this, item, bitmap));
    }
}
