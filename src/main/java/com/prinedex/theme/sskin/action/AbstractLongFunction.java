/*
 * Base for functions that produce only a long. The string, boolean and float computations and
 * execute each throw IllegalAccessException, so a subclass supplies just computeLong, and any use
 * under another type fails when evaluated.
 */
package com.prinedex.theme.sskin.action;

public abstract class AbstractLongFunction extends Function {
    @Override
    protected String computeString(ActionHost host) throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    @Override
    protected boolean computeBoolean(ActionHost host) throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    @Override
    protected void execute(ActionHost host) throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    @Override
    protected float computeFloat(ActionHost host) throws IllegalAccessException {
        throw new IllegalAccessException();
    }

}
