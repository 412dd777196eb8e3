package com.prinedex.theme;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Cancel in the colour picker dialog: tells the hosting ColorPickerListener, with the colour the
 * dialog was opened with.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialogFragment fragment;

    CancelClickListener(ColorPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle data = new Bundle();
        data.putInt("color", fragment.getArguments().getInt("color"));
        ((ColorPickerListener) fragment.getActivity()).onPickCanceled(data);
    }
}
