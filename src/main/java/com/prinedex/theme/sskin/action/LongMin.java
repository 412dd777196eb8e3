/*
 * Returns the smaller of the two long operands evaluated for the host.
 */
package com.prinedex.theme.sskin.action;

class LongMin extends Long2LongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return Math.min(Function.longValueOf(left,host),Function.longValueOf(right,host));
    }
}
