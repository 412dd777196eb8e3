/*
 * String suffixes naming eleven shortcut categories, each starting with an underscore.
 */
package com.prinedex.slauncher;

public class ShortcutTypes {
	public static final String phoneSuffix = "_phone";
	public static final String contactSuffix = "_contact";
	public static final String mmsSuffix = "_mms";
	public static final String gallerySuffix = "_gallery";
	public static final String cameraSuffix = "_camera";
	public static final String browserSuffix = "_browser";
	public static final String calendarSuffix = "_calendar";
	public static final String musicSuffix = "_music";
	public static final String emailSuffix = "_email";
	public static final String settingSuffix = "_setting";
	public static final String clockSuffix = "_clock";
	
	/**
	 * Holds all eleven suffixes in the order declared above; a new suffix constant appears in this
	 * array only if it is also added here.
	 */
	public static final String[] allSuffixes = { phoneSuffix, contactSuffix, mmsSuffix, gallerySuffix, cameraSuffix, 
		browserSuffix, calendarSuffix, musicSuffix, emailSuffix, settingSuffix, clockSuffix};
	
}
