/*
 * Divides in float and truncates toward zero, so 7 and 2 give 3, and -7 and 2 give -3.
 */
package com.prinedex.theme.sskin.action;

class LongDivide extends Long2LongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return (long)(Function.longValueOf(left,host) / (float)Function.longValueOf(right,host));
    }
}
