/*
 * Returns the screen width of the target's child named by the string operand, or -1 when the name
 * is null or no child matches.
 */
package com.prinedex.theme.sskin.action;

class GetObjectWidthFunction extends OneOperandLongFunction {
    @Override
    protected long computeLong(ActionHost target) {
        ActionHost objectActionHost = null;
        String string = Function.stringValueOf(operand, target);

        if (string != null) {
        	objectActionHost = target.getChild(string);
        }
        
        return (objectActionHost != null ? objectActionHost.getScreenWidth() : -1);
    }
}
