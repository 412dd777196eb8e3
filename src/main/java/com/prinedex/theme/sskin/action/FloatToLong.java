/*
 * Casts the float operand to long, truncating toward zero, so -2.7 gives -2; a null host yields 0.
 */
package com.prinedex.theme.sskin.action;

class FloatToLong extends FloatLongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        return host == null ? 0 : (long)Function.floatValueOf(operand,host);
    }
}
