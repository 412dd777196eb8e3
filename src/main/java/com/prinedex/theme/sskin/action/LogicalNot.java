/*
 * Returns the negation of the single boolean operand, evaluated for the host.
 */
package com.prinedex.theme.sskin.action;

class LogicalNot extends BooleanBooleanFunction {
    @Override
    public boolean computeBoolean(ActionHost host) {
        return !Function.booleanValueOf(operand,host);
    }
}
