/*
 * Evaluates two string operands, finds the host's child named by the first, and returns that
 * child's getIndex for the second when the child is a ThemeHost. Any null value, missing child or
 * other type yields 0.
 */
package com.prinedex.theme.sskin.action;

class VariableLookup extends TwoOperandLongFunction {
    @Override
    protected long computeLong(ActionHost host) {
        String prefix = Function.stringValueOf(left,host);
        String target = Function.stringValueOf(right,host);
        if(prefix != null && target != null) {
            ActionHost child = host.getChild(prefix);
            return (child != null && child instanceof ThemeHost) ? ((ThemeHost)child).getIndex(target) : 0;
        }
        return 0;
    }
}
