/*
 * Parses the single boolean operand of a one-argument boolean function, then the closing ')' and
 * any ';' chain.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class BooleanBooleanFunction extends BooleanFunction {
	protected Function operand;
	
	@Override
	protected boolean parse(final StringBuffer b) {
		final Function f = Function.parseFunction(b);
		if (isBooleanOperand(f)) {
			operand = f;
		} else {
			LivebackDebug.debugComponent("[BooleanBooleanFunction.parse]operand parse error");
			return false;
		}
		
		// Everything up to and including the first remaining ')' is dropped.
		int index = b.indexOf(")");
		if (index >= 0) {
			b.delete(0, index + 1);
		} else {
			return false;
		}
		
		return super.parse(b);
	}
}
