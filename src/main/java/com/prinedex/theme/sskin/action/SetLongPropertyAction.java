/*
 * Stores the long value under the name the key evaluates to, via Actioner.putLong; a null target
 * or null name stores nothing.
 */
package com.prinedex.theme.sskin.action;

class SetLongPropertyAction extends LongVoidAction {
    @Override
    protected void execute(ActionHost target) {
        if (target != null) {
            String variable = Function.stringValueOf(key, target);
            
            if (variable != null) {
                Actioner.putLong(variable, Function.longValueOf(value, target));
            }
        }
    }
}
