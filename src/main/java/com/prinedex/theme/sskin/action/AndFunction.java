/*
 * Evaluates a logical AND of two boolean operands; both operands are always evaluated before they
 * are combined, with no short-circuit.
 */
package com.prinedex.theme.sskin.action;

class AndFunction extends Boolean2BooleanFunction
{
	AndFunction()
	{
		super();
	}

	@Override
	public boolean computeBoolean(final ActionHost host) 
	{
		final boolean firstValue = booleanValueOf(operand1, host);
		final boolean secondValue = Function.booleanValueOf(operand2, host);
		return firstValue && secondValue;
	}
}
