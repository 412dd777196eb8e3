/*
 * Base for side-effecting operands that chain to a following function. Each typed computation
 * first runs execute against the target, then returns the value of the inherited next function
 * evaluated on the same target. Without a next function there is no value to return, so every
 * typed computation throws IllegalAccessException and execute is not run.
 */
package com.prinedex.theme.sskin.action;

public abstract class DelegatingOperand extends Function {
    @Override
    protected long computeLong(ActionHost target) throws IllegalAccessException {
        if (next == null) {
            throw new IllegalAccessException();
        } else {
            execute(target);
            return next.evaluateLong(target);
        }
    }
  
    @Override
    protected boolean computeBoolean(ActionHost target) throws IllegalAccessException {
        if (next == null) {
            throw new IllegalAccessException();
        } else {
            execute(target);
            return next.evaluateBoolean(target);
        }
    }

    @Override
    protected String computeString(ActionHost target) throws IllegalAccessException {
        if (next == null) {
            throw new IllegalAccessException();
        } else {
            execute(target);
            return next.evaluateString(target);
        }
    }

    @Override
    protected float computeFloat(ActionHost target) throws IllegalAccessException {
        if (next == null) {
            throw new IllegalAccessException();
        } else {
            execute(target);
            return next.evaluateFloat(target);
        }
    }
}
