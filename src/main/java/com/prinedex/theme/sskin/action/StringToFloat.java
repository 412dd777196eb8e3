/*
 * Evaluates the operand to a name and returns Actioner.getFloat for it; a null host or a null name
 * yields 0.
 */
package com.prinedex.theme.sskin.action;

class StringToFloat extends OneOperandFloatFunction {
    @Override
    protected float computeFloat(ActionHost host) {
        float ret = 0;
        if(host != null) {
            String name = Function.stringValueOf(operand,host);
            if(name != null) {
                ret = Actioner.getFloat(name);
            }
        }
        return ret;
    }
}
