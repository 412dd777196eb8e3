/*
 * Evaluates the operand to a name and returns Actioner.getString for it; a null host or a null
 * name yields null.
 */
package com.prinedex.theme.sskin.action;

class StringToString extends OneOperandStringFunction {
    @Override
    protected String computeString(ActionHost host) {
        String ret = null;
        if(host != null) {
            String name = Function.stringValueOf(operand,host);
            if(name != null) {
                ret = Actioner.getString(name);
            }
        }
        return ret;
    }
}
