/*
 * Child-access contract for a container of pages: look up, count and remove child views.
 */
package com.prinedex.slauncher;

import android.view.View;

interface PageContainer {

	public abstract int indexOfChild(View view);

	public abstract View getChildAt(int i);

	public abstract void removeAllChildren();

	public abstract void removeChildAt(int i);

	public abstract int getPageChildCount();
}
