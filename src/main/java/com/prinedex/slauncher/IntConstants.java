/*
 * Holds named int constants: zero, one, Integer.MAX_VALUE and a default of zero.
 */
package com.prinedex.slauncher;

public class IntConstants {
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_MAX_INT = 2147483647;
	public static final int VALUE_DEFAULT = 0;
}
