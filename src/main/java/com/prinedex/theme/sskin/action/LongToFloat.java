/*
 * Widens the long operand to float, which loses precision above 2^24; a null host yields 0.
 */
package com.prinedex.theme.sskin.action;

class LongToFloat extends LongFloatFunction {
    @Override
    protected float computeFloat(ActionHost host) {
        return host == null ? 0 : (float)Function.longValueOf(operand,host);
    }
}
