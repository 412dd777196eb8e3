/*
 * Compares two string operands case-sensitively; if either evaluates to null, the result is false.
 */
package com.prinedex.theme.sskin.action;

class StringEqual extends TwoOperandBooleanFunction {
    @Override
    public boolean computeBoolean(ActionHost host) {
        String l = Function.stringValueOf(left,host);
        String r = Function.stringValueOf(right,host);
        return (l != null && r != null) ? l.equals(r) : false;
    }
}
