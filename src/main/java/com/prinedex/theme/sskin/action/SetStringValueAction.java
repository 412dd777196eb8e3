/*
 * Stores the string value under the name the key evaluates to, via Actioner.putString; a null
 * target or null name stores nothing.
 */
package com.prinedex.theme.sskin.action;

class SetStringValueAction extends StringStringVoidAction {
    @Override
    protected void execute(ActionHost target) {
        if (target != null) {
            String variable = Function.stringValueOf(key, target);
            
            if (variable != null) {
                Actioner.putString(variable, Function.stringValueOf(value, target));
            }
        }
    }
}
