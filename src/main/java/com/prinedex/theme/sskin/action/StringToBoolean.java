/*
 * Evaluates the operand to a name and returns Actioner.getBoolean for it; a null host or a null
 * name yields false.
 */
package com.prinedex.theme.sskin.action;

class StringToBoolean extends OneOperandBooleanFunction {
    @Override
    protected boolean computeBoolean(ActionHost host) {
        boolean ret = false;
        if(host != null) {
            String name = Function.stringValueOf(operand,host);
            if(name != null) {
                ret = Actioner.getBoolean(name);
            }
        }
        return ret;
    }
}
