/*
 * Returns the height of the host's child named by the operand, or -1 when the name is null or no
 * child matches.
 */
package com.prinedex.theme.sskin.action;

class GetHeight extends OneOperandLongFunction {
    GetHeight() {}

    @Override
    protected long computeLong(ActionHost host) {
        ActionHost target = null;
        String name = Function.stringValueOf(operand,host);
        if(name != null) {
            target = host.getChild(name);
        }
        return (target != null) ? target.getHeight() : -1;
    }
}
