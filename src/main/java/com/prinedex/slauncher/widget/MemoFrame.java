/*
 * MemoFrame is a FrameLayout that re-measures its first child so it never exceeds the frame's own
 * measured size.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MemoFrame extends FrameLayout {

    public MemoFrame(Context context) {
        this(context, null);
    }
    
    public MemoFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MemoFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initView();
    }

    private void initView() {
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Clamp the first child to this frame's measured size.
        if (getChildCount() > 0) {
            int width = getChildAt(0).getMeasuredWidth();
            int height = getChildAt(0).getMeasuredHeight();
            width = Math.min(width, getMeasuredWidth());
            height = Math.min(height, getMeasuredHeight());
            // Only the first child is re-measured, and it gets exact sizes, e.g. a 500x300 child
            // in a 400x400 frame becomes 400x300.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
