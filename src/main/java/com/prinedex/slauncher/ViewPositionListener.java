/*
 * Callback reporting which child view was selected and at what position.
 */
package com.prinedex.slauncher;

import android.view.View;

public interface ViewPositionListener {
	
	public void onChildSelected(View view, int pos);

}
