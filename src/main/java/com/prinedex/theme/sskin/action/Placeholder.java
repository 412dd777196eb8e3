/*
 * An empty package-private class with no fields or methods.
 */
package com.prinedex.theme.sskin.action;

class Placeholder {
}
