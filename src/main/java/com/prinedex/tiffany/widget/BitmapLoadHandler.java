package com.prinedex.tiffany.widget;

import android.graphics.Bitmap;

/**
 * The work an {@link ImageLoader} hands off: loadBitmap runs on the loader's worker thread,
 * onBitmapLoaded receives the result (null when loading failed).
 */
public interface BitmapLoadHandler {
    Bitmap loadBitmap(Object key);

    void onBitmapLoaded(Object key, Bitmap bitmap);
}
