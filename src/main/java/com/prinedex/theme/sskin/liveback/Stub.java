/*
 * Declares an empty package-private class with no members.
 */
package com.prinedex.theme.sskin.liveback;

class Stub {
}
