/*
 * Multiplies the two long operands; overflow wraps as in Java long arithmetic.
 */
package com.prinedex.theme.sskin.action;

class LongMultiply extends Long2LongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return Function.longValueOf(left,host) * Function.longValueOf(right,host);
    }
}
