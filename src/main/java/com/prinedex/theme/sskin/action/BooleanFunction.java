/*
 * Base for functions that yield only a boolean: every non-boolean entry point throws
 * IllegalAccessException, which the Function evaluate and run wrappers turn into a default value
 * or a no-op.
 */
package com.prinedex.theme.sskin.action;

public abstract class BooleanFunction extends Function {
	@Override
	protected long computeLong(ActionHost host) throws IllegalAccessException {
		throw new IllegalAccessException();
	}
	
	@Override
	protected String computeString(ActionHost host) throws IllegalAccessException {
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
