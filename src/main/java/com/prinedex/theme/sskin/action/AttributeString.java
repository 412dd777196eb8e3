/*
 * Evaluates the operand to a name, asks the host for the actioner with that name, and returns the
 * text of that actioner's owner when the owner is a LabelHost.
 */
package com.prinedex.theme.sskin.action;

class AttributeString extends OneOperandStringFunction {
    @Override
    protected String computeString(ActionHost host) {
        String ret = null;
        if(host != null) {
            String name = Function.stringValueOf(operand,host);
            if(name != null) {
                Actioner child = host.findActioner(name);
                ActionHost owner = (child == null) ? null : child.getOwner();
                // The result is null when no actioner matches, the actioner has no owner, or the
                // owner is not a label.
                ret = (owner == null) ? null : ((owner instanceof LabelHost) ? ((LabelHost)owner).getText() : null);
            }
        }
        return ret;
    }
}
