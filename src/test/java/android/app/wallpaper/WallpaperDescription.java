package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager has static fields of this Android 16 class, which the
 * API 35 framework lacks, so WallpaperManager could not load in tests. It is never instantiated here.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
