/*
 * Parses the two comma-separated boolean operands of a two-argument boolean function and keeps
 * them for subclasses to evaluate.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class Boolean2BooleanFunction extends BooleanFunction {
	protected Function operand1;
	protected Function operand2;
	
	@Override
	protected boolean parse(final StringBuffer b) {
		Function f = Function.parseFunction(b);
		if (isBooleanOperand(f)) {
			operand1 = f;
		} else {
			LivebackDebug.debugComponent("[Boolean2BooleanFunction.parse]operand1 parse error");
			return false;
		}

		// Each separator is found by searching the rest of the buffer and deleting through it. A
		// missing ',' or ')' fails the parse.
		int index = b.indexOf(",");
		if (index >= 0) {
			b.delete(0, index + 1);
		} else {
			return false;
		}
		
		f = Function.parseFunction(b);
		if (isBooleanOperand(f)) {
			operand2 = f;
		} else {
			LivebackDebug.debugComponent("[Boolean2BooleanFunction.parse]operand2 parse error");
			return false;
		}

		index = b.indexOf(")");
		if (index >= 0) {
			b.delete(0, index + 1);
		} else {
			return false;
		}
		
		return super.parse(b);
	}
}
