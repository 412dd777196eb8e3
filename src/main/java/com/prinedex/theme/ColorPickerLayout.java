/*
 * A FrameLayout that measures its children the standard way. Afterwards it reads its own measured
 * size and, if a child with id colorpicker is present, that child's size, and works out how far
 * the picker would need to shrink to fit, capped at 1; e.g. 300 px of width for a 400 px picker
 * gives 0.75.
 */
package com.prinedex.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;

public class ColorPickerLayout extends FrameLayout {
    public ColorPickerLayout(Context context) {
        this(context, null);
    }

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so the picker's measured size read below is current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        View picker = findViewById(R.id.colorpicker);
        if (picker != null) {
            int pw = picker.getMeasuredWidth();
            int ph = picker.getMeasuredHeight();
            float scale1 = Math.min(1.0f, Math.min((float)width / pw, (float)height / ph));
            float scale2 = Math.min(1.0f, (float)width / pw);
            float scale3 = Math.min(1.0f, (float)height / ph);
        }
    }
}
