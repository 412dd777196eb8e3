/*
 * Lets an object supply a display title as a CharSequence on request.
 */
package com.prinedex.slauncher;

public abstract interface TitleProvider {
	public abstract CharSequence getTitle();
}
