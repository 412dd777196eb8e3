package com.prinedex.slauncher;

import android.content.Context;
import android.widget.GridLayout;

/**
 * A page of widget previews: a grid of cellCountX by cellCountY cells. A runnable set with
 * setOnLayoutListener runs once after the next layout, when the cells have their sizes.
 */
public class PagedViewGridLayout extends GridLayout {
    static final String TAG = "PagedViewGridLayout";

    private int cellCountX;
    private int cellCountY;
    private Runnable onLayoutListener;

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY) {
        super(context, null, 0);
        this.cellCountX = cellCountX;
        this.cellCountY = cellCountY;
    }

    int getCellCountX() {
        return cellCountX;
    }

    int getCellCountY() {
        return cellCountY;
    }

    /** Drops the hardware layer and the items of this page. */
    public void removeAllViewsOnPage() {
        removeAllViews();
        onLayoutListener = null;
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /** Draws the page through a hardware layer from now on. */
    public void createHardwareLayer() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setOnLayoutListener(Runnable r) {
        onLayoutListener = r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            Runnable r = onLayoutListener;
            onLayoutListener = null;
            r.run();
        }
    }
}
