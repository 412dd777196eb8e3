package com.prinedex.tiffany.widget;

import java.util.Map;

/**
 * Told when a loaded bitmap leaves an {@link ImageLoader}'s result cache. The entry's key is the
 * requested item and its value the Bitmap, which nobody else holds for the loader any more.
 */
public interface BitmapEntryListener {
    void onEntry(Map.Entry entry);
}
