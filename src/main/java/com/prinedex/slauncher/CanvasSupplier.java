/*
 * Subclass of ThreadLocalHolder whose create delegates to createCanvas, which builds a new, empty
 * Canvas on each call.
 */
package com.prinedex.slauncher;

import android.graphics.Canvas;

class CanvasSupplier extends ThreadLocalHolder {

    @Override
    protected Object create() {
        return createCanvas();
    }

    protected Canvas createCanvas() {
        return new Canvas();
    }
}
