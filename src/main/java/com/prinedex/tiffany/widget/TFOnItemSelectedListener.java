package com.prinedex.tiffany.widget;

import android.view.View;

/**
 * Told when the selected item of a TFAdapterView changes, or when nothing is selected any more.
 */
public interface TFOnItemSelectedListener {
    void onItemSelected(TFAdapterView parent, View view, int position, long id);

    void onNothingSelected(TFAdapterView parent);
}
