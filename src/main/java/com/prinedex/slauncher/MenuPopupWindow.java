/*
 * A ListPopupWindow that also keeps a reference to the MenuPopupHelper owning it. Its show() only
 * defers to the platform implementation.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;

class MenuPopupWindow extends ListPopupWindow {
    /** The menu popup that owns this popup window. */
    final MenuPopupHelper owner;
    
    public MenuPopupWindow(MenuPopupHelper context, Context context2, AttributeSet attrs,
            int defStyle) {
        super(context2, attrs, defStyle);
        owner = context;
    }

    @Override
    public void show() {
        super.show();
    }
}
