package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.GridPreview;
import com.prinedex.slauncher.usersettings.NumberRangeAdapter;
import com.prinedex.tiffany.widget.TFGallery;
import com.prinedex.tiffany.widget.TFVerticalGallery;

/**
 * The view of LauncherGridDialog (R.layout.gridpicker): a column picker above a dot-grid preview
 * and a row picker beside it. GridColumnSelectListener and GridRowSelectListener keep size and the
 * preview in step with the pickers; on a large screen in landscape the all-apps grid is shown
 * transposed, so there the column picker sets rows and the row picker columns.
 */
public class GridPicker extends FrameLayout {

    /**
     * A grid size with the bounds each count may take.
     */
    public static class GridValue {
        public int cellCountX;
        public int cellCountY;
        public int minCellCountX;
        public int maxCellCountX;
        public int minCellCountY;
        public int maxCellCountY;

        public void copyFrom(GridValue gv) {
            cellCountX = gv.cellCountX;
            cellCountY = gv.cellCountY;
            minCellCountX = gv.minCellCountX;
            maxCellCountX = gv.maxCellCountX;
            minCellCountY = gv.minCellCountY;
            maxCellCountY = gv.maxCellCountY;
        }
    }

    /**
     * The columns and rows picked so far.
     */
    static class Size {
        int columns;
        int rows;
    }

    final Size size = new Size();
    GridPreview preview;
    boolean isLandscape;

    private final GridValue value = new GridValue();
    private TFGallery xPicker;
    private TFVerticalGallery yPicker;
    private FrameLayout previewFrame;
    private int itemWidth;
    private int itemHeight;

    public GridPicker(Context context) {
        super(context);
    }

    public GridPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        xPicker = (TFGallery) findViewById(R.id.x_picker);
        yPicker = (TFVerticalGallery) findViewById(R.id.y_picker);
        previewFrame = (FrameLayout) findViewById(R.id.preview_frame);

        Resources res = getResources();
        Drawable thumb = res.getDrawable(android.R.drawable.gallery_thumb);
        Rect pad = new Rect();
        thumb.getPadding(pad);
        int inner = (int) (27.0f * res.getDisplayMetrics().density);
        itemHeight = pad.top + inner + pad.bottom;
        itemWidth = pad.left + inner + pad.right;

        // Three items show on each picker; the preview is three by three items.
        xPicker.getLayoutParams().width = itemWidth * 3;
        xPicker.getLayoutParams().height = itemHeight;
        yPicker.getLayoutParams().width = itemWidth;
        yPicker.getLayoutParams().height = itemHeight * 3;
        previewFrame.getLayoutParams().width = itemWidth * 3;
        previewFrame.getLayoutParams().height = itemHeight * 3;

        preview = new GridPreview(getContext());
        previewFrame.addView(preview, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        xPicker.setOnItemSelectedListener(new GridColumnSelectListener(this));
        yPicker.setOnItemSelectedListener(new GridRowSelectListener(this));
    }

    /**
     * Shows gv: the pickers take its bounds and select its counts. transposable is true for the
     * all-apps grid, which a large screen in landscape shows with columns and rows swapped.
     */
    public void setValue(GridValue gv, boolean transposable) {
        value.copyFrom(gv);
        isLandscape = transposable && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        boolean swap = isLandscape && LauncherApplication.isScreenLarge();

        size.columns = gv.cellCountX;
        size.rows = gv.cellCountY;

        // The column picker shows what is drawn across: rows when transposed.
        int xMin = swap ? gv.minCellCountY : gv.minCellCountX;
        int xMax = swap ? gv.maxCellCountY : gv.maxCellCountX;
        int yMin = swap ? gv.minCellCountX : gv.minCellCountY;
        int yMax = swap ? gv.maxCellCountX : gv.maxCellCountY;
        int across = swap ? gv.cellCountY : gv.cellCountX;
        int down = swap ? gv.cellCountX : gv.cellCountY;

        xPicker.setAdapter(new NumberRangeAdapter(xMin, xMax, itemHeight));
        yPicker.setAdapter(new NumberRangeAdapter(yMin, yMax, itemHeight));
        xPicker.setSelection(across - xMin);
        yPicker.setSelection(down - yMin);

        preview.setColumn(across);
        preview.setRow(down);
        preview.invalidate();
    }

    /**
     * The picked grid, with the bounds it was shown with.
     */
    public GridValue getValue() {
        GridValue gv = new GridValue();
        gv.copyFrom(value);
        gv.cellCountX = size.columns;
        gv.cellCountY = size.rows;
        return gv;
    }
}
