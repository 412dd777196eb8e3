/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.prinedex.slauncher;

public class EmptyHolder {

}
