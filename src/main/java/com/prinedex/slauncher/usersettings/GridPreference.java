/*
 * Edits a two-value grid setting (columns x, rows y) in a dialog with a horizontal gallery, a
 * vertical gallery and a dot preview. settings holds the current x and y and the min/max ranges.
 * Callers fill it through applySettings. onCreateDialogView builds the galleries from those
 * ranges, and onPrepareDialogBuilder then selects the stored values. On OK, a copy with the picked
 * values goes to the change listener, and it is applied only if the listener accepts it.
 */
package com.prinedex.slauncher.usersettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.TFGallery;
import com.prinedex.tiffany.widget.TFVerticalGallery;

public class GridPreference extends DialogPreference {
    /**
     * Final and only ever overwritten in place through copyFrom, so the same object is shared with
     * subclasses.
     */
    protected final PositionRect settings = new PositionRect();

    protected TFGallery xPicker;
    protected TFVerticalGallery yPicker;

    private FrameLayout previewFrame;
    GridPreview preview;

    public GridPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public GridPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout();
    }

    public GridPreference(Context context) {
        this(context, null);
    }

    private void setupLayout() {
        setDialogLayoutResource(R.layout.preference_gridpicker);
    }

    /**
     * Must run before the dialog is created, because setupGalleries reads xMin/xMax and yMin/yMax
     * when it builds the adapters.
     */
    public void applySettings(PositionRect range) {
        settings.copyFrom(range);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The views exist by now because DialogPreference creates the dialog view before it
        // prepares the builder.
        updateSelection();
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        xPicker = (TFGallery) view.findViewById(R.id.x_picker);
        yPicker = (TFVerticalGallery) view.findViewById(R.id.y_picker);

        previewFrame = (FrameLayout) view.findViewById(R.id.preview_frame);
        setupGalleries();
        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The copy keeps the ranges and changes only x and y, so settings stays as it was if
            // the listener rejects the result.
            PositionRect newSettings = new PositionRect(settings);
            newSettings.x = (Integer) xPicker.getSelectedItem();
            newSettings.y = (Integer) yPicker.getSelectedItem();
            if (callChangeListener(newSettings)) {
                applySettings(newSettings);
            }
        }
    }

    private void setupGalleries() {
        Resources res = getContext().getResources();

        Drawable dummy = res.getDrawable(android.R.drawable.gallery_thumb);
        Rect dummyPad = new Rect();
        dummy.getPadding(dummyPad);

        int initialPadding = (int)(27.0f * res.getDisplayMetrics().density);
        int itemHeight = dummyPad.top + initialPadding + dummyPad.bottom;
        int itemWidth = dummyPad.left + initialPadding + dummyPad.right;

        // Cell size is 27dp plus the platform gallery thumb padding. The horizontal picker shows
        // three cells in a row and the vertical one three cells in a column.
        xPicker.getLayoutParams().width = itemWidth * 3;
        xPicker.getLayoutParams().height = itemHeight;
        // The adapters get the range bounds from settings as they are at this moment, so later
        // changes to the ranges do not reach an open dialog.
        xPicker.setAdapter(new NumberRangeAdapter(settings.xMin, settings.xMax, itemHeight));

        yPicker.getLayoutParams().width = itemWidth;
        yPicker.getLayoutParams().height = itemHeight * 3;
        yPicker.setAdapter(new NumberRangeAdapter(settings.yMin, settings.yMax, itemHeight));

        // The preview frame is a 3×3 block of cells, so it lines up with the two pickers.
        final int count = 3;
        previewFrame.getLayoutParams().width = itemWidth * count;
        previewFrame.getLayoutParams().height = itemHeight * count;
        preview = new GridPreview(getContext());
        previewFrame.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The listeners get this preference, which gives them access to the pickers and the
        // package-visible preview.
        xPicker.setOnItemSelectedListener(new GridColumnListener(this));
        yPicker.setOnItemSelectedListener(new GridRowListener(this));
    }

    private void updateSelection() {
        // A value becomes a position by subtracting the first adapter item. With xMin 3 and x 5,
        // position 2 is selected.
        xPicker.setSelection(settings.x - (Integer)xPicker.getAdapterItem(0));
        yPicker.setSelection(settings.y - (Integer)yPicker.getAdapterItem(0));
        // Both counts go to the preview so its dots match the selection when the dialog first
        // appears.
        preview.setColumn(settings.x);
        preview.setRow(settings.y);
    }
}
