/*
 * Renders the operand's long value in decimal; for example, -42 becomes "-42".
 */
package com.prinedex.theme.sskin.action;

class ToStringFunction extends LongStringFunction {
    @Override
    public String computeString(ActionHost target) {
        return Long.toString(Function.longValueOf(operand, target));
    }
}
