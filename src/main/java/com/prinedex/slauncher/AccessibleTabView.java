/*
 * A TextView subclass that only passes each constructor's arguments to TextView and adds no
 * behavior.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AccessibleTabView extends TextView {
    public AccessibleTabView(Context context) {
        super(context);
    }

    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
