/*
 * Evaluates the operand to a name and returns Actioner.getLong for it; a null host or a null name
 * yields 0.
 */
package com.prinedex.theme.sskin.action;

class StringToLong extends OneOperandLongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        long ret = 0;
        if(host != null) {
            String name = Function.stringValueOf(operand,host);
            if(name != null) {
                ret = Actioner.getLong(name);
            }
        }
        return ret;
    }
}
