/*
 * Divides left by right in float, so a zero divisor gives infinity or NaN; a null host yields 0.
 */
package com.prinedex.theme.sskin.action;

class FloatDivide extends Float2FloatFunction {
    @Override
    protected float computeFloat(ActionHost host) {
        return host == null ? 0 : (Function.floatValueOf(left,host) / Function.floatValueOf(right,host));
    }
}
