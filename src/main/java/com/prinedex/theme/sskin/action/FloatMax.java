/*
 * Returns the larger of the two float operands; a null host yields 0 without evaluating them.
 */
package com.prinedex.theme.sskin.action;

class FloatMax extends Float2FloatFunction {
    @Override
    protected float computeFloat(ActionHost host) {
        return host == null ? 0 : Math.max(Function.floatValueOf(left,host),Function.floatValueOf(right,host));
    }
}
