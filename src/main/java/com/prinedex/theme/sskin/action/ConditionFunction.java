/*
 * Runs one of two action operands, together with its chain, depending on the boolean operand; a
 * null host runs neither.
 */
package com.prinedex.theme.sskin.action;

class ConditionFunction extends BooleanVoid2VoidFunction
{
	ConditionFunction()
	{
		super();
	}

	@Override
	protected void execute(final ActionHost host)
	{
		if (host == null) {
			return;
		}
		if (booleanValueOf(operand1, host)) {
			operand2.run(host);
		} else {
			operand3.run(host);
		}
	}

}
