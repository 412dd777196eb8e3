package com.prinedex.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.IconThemeManager;
import com.prinedex.slauncher.ShadowRenderer;

/**
 * Preview of a widget, an arrow, a grid of plus marks and an icon with outline and drag glow, all
 * tinted with the point color.
 */
public class ThemePointColorSetting$PointColorPreview extends View {
	
		public static final int GRID_COLUMNS = 4;

        public static final int GRID_ROWS = 4;

        private int marginX;
        private int marginY;
        private int marginTop;
        private int marginBottom;

        private Drawable plusDrawable;
        private Drawable widgetDrawable;
        private Drawable arrowDrawable;

        private int pointColor;
        private final ShadowRenderer effects = new ShadowRenderer();
        private Bitmap outlineBitmap;
        private Bitmap dragBitmap;
        
        private Bitmap iconBitmap;

        private Rect rect = new Rect();

        private ColorFilter colorFilter;

	
        public ThemePointColorSetting$PointColorPreview(Context context) {
	        this(context, null);
	    }
		
		public ThemePointColorSetting$PointColorPreview(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
	
		public ThemePointColorSetting$PointColorPreview(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
	
			Resources res = getResources();
			plusDrawable = res.getDrawable(R.drawable.point_color_plus);
			widgetDrawable = res.getDrawable(R.drawable.point_color_widget);
			arrowDrawable = res.getDrawable(R.drawable.point_color_arrow);
			
		}
	
		private void updateColorFilter(int color) {
			colorFilter = IconThemeManager.createColorFilter(color);
		}
	
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Margins come from sixths of the view. For 600x720: gridCellW 100, marginX = marginY
			// = 50, marginTop = marginBottom = 120. marginY also uses the width sixth.
			int gridCellW = getWidth() / 6;
		    int gridCellH = getHeight() / 6;
		    marginX = gridCellW/2;
		    marginY = gridCellW/2;
		    marginTop = gridCellH;
		    marginBottom = gridCellH;

		    // The widget sits at (marginX, marginX) at its intrinsic size.
		    widgetDrawable.setBounds(marginX, marginX, marginX + widgetDrawable.getIntrinsicWidth(), marginX + widgetDrawable.getIntrinsicHeight());
		    
		    Rect rect = this.rect;
		    // The arrow is inset marginY from the right edge and vertically centered on the
		    // widget's intrinsic height.
		    rect.left = getWidth() - marginY - arrowDrawable.getIntrinsicWidth();
		    rect.top = marginY + (widgetDrawable.getIntrinsicHeight() - arrowDrawable.getIntrinsicHeight()) / 2;
		    rect.right = rect.left + arrowDrawable.getIntrinsicWidth();
		    rect.bottom = rect.top + arrowDrawable.getIntrinsicHeight();
		    arrowDrawable.setBounds(rect);
		}
	
		/**
		 * The outline and drag images bake in pointColor, so they are rebuilt on every color
		 * change when an icon exists.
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
	     * Takes ownership of the icon. The previous one is recycled here, so callers must not
	     * reuse a bitmap once it is replaced. Null clears the derived bitmaps.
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
	     * The old outline is recycled before it is replaced. A null icon leaves no outline.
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
         * Adds SHADOW_PADDING (P) to each side length and draws the icon at (P/2, P/2), so a w x h
         * icon gives (w+P) x (h+P) with room for the shadow all round.
         */
        private Bitmap createOutline(Bitmap orig) {
            final int shadowPadding = ShadowRenderer.SHADOW_PADDING;
            final int width = orig.getWidth() + shadowPadding;
            final int height = orig.getHeight() + shadowPadding;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.drawBitmap(orig, shadowPadding / 2, shadowPadding / 2, null);
            effects.drawMediumShadow(bitmap, canvas, pointColor, pointColor);

            // Detaches the bitmap from the canvas before handing it out.
            canvas.setBitmap(null);
            return bitmap;
        }
        
        private Bitmap createDragImage(Bitmap orig) {
            final int shadowPadding = ShadowRenderer.SHADOW_PADDING;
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
	            drawable.setColorFilter(colorFilter);
	            drawable.draw(canvas);
	
	            drawable = arrowDrawable;
	            drawable.setColorFilter(colorFilter);
	            drawable.draw(canvas);
	        }
			//플러스랑 아웃라인 있는 아이콘
			final int availableW = getWidth() - marginX - marginY;
	        final int availableH = getHeight() - marginTop - marginBottom;
	        final int cellW = availableW / GRID_COLUMNS;
	        final int cellH = availableH / GRID_ROWS;
	        
	        Drawable drawable = plusDrawable;
	        if (drawable != null) {
	            drawable.setColorFilter(colorFilter);
	
	            // col includes GRID_COLUMNS and rows skip 0 and GRID_ROWS. That gives 5 x 3 = 15
	            // marks on interior grid-line crossings.
	            for (int col = 0; col <= GRID_COLUMNS; ++col) {
	                for (int row = 1; row < GRID_ROWS; ++row) {
	                    int x = col * cellW + marginX;
	                    int y = row * cellH + marginTop;
	                    // Centered on the crossing; an odd intrinsic size loses a pixel to integer
	                    // halving.
	                    drawable.setBounds(
	                            x - drawable.getIntrinsicWidth() / 2,
	                            y - drawable.getIntrinsicHeight() / 2,
	                            x + drawable.getIntrinsicWidth() / 2,
	                            y + drawable.getIntrinsicHeight() / 2);
	                    drawable.draw(canvas);
	                }
	            }
	        }
	        
	        // The icon goes in cell (2, 2). The drag image is drawn only when an outline exists.
	        if (outlineBitmap != null) {
	            Rect rect = this.rect;
	            rect.left = marginX + cellW * 2;
	            rect.top = marginTop + cellH * 2;
	            rect.right = rect.left + cellW;
	            rect.bottom = rect.top + cellH;
	
	            Bitmap bitmap = outlineBitmap;
	            // Takes the smaller of the two fit ratios, capped at 1 so it never enlarges. Cell
	            // 100x90 with a 120x120 bitmap: 0.83 and 0.75 give 0.75.
	            float scale = (float) rect.width() / bitmap.getWidth();
	            float scaleh = (float) rect.height() / bitmap.getHeight();
	            if (scale >= scaleh) {
	                scale = scaleh;
	            }
	            scale = (scale > 1.0f) ? 1.0f : scale;
	
	            // save/restore keeps the outline's translate and scale away from the drag drawing.
	            canvas.save();
	            canvas.translate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
	                    rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
	            canvas.scale(scale, scale);
	            canvas.drawBitmap(bitmap, 0, 0, null);
	            canvas.restore();
	
	            // Falls back to the raw icon when there is no drag image.
	            Bitmap drag = dragBitmap != null ? dragBitmap : iconBitmap;
	            if (drag != null) {
	                float dScale = 1.0f;
	                int iconSize = getWidth() / 4;
	                int iconPad = ShadowRenderer.SHADOW_PADDING;
	                // The drag image is shrunk only when wider than a quarter of the view plus
	                // shadow padding.
	                if (drag.getWidth() > (iconSize + iconPad)) {
	                    dScale = (float) (iconSize + iconPad) / drag.getWidth();
	                }
	
	                // Centered on the top-right corner of the icon cell.
	                canvas.translate(rect.right - (drag.getWidth() * dScale) / 2, rect.top - (drag.getHeight() * dScale) / 2);
	                canvas.scale(dScale, dScale);
	                canvas.drawBitmap(drag, 0, 0, null);
	            }
	        }
		}
	}
