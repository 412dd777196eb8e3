/*
 * A text view that draws its text with an outline into a cached bitmap the size of the view, then
 * copies that bitmap to the screen. The cache is recreated on size changes and redrawn only when
 * the dirty flag is set by a text or size change. When the view has no positive size there is no
 * bitmap, and drawing falls back to the normal TextView path. The text is drawn twice: first thick
 * in the stroke color, then filled in the text color on top.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokedTextView extends TextView {

    private final Canvas bitmapCanvas = new Canvas();
    private final Paint strokePaint = new Paint();
    private Bitmap textBitmap;
    
    private boolean dirty;
    
    private int strokeColor;
    private float strokeWidth;
    private int textColor;

    public StrokedTextView(final Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public StrokedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public StrokedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.dlto.atom.launcher.R.styleable.StrokedTextView, defStyle, 0);
        // The defaults are a black stroke, a stroke width of 0 and white text. Dirty starts true
        // so that the first draw renders the bitmap.
        strokeColor = attributes.getColor(0, Color.BLACK);
        strokeWidth = attributes.getFloat(2, 0f);
        textColor = attributes.getColor(1, Color.WHITE);
        attributes.recycle();
        
        dirty = true;
    
        strokePaint.setAntiAlias(true);
        // FILL_AND_STROKE makes the first pass paint the glyph body plus a band around it, which
        // the second pass then covers in the text color.
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        dirty = true;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            dirty = true;
            // A new bitmap is created on every size change, so the cached image is always exactly
            // the view's size and has to be redrawn.
            textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            textBitmap = null;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
    	if (textBitmap != null) {
        	if (dirty) {
        		getCompoundDrawablePadding();
        		int measuredWidth = getMeasuredWidth();
        		int measuredHeight = getMeasuredHeight();
        		String text = getText().toString();
        		Rect bound = new Rect();
        		Paint paint = getPaint();
        		
        		int textWidth = (int) paint.measureText(text);
        		paint.getTextBounds("x", 0, 1, bound);
        		bitmapCanvas.setBitmap(textBitmap);
        		// Clearing with CLEAR mode wipes the old pixels to transparent; without it the
        		// previous text would show through.
        		bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        		int x = getPaddingLeft();
        		int y = getPaddingTop();
        		Drawable[] drawables = getCompoundDrawables();
        		// Every compound drawable is placed at the top-left padding corner at its
        		// intrinsic size, whatever side it belongs to.
        		for (int i = 0; i < drawables.length; i++) {
        			if (drawables[i] != null) {
        				drawables[i].setBounds(x, y, x + drawables[i].getIntrinsicWidth(),
        						y + drawables[i].getIntrinsicHeight());
        				drawables[i].draw(bitmapCanvas);
        			}
        		}
        		
        		int textPaddingX = getPaddingRight();
        		// The text is right-aligned inside the right padding. For example, a width of 200,
        		// a right padding of 10 and a text width of 80 start the text at x = 110.
        		int textStartX = measuredWidth - textPaddingX - textWidth;
        		// The baseline is set so the height of "x" is centered. For example, a height of
        		// 40 and an "x" height of 10 give a baseline of 25, so the letter spans 15 to 25
        		// around the midline at 20.
        		int textStartY = (bound.height() + measuredHeight) / 2;
    			
    			strokePaint.setStrokeWidth(strokeWidth);
    			strokePaint.setColor(strokeColor);
    			strokePaint.setTextSize(getTextSize());
    			bitmapCanvas.drawText(text, textStartX, textStartY, strokePaint);
    			
    			// Setting the stroke width back to 0 makes the second pass draw only the fill, so
    			// the outline shows as a border of width strokeWidth.
    			strokePaint.setStrokeWidth(0f);
    			strokePaint.setColor(textColor);
    			bitmapCanvas.drawText(text, textStartX, textStartY, strokePaint);
    			dirty = false;
    		}
    	
    		canvas.drawBitmap(textBitmap, 0, 0, strokePaint);
    	} else {
    		super.onDraw(canvas);
    	}
    }
}
