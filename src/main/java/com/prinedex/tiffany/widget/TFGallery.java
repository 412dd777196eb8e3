package com.prinedex.tiffany.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal gallery: items run left to right, the selected one at the centre. It is the
 * TFVerticalGallery engine laid out along x.
 */
public class TFGallery extends TFVerticalGallery {

    public TFGallery(Context context) {
        this(context, null);
    }

    public TFGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHorizontal = true;
    }
}
