/*
 * Stores the boolean value under the name the key evaluates to, via Actioner.putBoolean; a null
 * target or null name stores nothing.
 */
package com.prinedex.theme.sskin.action;

class SetStringPropertyAction extends StringLongVoidAction {
    @Override
    protected void execute(ActionHost target) {
        if (target != null) {
            String variable = Function.stringValueOf(key, target);
            
            if (variable != null) {
                Actioner.putBoolean(variable, Function.booleanValueOf(value, target));
            }
        }
    }
}
