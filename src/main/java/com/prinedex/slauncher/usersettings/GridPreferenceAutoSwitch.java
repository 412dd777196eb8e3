/*
 * Adds saving and restoring of the in-dialog gallery selection to GridPreference across
 * instance-state saves such as rotation. The galleries' own state saving is turned off, so this
 * class alone decides what comes back. Saved values are stored in portrait axis order: x and y are
 * swapped when saving from landscape and swapped again when restoring into landscape.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.prinedex.slauncher.AppsUtil;

public class GridPreferenceAutoSwitch extends GridPreference {
    /**
     * Records whether the dialog was created in landscape; read only in onSaveInstanceState.
     */
    boolean swapAxes;
    /**
     * True from dialog view creation until the dialog closes; only then are picker values saved or
     * restored.
     */
    boolean inDialog;

    static final String KEY_X = "GridPrefenceAutoSwitch.KeyX";
    static final String KEY_Y = "GridPrefenceAutoSwitch.KeyY";
    static final String KEY_SUPER = "GridPrefenceAutoSwitch.KeySuper";

    public GridPreferenceAutoSwitch(Context context) {
        this(context, null);
    }

    public GridPreferenceAutoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPreferenceAutoSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();

        inDialog = true;
        // This keeps the galleries from restoring their own positions, which would use the wrong
        // axis after a rotation.
        xPicker.setSaveEnabled(false);
        yPicker.setSaveEnabled(false);
        xPicker.setSaveFromParentEnabled(false);
        yPicker.setSaveFromParentEnabled(false);
        swapAxes = AppsUtil.isLandscape(getContext());

        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        inDialog = false;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        // The parent is called first because DialogPreference reopens a showing dialog here. That
        // runs onCreateDialogView, which sets inDialog and creates the pickers used below.
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));

        if (inDialog) {
            int x = bundle.getInt(KEY_X);
            int y = bundle.getInt(KEY_Y);
            // Example: x=4, y=5 saved in portrait and restored in landscape give x=5, y=4.
            if (AppsUtil.isLandscape(getContext())) {
                int temp = x;
                x = y;
                y = temp;
            }

            settings.x = x;
            settings.y = y;
            xPicker.setSelection(settings.x - (Integer)xPicker.getAdapterItem(0));
            yPicker.setSelection(settings.y - (Integer)yPicker.getAdapterItem(0));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER, state);

        if (inDialog) {
            int x, y;
            // This reverses the value-to-position mapping: position plus the first adapter item
            // gives the value.
            x = xPicker.getSelectedItemPosition() + (Integer)xPicker.getAdapterItem(0);
            y = yPicker.getSelectedItemPosition() + (Integer)yPicker.getAdapterItem(0);
            // Example: in landscape with picked x=5 and y=4, the stored values are x=4 and y=5,
            // which is portrait order.
            if (swapAxes) {
                int temp = x;
                x = y;
                y = temp;
            }
            bundle.putInt(KEY_X, x);
            bundle.putInt(KEY_Y, y);
        }

        return bundle;
    }
}
