/*
 * Evaluates the operand to a child name and returns that child's getName when it is an ImageHost.
 * A null host, a null name, a missing child or any other type yields null.
 */
package com.prinedex.theme.sskin.action;

class VariableString extends OneOperandStringFunction {
    @Override
    protected String computeString(ActionHost host) {
        String ret = null;
        if(host != null) {
            String name = Function.stringValueOf(operand,host);
            if(name != null) {
                ActionHost child = host.getChild(name);
                ret = (child == null) ? null :(child instanceof ImageHost) ? ((ImageHost)child).getName() : null;
            }
        }
        return ret;
    }
}
