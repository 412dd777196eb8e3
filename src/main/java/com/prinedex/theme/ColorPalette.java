/*
 * Draws a grid of color cells, columns by rows (7 by 2 until setColumnAndRow), and tracks which
 * cell is selected. Each cell index maps to an optional PaletteColor in a sparse array. onDraw
 * lays the cells out from the view size, padding and gap, then fits into each cell its main
 * drawable, its edit drawable when visible, and the selection drawable for the selected selectable
 * cell. Touches go to a GestureDetector built with a PaletteGestureListener, and indexAt maps a
 * point back to a cell with the same geometry as onDraw. onDraw and indexAt share the one
 * cellRect.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prinedex.slauncher.ColorFilterProvider;

public class ColorPalette extends View {
    
    private GestureDetector gestureDetector;
    
    private int columns = 7;
    private int rows = 2;
    /**
     * Scratch rectangle that onDraw and indexAt overwrite for each cell in turn, so it carries
     * nothing between calls.
     */
    private Rect cellRect = new Rect();
    
    /**
     * Cell index of the selection, or -1 for none; as an int field it starts at 0, so cell 0
     * counts as selected until a setter changes it.
     */
    int selectedIndex;
    private Drawable selectedDrawable;
    
    /**
     * Keyed by cell index; a cell with no entry is left blank and can never show the selection
     * overlay.
     */
    SparseArray<PaletteColor> colors = new SparseArray<PaletteColor>();
    
    OnColorClickListener colorClickListener;
    
    /**
     * Passed to the GestureDetector so its delayed callbacks run on the thread that built this
     * view.
     */
    private Handler handler = new Handler();
    
    /**
     * Pixels taken after every cell, across and down, before the remaining space is divided into
     * cells.
     */
    private int colorGap = 0;
    
    public ColorPalette(Context context) {
        this(context, null);
    }

    public ColorPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPalette(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        
        initGestureDetector();
    }
    
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(),
                new PaletteGestureListener(this), handler);
    }

    public void setColumnAndRow(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }
    
    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        invalidate();
    }
    
    public void setColor(int index, PaletteColor color) {
        // Only stores the entry and does not redraw; indexes at or past columns * rows are kept
        // but never drawn or hit.
        colors.put(index, color);
    }
    
    public void removeColor(int index) {
        colors.remove(index);
    }
    
    public void setSelectionColor(int color) {
        int index = -1;
        PaletteColor c;
        // Scans cells in index order and takes the first whose color matches, selectable or not;
        // with no match the selection becomes -1.
        for (int i = 0, count = columns * rows; i < count; i++) {
            c = colors.get(i);
            if (c != null && c.color == color) {
                index = i;
                break;
            }
        }
        selectedIndex = index;
        invalidate();
    }
    
    public void setSelectionIndex(int index) {
        PaletteColor c = colors.get(index);
        // An empty or non-selectable cell is ignored and the current selection stays as it was.
        if (c != null && c.selectable) {
            selectedIndex = index;
            invalidate();
        }
    }
    
    public int getSelectedColorIndex() {
        return selectedIndex;
    }
    
    public PaletteColor getSelectedPaletteColor() {
        return selectedIndex == -1 ? null : colors.get(selectedIndex);
    }
    
    public int getSelectedColor() {
        PaletteColor c = getSelectedPaletteColor();
        // Returns 0 when nothing is selected or the selected cell has no entry.
        return c != null ?  c.color : 0;
    }
    
    // Draws d centred in inout, scaled down to fit; inout is changed to the drawn bounds.
    private void drawFitted(Canvas canvas, Rect inout, Drawable d, Drawable fitSource, boolean reflect, boolean fillRect) {
        if (d != null) {
            int dw = 0;
            int dh = 0;
            // Size to fit: the whole cell when fillRect; otherwise fitSource's intrinsic size,
            // then d's own, then the whole cell for a ColorDrawable, else a square of the cell's
            // shorter side.
            if (fillRect) {
                dw = inout.width();
                dh = inout.height();
            } else {
                if (fitSource != null) {
                    dw = fitSource.getIntrinsicWidth();
                    dh = fitSource.getIntrinsicHeight();                    
                }
                if (dw <= 0 || dh <= 0) {
                    dw = d.getIntrinsicWidth();
                    dh = d.getIntrinsicHeight();
                    if (dw <= 0 || dh <= 0) {
                        if (d instanceof ColorDrawable) {
                            dw = inout.width();
                            dh = inout.height();
                        } else {
                            dh = dw = Math.min(inout.width(), inout.height());
                        }
                    }
                }
            }
            // Only shrinking is applied below; e.g. a 120x60 size in a 90x90 cell gives scale
            // min(0.75, 1.5) = 0.75, a 90x45 result, placed (90 - 45) / 2 = 22 px down.
            float scale = Math.min((float) inout.width() / dw,
                    (float) inout.height() / dh);
            // When reflect is false, d keeps its own intrinsic size but takes the scale worked out
            // from fitSource, so it shrinks by the same factor as the drawable paired with it.
            if (!reflect && fitSource != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                dw = d.getIntrinsicWidth();
                dh = d.getIntrinsicHeight();
            }
            if (scale < 1.0f) {
                dw = (int) (dw * scale + 0.5f);
                dh = (int) (dh * scale + 0.5f);
            }
            // The centred result is written back into inout, so any later layer drawn into the
            // same rect is fitted inside these bounds.
            inout.left += (inout.width() - dw) / 2;
            inout.top += (inout.height() - dh) / 2;
            inout.right = inout.left + dw;
            inout.bottom = inout.top + dh;
            d.setBounds(inout);
            d.draw(canvas);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell loses one gap per column or row; e.g. width 700, gap 10 and 7 columns give
        // (700 - 70) / 7 = 90, and column 2 starts at padding + 2*90 + 2*10 = padding + 200.
        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getHeight() - getPaddingTop() - getPaddingBottom();
        int sw = (cw - colorGap * columns) / columns;
        int sh = (ch - colorGap * rows) / rows;
        
        Rect r;
        PaletteColor c;
        int x, y;
        boolean fillRect;
        r = cellRect;
        for (int i = 0, count = columns * rows; i < count; i++) {
            x = i % columns;
            y = i / columns;
            r.left = getPaddingLeft() + x * sw + x * colorGap;
            r.top = getPaddingTop() + y * sh + y * colorGap;
            r.right = r.left + sw;
            r.bottom = r.top + sh;
            c = colors.get(i);
            if (c != null) {
                // A cell with no main drawable or a plain color fills the whole cell.
                fillRect = c.fillRect || c.mainDrawable == null || c.mainDrawable instanceof ColorDrawable;
                
                // The edit drawable sets the main drawable's size; drawFitted leaves r at the main
                // drawable's bounds, so the edit and selection drawables below are fitted inside
                // those.
                drawFitted(canvas, r, c.mainDrawable, c.editDrawable, c.editVisible, fillRect);
                
                if (c.editVisible) {
                    drawFitted(canvas, r, c.editDrawable, null, false, fillRect);
                }
            } else {
                fillRect = false;
            }
            
            // The selection overlay appears only on a filled, selectable cell.
            if (selectedIndex == i && c != null && c.selectable) {
                drawFitted(canvas, r, selectedDrawable, null, false, fillRect);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Every event goes to the detector, and true is returned so this view keeps receiving the
        // rest of the gesture.
        return true;
    }
    
    // Returns the index of the cell containing the point, or -1.
    final  int indexAt(int x, int y) {
        // Same cell geometry as onDraw; a point in padding or a gap, or on a cell's right or
        // bottom edge, which Rect.contains excludes, gives -1.
        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getHeight() - getPaddingTop() - getPaddingBottom();
        int sw = (cw - colorGap * columns) / columns;
        int sh = (ch - colorGap * rows) / rows;
        
        Rect r;
        int i;
        int j;
        int k;
        for (i = 0, j = columns * rows, r = cellRect; i < j; i++) {
            k = i % columns;
            int l = i / columns;
            r.left = getPaddingLeft() + k * sw + k * colorGap;
            r.top = getPaddingTop() + l * sh + l * colorGap;
            r.right = r.left + sw;
            r.bottom = r.top + sh;
            if (r.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
    
    public void setOnColorClickListener(OnColorClickListener clickListener) {
        colorClickListener = clickListener;
    }
    
    public static PaletteColor createColor(int color, Drawable mainDrawable, Drawable editDrawable, boolean selectable,
            boolean tint, boolean filenRect) {
        int clr = color;
        PaletteColor c = new PaletteColor();
        c.color = clr;
        c.mainDrawable = mainDrawable;
        c.editDrawable = editDrawable;
        c.selectable = selectable;
        c.fillRect = filenRect;
        // The filter is set on the drawable passed in; when mainDrawable is null, tint has no
        // effect and a ColorDrawable of color is used instead, which onDraw stretches over the
        // cell.
        if (tint && mainDrawable != null) {
            c.mainDrawable.setColorFilter(ColorFilterProvider.createColorFilter(clr));
        }
        if (mainDrawable == null) {
            c.mainDrawable = new ColorDrawable(clr);
        }
        return c;
    }
    
    public void setColorGap(int value) {
        colorGap = value;
    }
    
    public int getCellCount() {
        // Number of cells drawn and hit-tested; entries at higher indexes are ignored.
        return columns * rows;
    }

    /**
     * Told of every tap on a cell, after a selectable cell became the selection.
     */
    public interface OnColorClickListener {
        void onColorClick(ColorPalette palette, int index);
    }
}
