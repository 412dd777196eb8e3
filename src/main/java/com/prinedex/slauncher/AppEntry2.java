/*
 * Holds a label plus a position and type, both -1 until assigned.
 */
package com.prinedex.slauncher;

class AppEntry2 {
    public String label;
    public int position = -1;
    public int type = -1;
}
