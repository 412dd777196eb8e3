/*
 * Holder whose created value is a new empty Rect on each create call.
 */
package com.prinedex.slauncher;

import android.graphics.Rect;

class RectItem extends ThreadLocalHolder {

	/*package*/ RectItem() {

	}
	
	@Override
	protected Object create() {
		return createRect();
	}
	
	protected Rect createRect(){
		return new Rect();
	}

}
