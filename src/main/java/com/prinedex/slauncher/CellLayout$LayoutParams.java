package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Cell layout parameters for CellLayout children. All fields and behaviour come from the abstract
 * parent.
 */
public class CellLayout$LayoutParams extends AbstractCellLayout$LayoutParams {

    /**
     * Constructs a new LayoutParams from a context and an attribute set.
     * 
     * @param c
     *            the application environment
     * @param attrs
     *            the set of attributes from which to extract the layout
     *            parameters' values
     */
    public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CellLayout$LayoutParams(int x, int y, int w, int h) {
        super(x, y, w, h);
    }
}
