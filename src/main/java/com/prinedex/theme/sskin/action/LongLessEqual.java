/*
 * True when the left long operand is less than or equal to the right.
 */
package com.prinedex.theme.sskin.action;

class LongLessEqual extends Long2BooleanFunction {
    @Override
    public boolean computeBoolean(ActionHost host) {
        return Function.longValueOf(left,host) <= Function.longValueOf(right,host);
    }
}
