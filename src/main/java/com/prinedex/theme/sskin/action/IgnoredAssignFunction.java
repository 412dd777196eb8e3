/*
 * parse consumes the syntax through the next closing parenthesis and then continues with the
 * superclass parse; execute does nothing.
 */
package com.prinedex.theme.sskin.action;

class IgnoredAssignFunction extends DelegatingOperand {
    @Override
    protected boolean parse(StringBuffer syntax) {
        syntax.delete(0,syntax.indexOf(")") + 1);
        return super.parse(syntax);
    }

    @Override
    protected void execute(ActionHost host) {
    }
}
