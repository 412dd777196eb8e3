/*
 * Stores the float value under the name the key evaluates to, via Actioner.putFloat; a null target
 * or null name stores nothing.
 */
package com.prinedex.theme.sskin.action;

class SetFloatPropertyAction extends StringFloatVoidAction {
    @Override
    protected void execute(ActionHost target) {
        if (target != null) {
            String variable = Function.stringValueOf(key, target);
            
            if (variable != null) {
                Actioner.putFloat(variable, Function.floatValueOf(value, target));
            }
        }
    }
}
