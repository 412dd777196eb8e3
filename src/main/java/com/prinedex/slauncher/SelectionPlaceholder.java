/*
 * Declares an empty class with no fields or methods.
 */
package com.prinedex.slauncher;

class SelectionPlaceholder {
}
