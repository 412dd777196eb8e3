/*
 * The remainder keeps the left operand's sign, so -7 and 3 give -1; a zero divisor throws
 * ArithmeticException.
 */
package com.prinedex.theme.sskin.action;

class LongModulo extends Long2LongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return Function.longValueOf(left,host) % Function.longValueOf(right,host);
    }
}
