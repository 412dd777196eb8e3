/*
 * True when both long operands evaluate to the same value for the host.
 */
package com.prinedex.theme.sskin.action;

class LongEqual extends Long2BooleanFunction {
    @Override
    public boolean computeBoolean(ActionHost host) {
        return Function.longValueOf(left,host) == Function.longValueOf(right,host);
    }
}
