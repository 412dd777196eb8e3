/*
 * Returns the OR of two boolean operands; the second is not evaluated when the first is true.
 */
package com.prinedex.theme.sskin.action;

class LogicalOr extends Boolean2BooleanFunction {
    @Override
    public boolean computeBoolean(ActionHost host) {
        return Function.booleanValueOf(operand1,host) || Function.booleanValueOf(operand2,host);
    }
}
