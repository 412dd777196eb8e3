/*
 * Holder whose created value is the result of getPaint, which is null here.
 */
package com.prinedex.slauncher;

import android.graphics.Paint;

class PaintItem extends ThreadLocalHolder {

	/*package*/ PaintItem() {

	}
	
	@Override
	protected Object create() {
		return getPaint();
	}
	
	protected Paint getPaint(){
		return null;
	}

}
