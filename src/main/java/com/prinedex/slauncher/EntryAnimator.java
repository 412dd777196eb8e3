/*
 * Contract for staggered entry animations: prepareOrder sets the order for each item, then
 * startEntryAnimation runs for each item and returns its total time.
 */
package com.prinedex.slauncher;

import android.view.View;

public abstract class EntryAnimator {

    public static final int ORDER_NONE = 0;
    public static final int ORDER_SHUFFLE = 1;
    public static final int ORDER_GROUPED = 2;

    public abstract int startEntryAnimation(View view, int index,
            int duration);

    public abstract void prepareOrder(int size, int columns, int orderType);
}
