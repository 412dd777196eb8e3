/*
 * Lets the user pick a launcher point color from a palette and shows a live preview of that color.
 * The activity reads a preview image, the theme's own color, a starting selection and an icon from
 * its intent extras. It then wires a ColorPalette and a PointColorPreview together, pushing the
 * palette's selected color into the preview at startup. The palette's click listener and the OK
 * button listener are separate classes built with this activity. The palette reserves cell 0 for
 * the theme color and maps cell i to resource color i - 1, while the preview owns the icon bitmap
 * it is given and rebuilds tinted copies of it whenever the color or icon changes.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.FolderShadowRenderer;
import com.prinedex.slauncher.LauncherApplication;

public class ThemePointColorSetting extends Activity {
	
    private static final String TAG = "ThemePointColorSetting";
    private static final boolean DEBUG = false;
    
    /**
     * Application-wide provider; in this activity it only supplies the default point color used
     * when the intent carries none.
     */
    private ColorFilterProvider settings;
    
    TextView themeTitle;
   
    private ImageView previewImage;
    ColorPalette colorPalette;
    PointColorPreview pointColorPreview;
    private Button okButton;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.theme_pointcolor_setting);
		
		// The cast requires the application object to be a LauncherApplication, or it throws
		// ClassCastException.
		settings = ((LauncherApplication)getApplicationContext()).getColorFilterProvider();
		
		themeTitle =  (TextView) findViewById(R.id.theme_title);
		
		previewImage = (ImageView) findViewById(R.id.preview_image);
		
		colorPalette = (ColorPalette)findViewById(R.id.color_palette);
		pointColorPreview = (PointColorPreview)findViewById(R.id.preview_pointcolor);
       
        okButton = (Button) findViewById(R.id.ok_button);
		
		// The preview image is optional; without this extra the ImageView keeps whatever the
		// layout gives it.
		byte[] previewBytes = getIntent().getByteArrayExtra("theme.preview");
        if (previewBytes != null) {
        	previewImage.setImageBitmap(BitmapFactory.decodeByteArray(previewBytes, 0, previewBytes.length));
        }
	      
        // The theme color must be set before setSelection, because setSelection compares the
        // requested value against it to decide whether cell 0 is meant.
        int themeColor = getIntent().getIntExtra("theme.pointcolor", settings.getDefaultPointColor());
        colorPalette.setThemeColor(themeColor);
        colorPalette.setOnClickListener(new PointColorClickListener(this));
        
        // setSelection treats this value as a color, matching it against the palette's color
        // values; a value equal to the theme color, or matching none of them, selects cell 0.
        int pointColorIndex = getIntent().getIntExtra("theme.selected_pointcolor", 0);
        colorPalette.setSelection(pointColorIndex);
        // Cell 0 shows the theme-color label string; any other cell shows its entry from the names
        // array.
        themeTitle.setText(colorPalette.getSelectedColorName());
        
    	byte[] iconBytes = getIntent().getByteArrayExtra("theme.preview_icon");
        // Falls back to the app icon resource when no icon bytes are passed, so the preview still
        // gets an icon to outline.
        Bitmap iconBitmap = iconBytes != null ? BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length) : BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_application);
        
        // Setting the color before the icon builds the outline and glow bitmaps once with the
        // chosen color; in the reverse order, setPointColor would build them a second time.
        pointColorPreview.setPointColor(colorPalette.getSelectedColor());
        pointColorPreview.setIconBitmap(iconBitmap);
       
        okButton.setOnClickListener(new ApplyPointColorListener(this));
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap behind the preview ImageView; setIconBitmap(null) recycles the icon
        // together with its outline and glow copies.
        recycleImageBitmap(previewImage);
        pointColorPreview.setIconBitmap(null);
    }
	
	/**
	 * Only a BitmapDrawable exposes a bitmap to recycle; other drawable types and an ImageView
	 * with no drawable are left alone.
	 */
	private void recycleImageBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    /**
     * Draws a 6 x 2 grid of color swatches and tracks one selected cell. Cell 0 is the theme color
     * and cell i (1 or more) is colorValues[i - 1], so at most 11 resource colors appear. A touch
     * selects a cell on finger down and notifies the click listener directly.
     */
    public static class ColorPalette extends View {
        /**
         * The number of columns in the color palettes.
         */
        public static final int COLUMNS = 6;

        /**
         * The number of rows in the color palette.
         */
        public static final int ROWS = 2;

        /**
         * One white swatch is reused for every cell, tinted by swapping its color filter.
         */
        private Drawable colorWhiteDrawable;
        private Drawable colorSelectDrawable;

        private String[] colorNames;
        private int[] colorValues;
        /**
         * Filters are built once per color so onDraw only has to swap them on the shared white
         * drawable.
         */
        private ColorFilter themeColorFilter;
        private ColorFilter[] colorFilters;
        private String themeColorName;
        private int themeColor;

        /**
         * 0 means the theme color; n means colorValues[n - 1].
         */
        private int selectedIndex;

        /**
         * Scratch rect shared by onDraw and cellAt, which both fully overwrite it before use, so
         * drawing and hit testing allocate nothing.
         */
        private Rect bounds = new Rect();

        private OnClickListener clickListener;


        public ColorPalette(Context context) {
            this(context, null);
        }

        /**
         * Constructor used by XML layout resource (uses default palette).
         */
        public ColorPalette(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ColorPalette(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setClickable(true);
            loadResources();
        }

        /**
         * getSelectedColorName indexes colorNames with the same index as colorValues, so the two
         * resource arrays must have the same length and order.
         */
        private void loadResources() {
            Resources res = getResources();

            themeColorName = res.getString(R.string.setting_theme_theme_color);
            colorNames = res.getStringArray(R.array.pointcolor_entries);
            colorValues = res.getIntArray(R.array.pointcolor_entryvalues);

            colorWhiteDrawable = res.getDrawable(R.drawable.color_white);
            colorFilters = new ColorFilter[colorValues.length];
            for (int i = 0; i < colorValues.length; ++i) {
                colorFilters[i] = ColorFilterProvider.createColorFilter(colorValues[i]);
            }
            colorSelectDrawable = res.getDrawable(R.drawable.color_select);
        }

        /**
         * selectedIndex is kept as it was, so callers should call setSelection afterwards to point
         * it at a valid cell. A namesResId of 0 or less clears the names, after which
         * getSelectedColorName returns null.
         */
        public void setColors(int valuesResId, int namesResId) {
            colorValues = getResources().getIntArray(valuesResId);
            colorFilters = new ColorFilter[colorValues.length];
            for (int i = 0; i < colorValues.length; ++i) {
                colorFilters[i] = ColorFilterProvider.createColorFilter(colorValues[i]);
            }
            colorNames = namesResId > 0 ? getResources().getStringArray(namesResId) : null;
        }

        /**
         * Rebuilds the filter so that cell 0 draws in the new color; it does not invalidate, so an
         * already drawn view needs a separate redraw.
         */
        public void setThemeColor(int color) {
            themeColor = color;
            themeColorFilter = ColorFilterProvider.createColorFilter(color);
        }

        /**
         * Example: with colorValues {R, G, B}, passing G finds index 1 and gives selectedIndex 2.
         * Passing the theme color, or a value not in the array (index -1 + 1), gives 0. The view
         * is not invalidated.
         */
        public void setSelection(int color) {
            if (themeColor != color) {
                int index = -1;
                for (int i = 0; i < colorValues.length; ++i) {
                    if (colorValues[i] == color) {
                        index = i;
                        break;
                    }
                }
                selectedIndex = (index + 1);
            } else {
                selectedIndex = 0;
            }
        }


        /**
         * Shrinks bounds in place to the drawable's intrinsic size, capped by the rect, and
         * centers it. For example, a 100 x 80 cell and a 60 x 60 drawable give left += 20 and top
         * += 10, producing a 60 x 60 rect. Because bounds is mutated, a second call on the same
         * rect centers within the already shrunk area.
         */
        private void drawCentered(Canvas canvas, Rect bounds, Drawable drawable) {
            final int width = (bounds.width() < drawable.getIntrinsicWidth()) ?
                    bounds.width() : drawable.getIntrinsicWidth();
            final int height =  (bounds.height() < drawable.getIntrinsicHeight()) ?
                    bounds.height() : drawable.getIntrinsicHeight();

            // left and top must move before right and bottom are reset, because the offsets read
            // the rect's original width and height.
            bounds.left += (bounds.width() - width) / 2;
            bounds.top += (bounds.height() - height) / 2;
            bounds.right = bounds.left + width;
            bounds.bottom = bounds.top + height;

            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int availableW =
                    getWidth() - getPaddingLeft() - getPaddingRight();
            final int availableH =
                    getHeight() - getPaddingTop() - getPaddingBottom();
            // Integer division leaves the remainder pixels unused at the right and bottom; for
            // example, 610 px of available width gives 101 px cells with 4 px spare.
            final int cellW = availableW / COLUMNS;
            final int cellH = availableH / ROWS;

            final Rect bounds = this.bounds;
            // 12 equals COLUMNS * ROWS; the loop also stops after colorValues.length + 1 cells,
            // counting the theme-color cell.
            final int numColors = 12;
            for (int i = 0; i < numColors && i <= colorValues.length; ++i) {
                // Cells fill row by row; for example, i = 7 lands in column 1 of row 1.
                bounds.left = getPaddingLeft() + (i % COLUMNS) * cellW;
                bounds.top = getPaddingTop() + (i / COLUMNS) * cellH;
                bounds.right = bounds.left + cellW;
                bounds.bottom = bounds.top + cellH;

                Drawable drawable = colorWhiteDrawable;
                // The filter is swapped just before each draw because all swatches share one
                // drawable.
                drawable.setColorFilter((i == 0) ? themeColorFilter : colorFilters[i - 1]);
                drawCentered(canvas, bounds, drawable);

                if (selectedIndex == i) {
                    // The marker is centered in the rect already shrunk by the swatch draw, so it
                    // is capped at the swatch's drawn size.
                    drawCentered(canvas, bounds, colorSelectDrawable);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();

            // Masking strips the pointer-index bits so multi-touch action codes compare correctly.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final int touchX = (int) event.getX();
                    final int touchY = (int) event.getY();

                    // -1 means the touch fell outside every cell, for example in the padding or
                    // the spare remainder pixels, and such a touch changes nothing.
                    final int index = cellAt(touchX, touchY);
                    if (index > -1) {
                        selectedIndex = index;

                        // super.onTouchEvent is not called, so the View's own click handling does
                        // not run; the listener fires only here, on finger down, before the
                        // redraw.
                        if (clickListener != null) {
                            this.clickListener.onClick(this);
                        }

                        invalidate();
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning true for every event keeps the whole gesture routed to this view, even
            // though move and up do nothing.
            return true;
        }

        /**
         * Uses the same grid math as onDraw over all 12 cells and returns the first cell
         * containing the point. For example, with cellW 100, cellH 80 and no padding, a touch at
         * (250, 90) returns cell 8 (column 2, row 1).
         */
        private int cellAt(int x, int y) {
            final int availableW =
                    getWidth() - getPaddingLeft() - getPaddingRight();
            final int availableH =
                    getHeight() - getPaddingTop() - getPaddingBottom();
            final int cellW = availableW / COLUMNS;
            final int cellH = availableH / ROWS;

            final Rect bounds = this.bounds;
            final int numColors = 12;
            for (int i = 0; i < numColors; ++i) {
                int l = getPaddingLeft() + (i % COLUMNS) * cellW;
                int t = getPaddingTop() + (i / COLUMNS) * cellH;

                // The centering offset here is zero, so the hit area is the whole cell rather than
                // just the drawn swatch.
                bounds.left = l + (cellW - cellW) / 2;
                bounds.top = t + (cellH - cellH) / 2;
                bounds.right = bounds.left + cellW;
                bounds.bottom = bounds.top + cellH;

                if (bounds.contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }

        public int getSelectedColor() {
            // For example, selectedIndex 3 returns colorValues[2].
            return selectedIndex == 0 ? themeColor : colorValues[selectedIndex - 1];
        }

        public String getSelectedColorName() {
            // Returns null whenever colorNames is null, even for cell 0.
            return colorNames == null ? null : selectedIndex == 0 ? themeColorName : colorNames[selectedIndex - 1];
        }

        /**
         * The listener is also kept locally because onTouchEvent calls it directly.
         */
        @Override
        public void setOnClickListener(OnClickListener l) {
            super.setOnClickListener(l);
            this.clickListener = l;
        }
    
    }

    /**
     * Draws a mock home screen tinted with the point color: a widget and an arrow along the top, a
     * grid of plus marks, and the icon's outline in one cell with its glow copy over that cell's
     * top-right corner. The view owns iconBitmap and the two bitmaps derived from it, and recycles
     * each one when it is replaced.
     */
    public static class PointColorPreview extends View {
	
    		public static final int GRID_COLUMNS = 4;

            public static final int GRID_ROWS = 4;

            /**
             * Margins are set in onLayout and read in onDraw; they stay 0 until the first layout.
             */
            private int marginX;
            private int marginY;
            private int marginTop;
            private int marginBottom;

            private Drawable plusDrawable;
            private Drawable widgetDrawable;
            private Drawable arrowDrawable;

            private int pointColor;
            /**
             * A single renderer produces both derived bitmaps.
             */
            private final FolderShadowRenderer effects = new FolderShadowRenderer();
            /**
             * The outline holds a medium shadow and the drag copy holds an outer glow; both are
             * rebuilt from iconBitmap with pointColor baked in.
             */
            private Bitmap outlineBitmap;
            private Bitmap dragBitmap;
        
            private Bitmap iconBitmap;

            private Rect rect = new Rect();

            private ColorFilter colorFilter;

	
            public PointColorPreview(Context context) {
    	        this(context, null);
    	    }
		
    		public PointColorPreview(Context context, AttributeSet attrs) {
    			this(context, attrs, 0);
    		}
	
    		public PointColorPreview(Context context, AttributeSet attrs, int defStyle) {
    			super(context, attrs, defStyle);
	
    			Resources res = getResources();
    			plusDrawable = res.getDrawable(R.drawable.point_color_plus);
    			widgetDrawable = res.getDrawable(R.drawable.point_color_widget);
    			arrowDrawable = res.getDrawable(R.drawable.point_color_arrow);
			
    		}
	
    		private void updateColorFilter(int color) {
    			colorFilter = ColorFilterProvider.createColorFilter(color);
    		}
	
    		@Override
    		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    			super.onLayout(changed, left, top, right, bottom);
    			// The view is split into sixths: the side margins are half a sixth of the width,
    			// and the top and bottom margins are a full sixth of the height. For example, 600
    			// x 720 gives marginX = marginY = 50 and marginTop = marginBottom = 120.
    			int gridCellW = getWidth() / 6;
    		    int gridCellH = getHeight() / 6;
    		    marginX = gridCellW/2;
    		    // marginY is derived from the width, not the height.
    		    marginY = gridCellW/2;
    		    marginTop = gridCellH;
    		    marginBottom = gridCellH;

    		    // The widget is anchored at (marginX, marginX) at its intrinsic size.
    		    widgetDrawable.setBounds(marginX, marginX, marginX + widgetDrawable.getIntrinsicWidth(), marginX + widgetDrawable.getIntrinsicHeight());
		    
    		    Rect rect = this.rect;
    		    // The arrow is right-aligned inside marginY and centered on the widget's height;
    		    // for example, a 200 px widget and a 40 px arrow give top = marginY + 80.
    		    rect.left = getWidth() - marginY - arrowDrawable.getIntrinsicWidth();
    		    rect.top = marginY + (widgetDrawable.getIntrinsicHeight() - arrowDrawable.getIntrinsicHeight()) / 2;
    		    rect.right = rect.left + arrowDrawable.getIntrinsicWidth();
    		    rect.bottom = rect.top + arrowDrawable.getIntrinsicHeight();
    		    arrowDrawable.setBounds(rect);
    		}
	
    		/**
    		 * The derived bitmaps bake in pointColor, so they are rebuilt here whenever an icon is
    		 * present; otherwise the outline and glow would keep the old color.
    		 */
    		public void setPointColor(int color) {
    	        this.pointColor = color;
    	        updateColorFilter(color);
	
    	        requestLayout();
	        
    	        if(iconBitmap!=null){
    	        	setOutlineBitmap(iconBitmap);
    	        	setDragBitmap(iconBitmap);
    	        }
	
    	        invalidate();
    	    }
	
    	    /**
    	     * Takes ownership of the bitmap: the previous icon is recycled, so callers must not
    	     * keep using it and must not pass the bitmap the view already holds. Passing null
    	     * clears all three bitmaps. The view is not invalidated.
    	     */
    	    public void setIconBitmap(Bitmap icon) {
    	    	if (iconBitmap != null) {
    	    		iconBitmap.recycle();
    	    	}
    	    	iconBitmap = icon;
	    	
    	        setOutlineBitmap(iconBitmap);
    	        setDragBitmap(iconBitmap);
	        
    	    }
	
    	    /**
    	     * Recycles the old outline first; a null icon leaves the outline null, and onDraw then
    	     * skips both icon images.
    	     */
    	    private void setOutlineBitmap(Bitmap icon) {
    	        if (outlineBitmap != null) {
    	            outlineBitmap.recycle();
    	        }
    	        outlineBitmap = null;
	
    	        if (icon != null) {
    	        	outlineBitmap = createOutline(icon);
    	        }
    	    }
	
    	    /**
    	     * Works like setOutlineBitmap; a null result here makes onDraw fall back to the raw
    	     * icon.
    	     */
    	    private void setDragBitmap(Bitmap icon) {
    	        if (dragBitmap != null) {
    	        	dragBitmap.recycle();
    	        }
    	        dragBitmap = null;
	
    	        if (icon != null) {
    	        	dragBitmap = createDragImage(icon);
    	        }
    	    }

            /**
             * Copies the icon into a bitmap that is SHADOW_PADDING larger in each dimension,
             * offset by half the padding, so the shadow has room on every side. For example, a 96
             * px icon becomes 96 + SHADOW_PADDING wide and is drawn at SHADOW_PADDING / 2.
             */
            private Bitmap createOutline(Bitmap orig) {
                final int shadowPadding = FolderShadowRenderer.SHADOW_PADDING;
                final int width = orig.getWidth() + shadowPadding;
                final int height = orig.getHeight() + shadowPadding;

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvas.drawBitmap(orig, shadowPadding / 2, shadowPadding / 2, null);
                effects.drawMediumShadow(bitmap, canvas, pointColor, pointColor);

                canvas.setBitmap(null);
                return bitmap;
            }
        
            /**
             * Uses the same padded layout as createOutline, but draws an outer glow in pointColor
             * instead of the medium shadow.
             */
            private Bitmap createDragImage(Bitmap orig) {
                final int shadowPadding = FolderShadowRenderer.SHADOW_PADDING;
                final int width = orig.getWidth() + shadowPadding;
                final int height = orig.getHeight() + shadowPadding;

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvas.drawBitmap(orig, shadowPadding / 2, shadowPadding / 2, null);
                effects.drawOuterGlow(bitmap, canvas, pointColor);

                canvas.setBitmap(null);
                return bitmap;
            }
	
    		@Override
    		protected void onDraw(Canvas canvas) {
    			// 뒷 배경 웨젯
    			{
    	            Drawable drawable = widgetDrawable;
    	            // The filter is reapplied on every draw so a color set through setPointColor
    	            // takes effect.
    	            drawable.setColorFilter(colorFilter);
    	            drawable.draw(canvas);
	
    	            drawable = arrowDrawable;
    	            drawable.setColorFilter(colorFilter);
    	            drawable.draw(canvas);
    	        }
    			//플러스랑 아웃라인 있는 아이콘
    			final int availableW = getWidth() - marginX - marginY;
    	        final int availableH = getHeight() - marginTop - marginBottom;
    	        // The area inside the margins is split into a 4 x 4 grid of cells.
    	        final int cellW = availableW / GRID_COLUMNS;
    	        final int cellH = availableH / GRID_ROWS;
	        
    	        Drawable drawable = plusDrawable;
    	        if (drawable != null) {
    	            drawable.setColorFilter(colorFilter);
	
    	            // col runs from 0 to 4 inclusive and row from 1 to 3, so 15 plus marks land on
    	            // grid intersections: every vertical line including both edges, but only the
    	            // inner horizontal lines.
    	            for (int col = 0; col <= GRID_COLUMNS; ++col) {
    	                for (int row = 1; row < GRID_ROWS; ++row) {
    	                    int x = col * cellW + marginX;
    	                    int y = row * cellH + marginTop;
    	                    // Each mark is centered on its intersection at the drawable's
    	                    // intrinsic size.
    	                    drawable.setBounds(
    	                            x - drawable.getIntrinsicWidth() / 2,
    	                            y - drawable.getIntrinsicHeight() / 2,
    	                            x + drawable.getIntrinsicWidth() / 2,
    	                            y + drawable.getIntrinsicHeight() / 2);
    	                    drawable.draw(canvas);
    	                }
    	            }
    	        }
	        
    	        if (outlineBitmap != null) {
    	            Rect rect = this.rect;
    	            // Cell (2, 2) of the grid, just below and to the right of the center
    	            // intersection.
    	            rect.left = marginX + cellW * 2;
    	            rect.top = marginTop + cellH * 2;
    	            rect.right = rect.left + cellW;
    	            rect.bottom = rect.top + cellH;
	
    	            Bitmap bitmap = outlineBitmap;
    	            // The scale fits the outline inside the cell and never enlarges it. For
    	            // example, a 100 x 90 cell and a 120 x 120 bitmap give min(0.83, 0.75) = 0.75,
    	            // so a 90 x 90 image is drawn 5 px in from the left and flush with the top.
    	            float scale = (float) rect.width() / bitmap.getWidth();
    	            float scaleh = (float) rect.height() / bitmap.getHeight();
    	            if (scale >= scaleh) {
    	                scale = scaleh;
    	            }
    	            scale = (scale > 1.0f) ? 1.0f : scale;
	
    	            // save and restore confine this translate and scale to the outline.
    	            canvas.save();
    	            canvas.translate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
    	                    rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
    	            canvas.scale(scale, scale);
    	            canvas.drawBitmap(bitmap, 0, 0, null);
    	            canvas.restore();
	
    	            // The raw icon stands in when no glow copy exists.
    	            Bitmap drag = dragBitmap != null ? dragBitmap : iconBitmap;
    	            if (drag != null) {
    	                float dScale = 1.0f;
    	                // The drag image is limited to a quarter of the view width plus
    	                // SHADOW_PADDING; for example, a width of 600 gives a limit of 150 +
    	                // padding. Wider bitmaps are scaled down and smaller ones are drawn at
    	                // full size.
    	                int iconSize = getWidth() / 4;
    	                int iconPad = FolderShadowRenderer.SHADOW_PADDING;
    	                if (drag.getWidth() > (iconSize + iconPad)) {
    	                    dScale = (float) (iconSize + iconPad) / drag.getWidth();
    	                }
	
    	                // Centers the scaled drag image on the outline cell's top-right corner.
    	                canvas.translate(rect.right - (drag.getWidth() * dScale) / 2, rect.top - (drag.getHeight() * dScale) / 2);
    	                canvas.scale(dScale, dScale);
    	                canvas.drawBitmap(drag, 0, 0, null);
    	            }
    	        }
    		}
    	}
}
