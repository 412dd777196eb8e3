/*
 * Mutable holder that starts with an empty map, a count of zero and an empty label.
 */
package com.prinedex.theme.sskin;

import java.util.HashMap;

class ThemeStateHolder
{
	public HashMap entries;
	public int count;
	public String label;

	public ThemeStateHolder()
	{
		entries = new HashMap();
		count = 0;
		label = "";
	}
	
}
