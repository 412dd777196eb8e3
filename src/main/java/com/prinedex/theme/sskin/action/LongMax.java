/*
 * Returns the larger of the two long operands evaluated for the host.
 */
package com.prinedex.theme.sskin.action;

class LongMax extends Long2LongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return Math.max(Function.longValueOf(left,host),Function.longValueOf(right,host));
    }
}
