/*
 * Subclass of ThreadLocalHolder whose create delegates to createBitmap, which returns null unless
 * overridden.
 */
package com.prinedex.slauncher;

import android.graphics.Bitmap;

class BitmapSupplier extends ThreadLocalHolder {

    @Override
    protected Object create() {
        return createBitmap();
    }

    protected Bitmap createBitmap() {
        return null;
    }
}
