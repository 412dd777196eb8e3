/*
 * Base for functions whose only usable result is a string. Asking one for a long, boolean or
 * float, or calling execute, throws IllegalAccessException unless a subclass overrides that method
 * again, so subclasses supply computeString.
 */
package com.prinedex.theme.sskin.action;

public abstract class AbstractOperandFunction extends Function {
    @Override
    protected long computeLong(ActionHost target) throws IllegalAccessException {
        throw new IllegalAccessException();
    }
    
    @Override
    protected boolean computeBoolean(ActionHost target) throws IllegalAccessException {
        throw new IllegalAccessException();
    }
    
    @Override
    protected void execute(ActionHost target) throws IllegalAccessException {
        throw new IllegalAccessException();
    }
    
    @Override
    protected float computeFloat(ActionHost target) throws IllegalAccessException {
        throw new IllegalAccessException();
    }

}
