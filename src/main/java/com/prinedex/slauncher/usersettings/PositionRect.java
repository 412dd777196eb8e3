/*
 * Mutable holder for a position x, y and the bounds xMin, xMax, yMin, yMax, with copying,
 * field-by-field equality and a debug string.
 */
package com.prinedex.slauncher.usersettings;

public class PositionRect {
    int x;
    int y;
    int xMin;
    int xMax;
    int yMin;
    int yMax;

    public PositionRect() {
    }

    /**
     * Copy constructor: all six int fields are copied, so later changes to either object do not
     * affect the other.
     */
    public PositionRect(PositionRect src) {
        copyFrom(src);
    }

    public void copyFrom(PositionRect src) {
        x = src.x;
        y = src.y;
        xMin = src.xMin;
        xMax = src.xMax;
        yMin = src.yMin;
        yMax = src.yMax;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Equal only to another PositionRect whose six fields all match; null or any other type
        // gives false.
        if (o instanceof PositionRect) {
            PositionRect other = (PositionRect) o;
            if ((x == other.x) && (y == other.y) && (xMin == other.xMin)
                    && (xMax == other.xMax) && (yMin == other.yMin)
                    && (yMax == other.yMax)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prefixes Object's class name and identity hash before the fields.
        sb.append(super.toString());
        sb.append(" x=" + x);
        sb.append(" y=" + y);
        sb.append(" xMin=" + xMin);
        sb.append(" xMax=" + xMax);
        sb.append(" yMin=" + yMin);
        sb.append(" yMax=" + yMax);
        return sb.toString();
    }
}
