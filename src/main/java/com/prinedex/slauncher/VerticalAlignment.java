/*
 * Three vertical placement choices: top, middle or bottom.
 */
package com.prinedex.slauncher;

enum VerticalAlignment {
    TOP,
    MIDDLE,
    BOTTOM
}
