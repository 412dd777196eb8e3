/*
 * Subtracts the right long operand from the left; overflow wraps as in Java long arithmetic.
 */
package com.prinedex.theme.sskin.action;

class LongSubtract extends Long2LongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return Function.longValueOf(left,host) - Function.longValueOf(right,host);
    }
}
