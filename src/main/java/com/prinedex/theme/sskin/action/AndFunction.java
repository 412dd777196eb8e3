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
		// Both operands are evaluated before the &&, so operand2 runs even when operand1 is false.
		final boolean v1 = booleanValueOf(operand1, host);
		final boolean v2 = Function.booleanValueOf(operand2, host);
		return v1 && v2;
	}
}
