/*
 * Holds the bitmaps and callbacks for one widget preview load: a source list, a preview list,
 * scaled copies, a target size, and a main and a fallback callback. The first constructor takes
 * preview bitmaps and leaves the size at -1; the second takes a width and height and leaves
 * previewBitmaps null. recycleBitmaps empties the preview and scaled lists, recycling their
 * bitmaps first only when asked.
 */
package com.prinedex.slauncher;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

class WidgetPreviewData {

    ArrayList bitmaps;
    int height;
    PreviewLoadCallback loadCallback;
    PreviewLoadCallback fallbackCallback;
    int itemType;
    ArrayList previewBitmaps;
    ArrayList scaledBitmaps;
    int width;

    WidgetPreviewData(final int type, final ArrayList bitmapList,
            final ArrayList previewList,
            final PreviewLoadCallback callback,
            final PreviewLoadCallback fallback) {
        itemType = type;
        bitmaps = bitmapList;
        previewBitmaps = previewList;
        scaledBitmaps = new ArrayList();
        height = -1;
        width = -1;
        loadCallback = callback;
        fallbackCallback = fallback;
    }

    WidgetPreviewData(final int type, final ArrayList bitmapList, final int w,
            final int h, final PreviewLoadCallback callback,
            final PreviewLoadCallback fallback) {
        itemType = type;
        bitmaps = bitmapList;
        scaledBitmaps = new ArrayList();
        width = w;
        height = h;
        loadCallback = callback;
        fallbackCallback = fallback;
    }

    /**
     * The source list in bitmaps is never touched here. Pass true only when nothing still draws
     * these bitmaps, since recycled bitmaps cannot be drawn. With false, the lists are just
     * emptied and the bitmaps are left to any other holder.
     */
    void recycleBitmaps(final boolean flag) {
        if (previewBitmaps != null) {
            if (flag) {
                final Iterator iterator = previewBitmaps.iterator();
                Bitmap bitmap;
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    bitmap = (Bitmap) iterator.next();
                    bitmap.recycle();
                } while (true);
            }
            previewBitmaps.clear();
        }
        if (scaledBitmaps != null) {
            if (flag) {
                final Iterator scaledIterator = scaledBitmaps.iterator();
                Bitmap scaledBitmap;
                do {
                    if (!scaledIterator.hasNext()) {
                        break;
                    }

                    scaledBitmap = (Bitmap) scaledIterator.next();
                    scaledBitmap.recycle();
                } while (true);
            }
            scaledBitmaps.clear();
        }
    }
}
