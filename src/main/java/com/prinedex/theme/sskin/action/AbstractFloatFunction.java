/*
 * Base for functions that produce only a float. The long, boolean and string computations and
 * execute each throw IllegalAccessException, so a subclass supplies just computeFloat, and any use
 * under another type fails when evaluated.
 */
package com.prinedex.theme.sskin.action;

public abstract class AbstractFloatFunction extends Function {
    @Override
    protected long computeLong(ActionHost host) throws IllegalAccessException {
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
    protected String computeString(ActionHost host) throws IllegalAccessException {
        throw new IllegalAccessException();
    }

}
