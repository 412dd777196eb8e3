/*
 * Sends the column number picked in a gallery to the preference's grid preview and redraws it.
 */
package com.prinedex.slauncher.usersettings;

import android.view.View;

import com.prinedex.tiffany.widget.TFOnItemSelectedListener;
import com.prinedex.tiffany.widget.TFAdapterView;

class GridColumnListener implements TFOnItemSelectedListener {
    final GridPreference preference;

    GridColumnListener(GridPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemSelected(TFAdapterView parent, View view, int pos, long id) {
        // Unboxing assumes the adapter item is a non-null Integer.
        int column = (Integer) parent.getAdapter().getItem(pos);
        // If the preview is absent, the selection is ignored; clearing the selection also leaves
        // the preview unchanged.
        if (preference.preview != null) {
            preference.preview.setColumn(column);
            preference.preview.invalidate();
        }
    }

    @Override
    public void onNothingSelected(TFAdapterView parent) {
    }
}
