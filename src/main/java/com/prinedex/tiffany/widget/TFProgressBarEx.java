/*
 * Draws a progress bar as a View: a background drawable, a secondary and a primary progress
 * drawable, and an optional line of text whose color changes where it overlaps the filled part.
 * Setters clamp progress and secondary progress to 0..max, can cap progress at the secondary
 * value, and invalidate. onDraw turns each value into a fraction of max and sizes the drawables to
 * that share of the padded content area, either from the left or up from the bottom.
 * convertDrawable rebuilds the progress drawables into rounded shapes that follow progressBarShape
 * and progressBarRoundUp, and the shape setters run it again. The two progress values are kept
 * across state saving by SavedState, and subclasses hear of changes through onProgressChanged.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class TFProgressBarEx extends View {
	public static final int SHAPE_NONE = 0;
	public static final int SHAPE_ROUND_ALL = 1;
	public static final int SHAPE_ROUND_RIGHT = 2;
	public static final int SHAPE_ROUND_LEFT = 3;
	
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	
	/**
	 * Default corner radius that getDrawableShape passes to RoundRectShape.
	 */
	private static final int DEFAULT_ROUND_UP = 6;
	private static final int DEFAULT_TEXT_PADDING = 4;
	
	 private final int defaultMinWidth = 24;
     private final int defaultMaxWidth = 48;
     
     private final int defaultMinHeight = 24;
     private final int defaultMaxHeight = 48;

     private final int defaultMax = 100;
     
     private final int defaultProgress = 0;

	 private Drawable backgroundDrawable = null;
     private Drawable progressDrawable = null;
     private Drawable secondaryProgressDrawable = null;
     
     private Paint textPaint;
     /**
      * onDraw tests this with Gravity masks to place the text; the CENTER default centers it on
      * both axes.
      */
     private int textGravity = Gravity.CENTER;
     /**
      * These rectangles are reused on every onDraw, so no rectangles are allocated while drawing.
      */
     private Rect textBounds = new Rect();
     private Rect clipBounds = new Rect();
     
     protected int orientation = ORIENTATION_HORIZONTAL;
     
     /**
      * onMeasure clamps the background's intrinsic size to these bounds: an intrinsic width of 100
      * measures as 48, and a missing one (-1) measures as 24.
      */
     int minWidth = defaultMinWidth;
     int maxWidth = defaultMaxWidth;
     int minHeight = defaultMinHeight;
     int maxHeight = defaultMaxHeight;
     /**
      * Zero is allowed; setProgress and onDraw then use a fraction of 0 instead of dividing by it.
      */
     private int max = defaultMax;
     private int progress = defaultProgress;
     private int secondaryProgress = defaultProgress;
  
     private int progressBarShape = SHAPE_NONE;
     private int progressBarRoundUp = DEFAULT_ROUND_UP;
     /**
      * When true, progress may never exceed secondaryProgress.
      */
     private boolean progressLimit = false;
     
     private String text = "";
     
     private boolean antiAlias;
     private int textSize;
     private int textColor;
     private int textOverlayColor;
     
    public TFProgressBarEx(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
		
		// Both fields are still null here, so convertDrawable returns null and builds nothing;
		// real drawables arrive later through the setters.
		progressDrawable = convertDrawable( progressDrawable, false );
		secondaryProgressDrawable = convertDrawable( secondaryProgressDrawable, false );
		
		antiAlias = true;
		textSize = 20;
		// Opaque black is used for text over the unfilled part and opaque white for text over the
		// filled part.
		textColor = 0xFF000000;
		textOverlayColor = 0xFFFFFFFF;
		
		// initPaint reads textSize and antiAlias, so both must be assigned before this call.
		initPaint();
	}
     
     public TFProgressBarEx(Context context ) {
    	this( context, null );
     }
     
     public TFProgressBarEx(Context context, AttributeSet attrs) {
    	this( context, attrs, 0 );
     }
    
    private void initPaint() {
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(antiAlias);
	}
    
    /**
	 * Defines the backgroud drawable to use.
	 * @param resourceId id of the resource to use
	 */
    public void setBackgroundProgressDrawable(int resourceId) {
	    // The background is stored unconverted, so it keeps its own shape and setProgressBarShape
	    // does not affect it.
	    this.backgroundDrawable =  getContext().getResources().getDrawable(resourceId);
    }


    /**
	 * Defines the backgroud drawable to use.
	 * @param  drawable
	 */
    public void setBackgroundProgressDrawable( Drawable drawable) {
    	backgroundDrawable = drawable;
    }

	/**
	 * Defines the progress drawable to use.
	 * @param resourceId id of the resource to use
	 */
    public void setProgressDrawable(int resourceId) {
		progressDrawable = getContext().getResources().getDrawable(resourceId);
		if (progressDrawable != null) {
		 	// Rebuilds bitmap images as rounded shapes that match the current progressBarShape.
		 	progressDrawable = convertDrawable( progressDrawable, false);
		}
    }
	
    /**
	 * Defines the progress drawable to use.
	 * @param  drawable
	 */
    public void setProgressDrawable( Drawable drawable) {
    	progressDrawable = drawable;
		if (progressDrawable != null) {
			progressDrawable = convertDrawable( progressDrawable, false);
		}
    }
    
    /**
	 * Defines the secondary progress drawable to use.
	 * @param resourceId id of the resource to use
	 */
    public void setSecondaryProgressDrawable(int resourceId) {
	    secondaryProgressDrawable = getContext().getResources().getDrawable(resourceId);
	    
	    if ( secondaryProgressDrawable != null ) {
		    secondaryProgressDrawable = convertDrawable(secondaryProgressDrawable, false);
	    }
    }
    /**
	 * Defines the secondary progress drawable to use.
	 * @param drawable
	 */
    public void setSecondaryProgressDrawable( Drawable drawable) {
    	secondaryProgressDrawable = drawable;
    	 if ( secondaryProgressDrawable != null ) {
		    secondaryProgressDrawable = convertDrawable(secondaryProgressDrawable, false);
	    }
    }
    
	/**
	 * Defines the maximum value the progress can take.
	 * 
	 * @param value the maximum value to use
	 * @see #getMax()
	 * @see #getProgress()
	 */
    public void setMax( int value ) {
    	
    	// A negative maximum counts as 0, which makes every fraction 0 and pulls both progress
    	// values down to 0.
    	if ( value < 0 ) {
    		value = 0;
    	}
    	
    	if ( value != max ) {
    		max = value;
    		postInvalidate();
    		
    		// Shrinking max pulls progress and secondary progress down to it.
    		if ( progress > max ) {
    			// Progress is lowered directly here, so onProgressChanged is not called for this
    			// change.
    			progress = max;
    		}
    		
    		if ( secondaryProgress > max ) {
    			secondaryProgress = max;
    		}
    	}
    	
    }
    
	/**
	 * Defines the current progress value.
	 * 
	 * @param progress the progress value to use
	 * @see #getProgress()
	 * @see #getMax()
	 */
    public void setProgress( int progress ) {
    	setProgress( progress, false );
    }
    
    /**
     * Same as setProgress(int); fromUser tells onProgressChanged whether a touch made the change.
     */
    void setProgress( int progress, boolean fromUser ) {
    	// Clamping runs in order: first to the range, then to the optional secondary cap. With max
    	// 100, the limit on and a secondary value of 40, a request of 150 becomes 100 and then 40.
    	if ( progress < 0 ) {
    		progress = 0;
    	}
    	
    	if ( progress > max ) {
    		progress = max;
    	}
    	
    	if ( progressLimit && progress > secondaryProgress ) {
    		progress = secondaryProgress;
    	}
    	
    	// Only a real change notifies and redraws, so setting the same value again does nothing.
    	if ( progress != this.progress ) {
    		this.progress = progress;
    		
    		// The fraction is progress divided by max, so 25 of 200 gives 0.125; a max of 0
    		// reports 0 instead of dividing by zero.
    		onProgressChanged( max > 0 ? (float) this.progress / max : 0, fromUser );
    		
    		invalidate();
    	}
    	
    }
    
	/**
	 * Defines the current secondary progress value.
	 * 
	 * @param secondaryProgress the progress value to use
	 * @see #getSecondaryProgress()
	 * @see #getMax()
	 */
    public void setSecondaryProgress( int secondaryProgress ) {
    	if ( secondaryProgress < 0 ) {
    		secondaryProgress = 0;
    	}
    	
    	if ( secondaryProgress > max ) {
    		secondaryProgress = max;
    	}
    	
    	if ( secondaryProgress != this.secondaryProgress ) {
    		this.secondaryProgress = secondaryProgress;
    		
    		// Keeps the limit when the secondary value drops. With progress 60 and a new secondary
    		// value of 30, progress is pulled to 30 and onProgressChanged fires with fromUser
    		// false.
    		if ( progressLimit && this.secondaryProgress < progress ) {
    			setProgress( this.secondaryProgress );
    		}
    		
    		invalidate();
    	}
    }
    
    /**
     * Only the flag is stored; current values are not clamped again until the next setProgress or
     * setSecondaryProgress.
     */
    public void setProgressLimit( boolean value ) {
    	progressLimit = value;
    }
    
    /**
	 * Notify the current progress, format of progress into value 0.0 ~ 1.0 percent.
	 * 
	 * @param progress the progress value
	 */ 
    protected void onProgressChanged( float progress, boolean fromUser ) {
    	
    }
    
	/**
	 * Increments the current progress value.
	 * 
	 * @param diff the value to add to the current progress
	 * @see #incrementSecondaryProgressBy(int)
	 */
    public void incrementProgressBy( int diff ) {
    	// The raw sum is passed on, and setProgress clamps it, so a negative diff lowers progress
    	// and bottoms out at 0.
    	setProgress( progress + diff );
    }
    
    /**
	 * Increments the current secondary progress value.
	 * 
	 * @param diff the value to add to the current secondary progress
	 * @see #incrementProgressBy(int)
	 */
    public void incrementSecondaryProgressBy( int diff ) {
    	setSecondaryProgress( secondaryProgress + diff );
    }
    
	/**
	 * @return the current progress value
	 * @see #getMax()
	 * @see #setProgress(int)
	 */
    public int getProgress() {
    	return progress;
    }
    
	/**
	 * @return the current secondary progress value
	 * @see #setSecondaryProgress(int)
	 */
    public int getSecondaryProgress() {
    	return secondaryProgress;
    }
    
	/**
	 * @return the maximum value the progress can take
	 * @see #setMax(int)
	 */
    public int getMax() {
    	return max;
    }
    
    /**
	 * Get the progress bar round up
	 * 
	 * @return the progress bar round up
	 * @see #setProgressBarRoundUp
	 */
    public int getProgressBarRoundUp() {
        return progressBarRoundUp;
    }
    
    /**
	 * Set the progress bar round up
	 * 
	 * @param roundUp the progress bar round up
	 * @see #getProgressBarRoundUp
	 * @see #setProgressBarShape
	 */
    public void setProgressBarRoundUp(int roundUp) {
        // A negative radius is ignored and the previous radius stays.
        if (roundUp >= 0) {
            progressBarRoundUp = roundUp;
            updateDrawables();
        }
    }
    
    /**
	 * Get the progress bar shape
	 * 
	 * @return the progress bar shape
	 * @see #setProgressBarShape
	 */
    public int getProgressBarShape() {
        return progressBarShape;
    }
    
    /**
	 * Set the progress bar shape
	 * 
	 * @param shape the progress bar shape
	 * @see #getProgressBarShape
	 * @see #setProgressBarRoundUp
	 */
    public void setProgressBarShape(int shape) {
        // Only the four SHAPE_ constants (0 to 3) are accepted; any other value is ignored.
        if (shape >= 0 && shape < 4) {
            progressBarShape = shape;
            updateDrawables();
        }
    }
    
    /**
	 * Is limited progress or unlimited progress 
	 * 
	 * @return is limited. progress
	 * @see #setProgressLimit
	 */
    public boolean isProgressLimited() {
        return progressLimit;
    }
    
    /**
     * Runs convertDrawable again on both progress drawables so they pick up the new shape or
     * radius, then redraws; the background is left as it was set.
     */
    private void updateDrawables() {
        if (progressDrawable != null) {
            progressDrawable = convertDrawable(progressDrawable, false);
        }
        
        if (secondaryProgressDrawable != null) {
            secondaryProgressDrawable = convertDrawable(secondaryProgressDrawable, false);
        }
        invalidate();
    }
    
   public void setText( String text ) {
	   this.text = text;
	   invalidate();
   }
    
    /**
   	 * Set text  using text resource ID.
   	 * @param  resId resource ID.
   	 */
   public void setText( int resId ) {
		try {
			text = getResources().getString(resId);
		}catch( Resources.NotFoundException e ) {
			e.printStackTrace();
			// A null text makes onDraw skip the text entirely.
			text = null;
		}
		invalidate();
   }
   
   @Override
   protected synchronized void onDraw(Canvas canvas) {
	
       super.onDraw(canvas);

       // For example, progress 30 of max 120 gives 0.25; a max of 0 gives 0.
       float scale = (float) max > 0 ? (float) progress / max : 0;
       float secondaryScale = (float) max > 0 ? (float) secondaryProgress / max : 0;
       
       int mLeft = getPaddingLeft();
       int mRight = getPaddingRight();
       int mTop = getPaddingTop();
       int mBottom = getPaddingBottom();
       
       final Drawable backgroundDrawable = this.backgroundDrawable;
       final Drawable progressDrawable = this.progressDrawable;
       final Drawable secondaryProgressDrawable = this.secondaryProgressDrawable;
       
       // This is the content size inside the padding: a width of 200 with left and right padding
       // of 10 gives dw 180.
       int dw = this.getWidth() - mLeft - mRight;
       int dh = this.getHeight() - mTop - mBottom;
       
       if ( orientation == ORIENTATION_VERTICAL ) {
	       // Vertical bars grow upward: with dh 100 and scale 0.3, the progress bounds run from y
	       // 70 to 100.
	       int secondaryBound = (int) (dh * secondaryScale);
	       int k = (int) (dh * scale);
	       
	       if ( secondaryProgressDrawable != null ) {
	    	   secondaryProgressDrawable.setBounds( 0, dh - secondaryBound, dw, dh );
	       }
	       
	       if ( progressDrawable != null ) {
	    	   progressDrawable.setBounds( 0, dh - k, dw, dh );
	       }
       }else{
      
	       // Horizontal bars grow from the left: dw 180 and scale 0.5 give progress bounds from 0
	       // to 90.
	       int secondaryBound = (int) (dw * secondaryScale);
	       int k = (int) (dw * scale);
	       
	       if ( secondaryProgressDrawable != null ) {
	    	   secondaryProgressDrawable.setBounds( 0, 0, secondaryBound, dh );
	       }
	       
	       if ( progressDrawable != null ) {
	    	   progressDrawable.setBounds( 0, 0, k, dh );
	       }
       }
       
       canvas.save();
       
       // The bounds above are relative to the content area, so the canvas is shifted by the
       // padding before anything is drawn.
       canvas.translate( mLeft, mTop );
       
       if ( backgroundDrawable != null ) {
    	   backgroundDrawable.setBounds( 0, 0, dw, dh );
    	   backgroundDrawable.draw( canvas );
       }
       
       // The secondary drawable is drawn before the primary one so the primary fill stays on top.
       if ( secondaryProgressDrawable != null ) {
    	   secondaryProgressDrawable.draw( canvas );
       }
       
       if ( progressDrawable != null ) {
    	   progressDrawable.draw( canvas );
       }
       
       if ( text != null ) {
    	   Rect r = textBounds;
    	   
    	   textPaint.getTextBounds(text, 0, text.length(), r);
    	   
    	   // The width is replaced by the advance from measureText, which keeps the side bearings
    	   // that getTextBounds trims off.
    	   r.right = (int)textPaint.measureText(text, 0, text.length()) + r.left;
    	   
    	   int ascent = (int) textPaint.ascent();
    	   int descent = (int) textPaint.descent();
    	   
    	   Rect clipRect = clipBounds;
    	   
    	   int x = 0;
    	   int y = 0;
    	   
    	   if ( ( textGravity & Gravity.HORIZONTAL_GRAVITY_MASK ) == Gravity.LEFT ) {
    	   }
    		
    	   // LEFT and RIGHT each share a bit with CENTER_HORIZONTAL, so the whole constant is
    	   // compared. CENTER matches neither and falls through to centering; the left and right
    	   // cases sit 2 pixels in from the edge.
    	   if ( ( textGravity & Gravity.LEFT ) == Gravity.LEFT ) {
    		   x = 2;
    	   }else if ( ( textGravity & Gravity.RIGHT ) == Gravity.RIGHT ){
    		   x = dw - r.width() - 2;
    		  
    	   }else {
    		   x = ( dw - r.width() ) / 2;
    	   }
    	   
    	   if ( ( textGravity & Gravity.TOP ) == Gravity.TOP ){
    		   y = -ascent + 2;
    	   }else if ( ( textGravity & Gravity.BOTTOM ) == Gravity.BOTTOM ){
    		   y = dh - descent - 2;
    	   }else {
    		   // ascent is negative, so with dh 40, ascent -15 and descent 4 the baseline is (40 +
    		   // 11) / 2 = 25, which puts the glyphs between 10 and 29.
    		   y = ( dh - ( ascent + descent ) ) / 2;
    	   }
    	   
    	   // Moves the rectangle so its top sits at the ascent line above the baseline and extends
    	   // it down by descent; the two clip passes below split this area.
    	   r.offsetTo( x, y + ascent );
    	   r.bottom += descent;
    	   
    	   canvas.save();
    	   
    	   // Text over the filled part uses the overlay color
    	   clipRect.set( r );
    	   // In a vertical bar the fill is at the bottom, so the clip keeps rows from the fill's
    	   // top edge down; in a horizontal bar it keeps columns left of the fill's right edge.
    	   if ( orientation == ORIENTATION_VERTICAL ) {
    		   clipRect.top = dh - (int) ( dh * scale );
    	   }else {
    		   clipRect.right = (int) ( dw * scale );
    	   }
    	   
    	   canvas.clipRect(clipRect);
    	   
    	   textPaint.setColor(textOverlayColor);
		   canvas.drawText(text, x, y, textPaint);
		   
		   // Drops the first clip so the second pass is not intersected with it.
		   canvas.restore();
		   
		   // Text over the unfilled part uses the normal color
		   clipRect.set( r );
    	   if ( orientation == ORIENTATION_VERTICAL ) {
    		   // This clip is the complement of the first, so each part of the text is drawn once,
    		   // in one of the two colors; with dw 180 and scale 0.5 the split falls at x 90.
    		   clipRect.bottom = dh - (int) ( dh * scale );
    	   }else {
    		   clipRect.left = (int) ( dw * scale ) ;
    	   }
    	   
    	   canvas.clipRect(clipRect);
    	   
    	   textPaint.setColor(textColor);
    	   canvas.drawText(text, x, y, textPaint);
       }
       
       // Undoes the padding translation and also the second text clip, which has no save of its
       // own.
       canvas.restore();
       
   }

   @Override
   protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // Try for a width based on our minimum
       int dw = 0;
       int dh = 0;
       
       final Drawable d = backgroundDrawable;
       
       if ( d != null ) {
    	   // With no background the desired size is 0 before padding is added.
    	   dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
	       dh =  Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight())); 
       }
       
       // Pushes the current drawable state to the progress drawable before it is drawn.
       applyDrawableState();
     
       // Add the padding
       
       dw += getPaddingLeft() + getPaddingRight();
       dh += getPaddingTop() + getPaddingBottom();
      
       // resolveSize lets an exact or at-most spec override the desired size.
       setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
   }

   @Override
   protected void drawableStateChanged() {
       super.drawableStateChanged();
       applyDrawableState();
   }

   private void applyDrawableState() {
       int[] state = getDrawableState();

       // Only the primary progress drawable receives the state; the background and secondary
       // drawables do not.
       if (progressDrawable != null && progressDrawable.isStateful()) {
    	   progressDrawable.setState(state);
       }
   }
   
   private Drawable convertDrawable( Drawable drawable, boolean isProgress ) {
	  
	   // Each layer is converted on its own and the layers are reassembled with their original
	   // ids; only layers with the progress or secondaryProgress id are treated as progress.
	   if (drawable instanceof LayerDrawable) {
	       LayerDrawable background = (LayerDrawable) drawable;
	       int n = background.getNumberOfLayers();
	       Drawable[] outDrawables = new Drawable[n];
	       for (int i = 0; i < n; i++) {
	           int id = background.getId(i);
	           outDrawables[i] = convertDrawable(background.getDrawable(i),
	                   (id == android.R.id.progress || id == android.R.id.secondaryProgress));
	       }
	       LayerDrawable newLayer = new LayerDrawable(outDrawables);
	       for (int i = 0; i < n; i++) {
	           newLayer.setId(i, background.getId(i));
	       }
	       drawable = newLayer;
	   } else if (drawable instanceof StateListDrawable) {
	       StateListDrawable stateList = (StateListDrawable) drawable;
	       // A new StateListDrawable pairs each original state set with its converted drawable, in
	       // the original order.
	       StateListDrawable newStateList = new StateListDrawable();
	       int count = stateList.getStateCount();
	       for (int i = 0; i < count; i++) {
	           newStateList.addState(stateList.getStateSet(i),
	                   convertDrawable(stateList.getStateDrawable(i), isProgress));
	       }
	       drawable = newStateList;
	   } else if (drawable instanceof BitmapDrawable) {
	       final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();

	       // Keeps the first bitmap ever converted; later bitmaps leave it unchanged.
	       if (sourceBitmap == null) {
	           sourceBitmap = tileBitmap;
	       }
	       ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
	       // The image repeats along the x axis, and its edge pixels are stretched along the y
	       // axis.
	       final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT,
	               Shader.TileMode.CLAMP);
	       shapeDrawable.getPaint().setShader(bitmapShader);
	       // Progress layers are wrapped in a left-anchored horizontal ClipDrawable; all other
	       // layers stay plain shapes.
	       drawable = (isProgress) ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
	               ClipDrawable.HORIZONTAL) : shapeDrawable;
	       if (isProgress) {
	           // Bounds already follow the progress, so the clip shows the whole layer.
	           drawable.setLevel(10000);
	       }
	   } else if (drawable instanceof ShapeDrawable) {
	       ShapeDrawable shapeDrawable = ((ShapeDrawable) drawable);
	       // An existing ShapeDrawable is changed in place rather than copied, so the caller's own
	       // instance gets the new shape.
	       shapeDrawable.setShape(getDrawableShape());
	   }

	   // Any other drawable type, and null, is returned unchanged.
	   return drawable;
   }
   
   Shape getDrawableShape() {
	    // RoundRectShape reads eight radii as x,y pairs for the top-left, top-right, bottom-right
	    // and bottom-left corners.
	    final float[] roundedCorners = new float[8];
	    
	    switch(progressBarShape) {
	    case SHAPE_NONE:
	    	roundedCorners[0] = 0;
	        roundedCorners[1] = 0;
	        roundedCorners[2] = 0;
	        roundedCorners[3] = 0;
	        roundedCorners[4] = 0;
	        roundedCorners[5] = 0;
	        roundedCorners[6] = 0;
	        roundedCorners[7] = 0;
	    	break;
	    case SHAPE_ROUND_ALL:
	    	roundedCorners[0] = progressBarRoundUp;
	        roundedCorners[1] = progressBarRoundUp;
	        roundedCorners[2] = progressBarRoundUp;
	        roundedCorners[3] = progressBarRoundUp;
	        roundedCorners[4] = progressBarRoundUp;
	        roundedCorners[5] = progressBarRoundUp;
	        roundedCorners[6] = progressBarRoundUp;
	        roundedCorners[7] = progressBarRoundUp;
	        break;
	    case SHAPE_ROUND_RIGHT:
	    	// Right rounding sets only the top-right and bottom-right pairs.
	    	roundedCorners[0] = 0;
	    	roundedCorners[1] = 0;
	    	roundedCorners[2] = progressBarRoundUp;
	    	roundedCorners[3] = progressBarRoundUp;
	    	roundedCorners[4] = progressBarRoundUp;
	    	roundedCorners[5] = progressBarRoundUp;
	    	roundedCorners[6] = 0;
	    	roundedCorners[7] = 0;
	    	break;
	    case SHAPE_ROUND_LEFT:
	    	// Left rounding sets only the top-left and bottom-left pairs.
	    	roundedCorners[0] = progressBarRoundUp;
	    	roundedCorners[1] = progressBarRoundUp;
	    	roundedCorners[2] = 0;
	    	roundedCorners[3] = 0;
	    	roundedCorners[4] = 0;
	    	roundedCorners[5] = 0;
	    	roundedCorners[6] = progressBarRoundUp;
	    	roundedCorners[7] = progressBarRoundUp;
	    	break;
	    default:
	    	roundedCorners[0] = 0;
	        roundedCorners[1] = 0;
	        roundedCorners[2] = 0;
	        roundedCorners[3] = 0;
	        roundedCorners[4] = 0;
	        roundedCorners[5] = 0;
	        roundedCorners[6] = 0;
	        roundedCorners[7] = 0;
	        break;
	    }
	    
	    // With no inset and no inner radii, the shape is a solid rounded rectangle.
	    return new RoundRectShape(roundedCorners, null, null);
	}
   
   Drawable getProgressDrawable() {
	   return progressDrawable;
   }
   
   Drawable getSecondaryProgressDrawable() {
	   return secondaryProgressDrawable;
   }
   
   Drawable getBackgroundProgressDrawable() {
	   return backgroundDrawable;
   }
   
   /**
    * Returns the same object as getProgressDrawable.
    */
   Drawable getCurrentDrawable() {
	   return progressDrawable;
   }

   Bitmap sourceBitmap;
   
    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        
        // Only the two progress values are saved; max, text and appearance are not.
        return new SavedState(superState, progress, secondaryProgress);
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
    	// The cast expects the state produced by onSaveInstanceState above.
    	SavedState ss = (SavedState) state;
    	
        super.onRestoreInstanceState(ss.getSuperState());
        
        // The secondary value is restored first so that, with progressLimit on, progress is capped
        // against the restored secondary value. Zero and values above the current max are not
        // applied.
        if ( ss.secondaryProgress > 0 && ss.secondaryProgress <= max ) {
        	setSecondaryProgress(ss.secondaryProgress);
        }
        
        if ( ss.progress > 0 && ss.progress <= max ) {
        	setProgress(ss.progress);
        }
    }
    
    /**
     * Set the text gravity
     * 
     * @param gravity the text gravity
     * @see android.view.Gravity
     */
    public void setTextGravity( int gravity ) {
    	if ( gravity != textGravity ) {
    		textGravity = gravity;
    		invalidate();
    	}
    }
    
    public void setTextSize( int size ) {
    	textSize = size;
    	
    	if (textPaint != null) {
    		// The null check covers calls made before initPaint has created the paint.
    		textPaint.setTextSize(size);
    	}
    	invalidate();
    }
    
    public int getTextSize() {
    	return textSize;
    }
    
    /**
     * This does not invalidate, so the new color appears on the next draw.
     */
    public void setTextColor( int color) {
    	textColor = color;
    }
    
    public void setTextOverlayColor( int color) {
    	textOverlayColor = color;
    }
    
    public int getTextColor() {
    	return textColor;
    }
    
    public int getTextOverlayColor() {
    	return textOverlayColor;
    }
	
public int getOrientation() {
		return orientation;
	}
	
	public void setOrientation(int orientation) {
		// This does not invalidate or request layout, so the change shows on the next draw.
		this.orientation = orientation;
	}

    /**
     * Carries progress and secondaryProgress together with the superclass's saved state.
     */
    static class SavedState extends View.BaseSavedState {

        int progress;
        int secondaryProgress;

        /**
         * Constructor called from {@link TFProgressBarEx#onSaveInstanceState()}
         */
        SavedState(Parcelable superState, int progress, int secondaryProgress) {
            super(superState);

            this.progress = progress;
            this.secondaryProgress = secondaryProgress;
        }

        SavedState(Parcel in) {
            super(in);

            progress = in.readInt();
            secondaryProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // The write order must match the read order in SavedState(Parcel): progress first,
            // then secondaryProgress.
            out.writeInt(progress);
            out.writeInt(secondaryProgress);

        }

        public static final Parcelable.Creator CREATOR
                = new SavedStateCreator();

        @Override
        public String toString() {
            return "TFProgressBarEx.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " progress=" + progress
                    + "second progress=" + secondaryProgress + "}";
        }
    }
}
