/*
 * Offers a single integer setting as a dialog that holds a vertical gallery picker. When the
 * dialog opens, onCreateDialogView finds the gallery, sizes it and gives it an adapter.
 * onPrepareDialogBuilder then scrolls it to the value stored by setCurrentValue. On OK, the
 * selected item goes to the change listener.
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

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.TFVerticalGallery;

public class GalleryPickerPreference extends DialogPreference {
    private TFVerticalGallery picker;
    /**
     * Set only through setCurrentValue and read only when the dialog is prepared, so it must be
     * set before the dialog opens to take effect.
     */
    private int currentValue;

    public GalleryPickerPreference(Context context) {
        this(context, null);
    }

    public GalleryPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public GalleryPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout();
    }

    private void setupLayout() {
        setDialogLayoutResource(R.layout.singlepicker);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // DialogPreference.showDialog calls onCreateDialogView before onPrepareDialogBuilder, so
        // picker and its adapter already exist here.
        selectCurrentValue();
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        picker = (TFVerticalGallery) view.findViewById(R.id.single_picker);
        setupGallery();
        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The selected item must be an Integer. The listener's return value is ignored, and
            // currentValue is not updated here, so the caller has to call setCurrentValue again.
            callChangeListener(((Integer) picker.getSelectedItem()).intValue());
        }
    }

    public void setCurrentValue(int value) {
        currentValue = value;
    }

    private void selectCurrentValue() {
    	final int value = currentValue;

        final int count = picker.getCount();
        // The offset from the first adapter item is halved to get a position. For example, a first
        // item of 1 and a value of 5 give position 2. Results outside 0..count-1 are clamped to
        // the nearest end.
        int pos = (value - (Integer)picker.getAdapterItem(0)) / 2;
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        picker.setSelection(pos);
    }

    private void setupGallery() {
        Resources res = getContext().getResources();
        TFVerticalGallery yPicker = picker;

        Drawable dummy = res.getDrawable(android.R.drawable.gallery_thumb);
        Rect dummyPad = new Rect();
        dummy.getPadding(dummyPad);

        // Each cell is 27dp plus the padding of the platform gallery thumb. At density 2.0 with
        // 4px top and bottom padding, the cell height is 4+54+4 = 62px.
        int initialPadding = (int)(27.0f * res.getDisplayMetrics().density);
        int itemHeight = dummyPad.top + initialPadding + dummyPad.bottom;
        int itemWidth = dummyPad.left + initialPadding + dummyPad.right;

        yPicker.getLayoutParams().width = itemWidth;
        // The gallery is one cell wide and two cells tall.
        yPicker.getLayoutParams().height = itemHeight * 2;

        yPicker.setAdapter(new GalleryPickerAdapter(this, 1, 5, itemHeight));
    }
}
