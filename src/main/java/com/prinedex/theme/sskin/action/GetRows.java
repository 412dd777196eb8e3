/*
 * Looks up the host's child named by the operand and returns its getAngle value when that child is
 * a GridHost; otherwise it returns -1.
 */
package com.prinedex.theme.sskin.action;

class GetRows extends OneOperandLongFunction {
    GetRows() {}

    @Override
    protected long computeLong(ActionHost host) {
        ActionHost target = null;
        String name = Function.stringValueOf(operand,host);
        if(name != null) {
            target = host.getChild(name);
        }
        return (target == null || !(target instanceof GridHost)) ? -1 : ((GridHost)target).getAngle();
    }
}
