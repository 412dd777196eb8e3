/*
 * Declares an empty public class with no fields or methods.
 */
package com.prinedex.slauncher;

public class LauncherHelper {
}
