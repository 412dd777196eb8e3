/*
 * List item click callback for the theme detail screen; item clicks run no action, whatever the
 * position.
 */
package com.prinedex.theme;

import android.view.View;
import android.widget.AdapterView;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeDetailActivity activity;

    DetailItemClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
