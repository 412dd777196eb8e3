package com.prinedex.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.IconThemeManager;

/**
 * Grid of COLUMNS x ROWS swatches. Cell 0 is the theme color and cell i (i >= 1) is colorValues[i
 * - 1].
 */
public class ThemePointColorSetting$ColorPalette extends View {
    /**
     * The number of columns in the color palettes.
     */
    public static final int COLUMNS = 6;

    /**
     * The number of rows in the color palette.
     */
    public static final int ROWS = 2;

    private Drawable colorWhiteDrawable;
    private Drawable colorSelectDrawable;

    private String[] colorNames;
    private int[] colorValues;
    private ColorFilter themeColorFilter;
    private ColorFilter[] colorFilters;
    private String themeColorName;
    private int themeColor;

    private int selectedIndex;

    private Rect bounds = new Rect();

    private OnClickListener clickListener;


    public ThemePointColorSetting$ColorPalette(Context context) {
        this(context, null);
    }

    /**
     * Constructor used by XML layout resource (uses default palette).
     */
    public ThemePointColorSetting$ColorPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemePointColorSetting$ColorPalette(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        loadResources();
    }

    private void loadResources() {
        Resources res = getResources();

        themeColorName = res.getString(R.string.setting_theme_theme_color);
        colorNames = res.getStringArray(R.array.pointcolor_entries);
        colorValues = res.getIntArray(R.array.pointcolor_entryvalues);

        colorWhiteDrawable = res.getDrawable(R.drawable.color_white);
        // One filter per color value, index-aligned with colorValues.
        colorFilters = new ColorFilter[colorValues.length];
        for (int i = 0; i < colorValues.length; ++i) {
            colorFilters[i] = IconThemeManager.createColorFilter(colorValues[i]);
        }
        colorSelectDrawable = res.getDrawable(R.drawable.color_select);
    }

    /**
     * Replaces values and filters together so they stay aligned. A namesResId <= 0 clears the
     * names, and getSelectedColorName then returns null. selectedIndex is not reset.
     */
    public void setColors(int valuesResId, int namesResId) {
        colorValues = getResources().getIntArray(valuesResId);
        colorFilters = new ColorFilter[colorValues.length];
        for (int i = 0; i < colorValues.length; ++i) {
            colorFilters[i] = IconThemeManager.createColorFilter(colorValues[i]);
        }
        colorNames = namesResId > 0 ? getResources().getStringArray(namesResId) : null;
    }

    public void setThemeColor(int color) {
        themeColor = color;
        themeColorFilter = IconThemeManager.createColorFilter(color);
    }

    /**
     * Takes a color, not an index. The theme color gives 0; a match at colorValues[2] gives 3; no
     * match gives -1 + 1 = 0, the theme cell.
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
     * Fits the drawable into the cell without enlarging it, then centers it. The bounds are
     * changed in place. A 100x80 cell and a 60x60 drawable give an offset of (20, 10).
     */
    private void drawCentered(Canvas canvas, Rect bounds, Drawable drawable) {
        final int width = (bounds.width() < drawable.getIntrinsicWidth()) ?
                bounds.width() : drawable.getIntrinsicWidth();
        final int height =  (bounds.height() < drawable.getIntrinsicHeight()) ?
                bounds.height() : drawable.getIntrinsicHeight();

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
        // Integer division; leftover pixels at the right and bottom stay unused.
        final int cellW = availableW / COLUMNS;
        final int cellH = availableH / ROWS;

        final Rect bounds = this.bounds;
        final int numColors = 12;
        // Draws at most 12 cells and at most one more than colorValues.length, so colorFilters[i -
        // 1] stays in range.
        for (int i = 0; i < numColors && i <= colorValues.length; ++i) {
            bounds.left = getPaddingLeft() + (i % COLUMNS) * cellW;
            bounds.top = getPaddingTop() + (i / COLUMNS) * cellH;
            bounds.right = bounds.left + cellW;
            bounds.bottom = bounds.top + cellH;

            Drawable drawable = colorWhiteDrawable;
            // One shared drawable is reused for every cell, so its filter is swapped just before
            // each draw.
            drawable.setColorFilter((i == 0) ? themeColorFilter : colorFilters[i - 1]);
            drawCentered(canvas, bounds, drawable);

            // The selection marker is drawn on top of the swatch.
            if (selectedIndex == i) {
                drawCentered(canvas, bounds, colorSelectDrawable);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // Only ACTION_DOWN selects. True is returned for every event so the view keeps the whole
        // gesture.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int touchX = (int) event.getX();
                final int touchY = (int) event.getY();

                final int index = cellAt(touchX, touchY);
                if (index > -1) {
                    selectedIndex = index;

                    // The listener runs after selectedIndex is updated, so getSelectedColor
                    // already reflects the touch.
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
        return true;
    }

    /**
     * Uses the same grid as onDraw. Returns 0..11 for the cell containing (x, y), or -1 outside
     * every cell.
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
        // Cell 0 maps to themeColor; the other cells are shifted by one into colorValues.
        return selectedIndex == 0 ? themeColor : colorValues[selectedIndex - 1];
    }

    public String getSelectedColorName() {
        // Null whenever colorNames is null, even for the theme cell.
        return colorNames == null ? null : selectedIndex == 0 ? themeColorName : colorNames[selectedIndex - 1];
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept so onTouchEvent can call it directly on ACTION_DOWN.
        this.clickListener = l;
    }
    
}
