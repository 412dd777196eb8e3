package com.prinedex.slauncher;

import android.content.Context;

/**
 * Holds the item views of one PagedViewCellLayout, which hands it the cell size; each item is
 * measured to its span and laid out at its cell.
 */
public class PagedViewCellLayoutChildren extends AbstractCellLayoutChildren {
    static final String TAG = "PagedViewCellLayoutChildren";

    public PagedViewCellLayoutChildren(Context context) {
        super(context);
    }

    /** Works out the pixel frame of lp from its cell and span. */
    public void setupLp(AbstractCellLayout.LayoutParams lp) {
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
    }
}
