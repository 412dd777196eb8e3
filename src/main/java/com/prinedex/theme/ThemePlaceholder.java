/*
 * Empty class with no fields or methods.
 */
package com.prinedex.theme;

class ThemePlaceholder {
	
}
