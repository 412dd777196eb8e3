/*
 * True when the left long operand is strictly less than the right.
 */
package com.prinedex.theme.sskin.action;

class LongLess extends Long2BooleanFunction {
    @Override
    public boolean computeBoolean(ActionHost host) {
        return Function.longValueOf(left,host) < Function.longValueOf(right,host);
    }
}
