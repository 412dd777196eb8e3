/*
 * Parses a condition plus two action operands in the form "boolean, action, action)". The first is
 * checked with isBooleanOperand and the other two with isVoidOperand.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class BooleanVoid2VoidFunction extends DelegatingOperand {
	/**
	 * Set in order during parse; any operand not reached before a failure stays null.
	 */
	protected Function operand1;
	protected Function operand2;
	protected Function operand3;
	
	@Override
	protected boolean parse(final StringBuffer b) {
		Function f = Function.parseFunction(b);
		if (isBooleanOperand(f)) {
			operand1 = f;
		} else {
			LivebackDebug.debugComponent("[BooleanVoid2VoidFunction.parse]operand1 parse error");
			return false;
		}

		int index = b.indexOf(",");
		if (index >= 0) {
			b.delete(0, index + 1);
		} else {
			return false;
		}
		
		f = Function.parseFunction(b);
		if (isVoidOperand(f)) {
			operand2 = f;
		} else {
			LivebackDebug.debugComponent("[BooleanVoid2VoidFunction.parse]operand2 parse error");
			return false;
		}

		// The second ',' separates the two action operands. The search starts from whatever the
		// second operand's parse left in the buffer.
		index = b.indexOf(",");
		if (index >= 0) {
			b.delete(0, index + 1);
		} else {
			return false;
		}

		f = Function.parseFunction(b);
		if (isVoidOperand(f)) {
			operand3 = f;
		} else {
			LivebackDebug.debugComponent("[BooleanVoid2VoidFunction.parse]operand3 parse error");
			return false;
		}

		// A missing ')' fails the whole parse.
		index = b.indexOf(")");
		if (index >= 0) {
			b.delete(0, index + 1);
		} else {
			return false;
		}
		
		return super.parse(b);
	}
}
