/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prinedex.theme.sskin.liveback;

class EmptyObjectType {
}
