/*
 * Evaluates the operand to a name, finds the matching Actioner through the target and returns its
 * stateValue. A null target, a null name or no matching Actioner gives null.
 */
package com.prinedex.theme.sskin.action;

class GetStringPropertyFunction extends OneOperandStringFunction {
    @Override
    protected String computeString(ActionHost target) {
        String variable;
        Actioner action;
        String string = null;
        
        if (target != null) {
            variable = Function.stringValueOf(operand, target);
            if (variable != null) {
                action = target.findActioner(variable);
                if (action != null) {
                	string = action.stateValue;
                }
            }
        }

        return string;
    }
}
