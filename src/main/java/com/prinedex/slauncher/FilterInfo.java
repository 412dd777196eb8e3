/*
 * Plain holder for a filter's drawable resource id and flag.
 */
package com.prinedex.slauncher;

public class FilterInfo {
	public int resourceId;
	public int flag;
}
