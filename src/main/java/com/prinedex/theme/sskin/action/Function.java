/*
 * Parses action text into a tree of function nodes and evaluates it against an ActionHost.
 * parseFunction picks a node type by keyword prefix, strips the prefix and lets the node's parse
 * consume its operands and closing ')'; Function.parse then links any ';'-separated successor into
 * next. Values are read through the evaluate methods, which turn an IllegalAccessException from a
 * compute method into 0, null, false or 0f, while run executes a node and then its chain. The
 * static operand checks and value helpers let parent nodes validate and read operands of each
 * type.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

public abstract class Function {
	/**
	 * Successor in a ';' chain, set only by parse. run follows it, the evaluate methods ignore it,
	 * and the operand checks use it to judge a DelegatingOperand chain by its last node.
	 */
	protected Function next = null;
	
	/**
	 * Returns computeLong's result, or 0 when the node throws IllegalAccessException, as
	 * BooleanFunction does for every non-boolean request.
	 */
	public long evaluateLong(final ActionHost host) {
		long value = 0;
		try {
			value = computeLong(host);
		} catch (IllegalAccessException e) {
			;
		}
		return value;
	}

	/**
	 * Same pattern as evaluateLong, with null as the fallback value.
	 */
	public String evaluateString(final ActionHost host) {
		String value = null;
		try {
			value = computeString(host);
		} catch (IllegalAccessException e) {
			;
		}
		return value;
	}

	/**
	 * Falls back to false, so a node that cannot produce a boolean reads as false.
	 */
	public boolean evaluateBoolean(final ActionHost host) {
		boolean value = false;
		try {
			value = computeBoolean(host);
		} catch (IllegalAccessException e) {
			;
		}
		return value;
	}

	/**
	 * Runs this node and then, recursively, each node in its chain; if execute throws
	 * IllegalAccessException, the rest of the chain is skipped. For example, in a chain A;B;C
	 * where B is a BooleanFunction, A runs, then B throws inside its own run, so C never runs, and
	 * A's run still completes normally.
	 */
	public void run(final ActionHost host) {
		try {
			execute(host);
			if (next != null) {
				next.run(host);
			}
		} catch (IllegalAccessException e) {
			;
		}
	}

	/**
	 * Falls back to 0f on IllegalAccessException.
	 */
	public float evaluateFloat(final ActionHost host) {
		float value = 0f;
		try {
			value = computeFloat(host);
		} catch (IllegalAccessException e) {
			;
		}
		return value;
	}

	/**
	 * Each compute method throws IllegalAccessException when the node cannot produce that type;
	 * code that calls them directly, outside the evaluate and run wrappers, has to handle the
	 * checked exception.
	 */
	protected abstract long computeLong(final ActionHost host)
			throws IllegalAccessException;

	protected abstract String computeString(final ActionHost host)
			throws IllegalAccessException;

	protected abstract boolean computeBoolean(final ActionHost host)
			throws IllegalAccessException;

	protected abstract void execute(final ActionHost host)
			throws IllegalAccessException;

	protected abstract float computeFloat(final ActionHost host)
			throws IllegalAccessException;

	// A ';' chains another function that runs after this one.
	protected boolean parse(final StringBuffer buffer) {
		// A trailing ';' with nothing after it is consumed and accepted, leaving next null. A ';'
		// followed by text that parseFunction rejects fails the parse. Text that does not start
		// with ';' stays in the buffer, and the parse still succeeds.
		if (buffer.length() > 0 && buffer.charAt(0) == ';') {
			buffer.delete(0, 1);
			if (buffer.length() > 0) {
				next = parseFunction(buffer);
				if (next == null) {
					return false;
				}
			}
		}
		return true;
	}
	
	// Anything without a known keyword is parsed as a constant.
	public static Function parseFunction(final StringBuffer buffer) {
		// The whole remaining text is copied once, for prefix tests only; each branch then deletes
		// its prefix from the buffer itself. Every keyword ends in '(', so "LT(" does not match
		// "LTE(", "PLUS(" does not match "PLUSF(" and "EQ(" does not match "EQUAL(". Because of
		// this, the order of longer and shorter keywords does not change which branch is taken.
		final String function = buffer.toString();
		int index;
		Function f;
		// Pattern shared by every keyword branch: log the creation, strip the keyword and its '(',
		// and return the node only if its parse succeeds. Otherwise control falls to the final
		// return null.
		if (function.startsWith("RANDOM(")) {
			index = "RANDOM(".length();
			LivebackDebug.debugComponent("[getFunction]RandomFunction creation");
			f = new RandomLongFunction();
			// delete returns the same StringBuffer, so the node parses the shortened buffer and
			// consumes it in place, and the caller sees what is left.
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("PLUS(")) {
			index = "PLUS(".length();
			LivebackDebug.debugComponent("[getFunction]PlusFunction creation");
			f = new LongAdd();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MINUS(")) {
			index = "MINUS(".length();
			LivebackDebug.debugComponent("[getFunction]MinusFunction creation");
			f = new LongSubtract();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MULTI(")) {
			index = "MULTI(".length();
			LivebackDebug.debugComponent("[getFunction]MultiFunction creation");
			f = new LongMultiply();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("DIV(")) {
			index = "DIV(".length();
			LivebackDebug.debugComponent("[getFunction]DivFunction creation");
			f = new LongDivide();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MOD(")) {
			// Strips four characters, which is also the length of "MOD(", so the whole prefix is
			// removed.
			index = "DIV(".length();
			LivebackDebug.debugComponent("[getFunction]ModFunction creation");
			f = new LongModulo();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("TOUCHX(")) {
			index = "TOUCHX(".length();
			LivebackDebug.debugComponent("[getFunction]TouchXFunction creation");
			f = new GetObjectWidthFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("TOUCHY(")) {
			index = "TOUCHY(".length();
			LivebackDebug.debugComponent("[getFunction]TouchYFunction creation");
			f = new GetObjectHeightFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("CURRENTX(")) {
			index = "CURRENTX(".length();
			LivebackDebug.debugComponent("[getFunction]CurrentXFunction creation");
			f = new GetWidth();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("CURRENTY(")) {
			index = "CURRENTY(".length();
			LivebackDebug.debugComponent("[getFunction]CurrentYFunction creation");
			f = new GetHeight();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("WIDTH(")) {
			index = "WIDTH(".length();
			LivebackDebug.debugComponent("[getFunction]WidthFunction creation");
			f = new GetObjectLengthFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("HEIGHT(")) {
			index = "HEIGHT(".length();
			LivebackDebug.debugComponent("[getFunction]HeightFunction creation");
			f = new GetOffsetY();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("CURRENTALPHA(")) {
			index = "CURRENTALPHA(".length();
			LivebackDebug.debugComponent("[getFunction]CurrentAlphaFunction creation");
			f = new GetColumns();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("CURRENTANGLE(")) {
			index = "CURRENTANGLE(".length();
			LivebackDebug.debugComponent("[getFunction]CurrentAngleFunction creation");
			f = new GetRows();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("CURRENTSCALE(")) {
			index = "CURRENTSCALE(".length();
			LivebackDebug.debugComponent("[getFunction]CurrentScaleFunction creation");
			f = new GetCount();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("OBJECTCOUNT(")) {
			index = "OBJECTCOUNT(".length();
			LivebackDebug.debugComponent("[getFunction]ObjectCountFunction creation");
			f = new VariableLookup(); 
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MAX(")) {
			index = "MAX(".length();
			LivebackDebug.debugComponent("[getFunction]MaxFunction creation");
			f = new LongMax();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MIN(")) {
			index = "MIN(".length();
			LivebackDebug.debugComponent("[getFunction]MinFunction creation");
			f = new LongMin();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("NOT(")) {
			index = "NOT(".length();
			LivebackDebug.debugComponent("[getFunction]NotFunction creation");
			f = new LogicalNot();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("AND(")) {
			// Four characters are removed, the same length as "AND(".
			index = "NOT(".length();
			LivebackDebug.debugComponent("[getFunction]AndFunction creation");
			f = new AndFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("OR(")) {
			// Three characters are removed, the length of "OR(".
			index = 3;
			LivebackDebug.debugComponent("[getFunction]OrFunction creation");
			f = new LogicalOr();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("EQUAL(")) {
			index = "EQUAL(".length();
			LivebackDebug.debugComponent("[getFunction]EqualFunction creation");
			f = new StringEqual();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("LT(")) {
			index = "LT(".length();
			LivebackDebug.debugComponent("[getFunction]LTFunction creation");
			f = new LongLess();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("LTE(")) {
			index = "LTE(".length();
			LivebackDebug.debugComponent("[getFunction]LTEFunction creation");
			f = new LongLessEqual();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GT(")) {
			index = "GT(".length();
			LivebackDebug.debugComponent("[getFunction]GTFunction creation");
			f = new LongGreater();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GTE(")) {
			index = "GTE(".length();
			LivebackDebug.debugComponent("[getFunction]GTEFunction creation");
			f = new LongGreaterEqual();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("EQ(")) {
			index = "EQ(".length();
			LivebackDebug.debugComponent("[getFunction]EQFunction creation");
			f = new LongEqual();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("STATE(")) {
			index = "STATE(".length();
			LivebackDebug.debugComponent("[getFunction]StateFunction creation");
			f = new GetStringPropertyFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GETIMAGE(")) {
			index = "GETIMAGE(".length();
			LivebackDebug.debugComponent("[getFunction]GetImageFunction creation");
			f = new VariableString();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("TOSTRING(")) {
			index = "TOSTRING(".length();
			LivebackDebug.debugComponent("[getFunction]ToStringFunction creation");
			f = new ToStringFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("TEXT(")) {
			index = "TEXT(".length();
			LivebackDebug.debugComponent("[getFunction]GetTextFunction creation");
			f = new AttributeString();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("SETLVAR(")) {
			index = "SETLVAR(".length();
			LivebackDebug.debugComponent("[getFunction]SetLongValueFunction creation");
			f = new SetLongPropertyAction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GETLVAR(")) {
			index = "GETLVAR(".length();
			LivebackDebug.debugComponent("[getFunction]GetLongValueFunction creation");
			f = new StringToLong();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("SQRT(")) {
			index = "SQRT(".length();
			LivebackDebug.debugComponent("[getFunction]SqrtFunction creation");
			f = new SqrtFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("SETFVAR(")) {
			index = "SETFVAR(".length();
			LivebackDebug.debugComponent("[getFunction]SetFloatValueFunction creation");
			f = new SetFloatPropertyAction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GETFVAR(")) {
			index = "GETFVAR(".length();
			LivebackDebug.debugComponent("[getFunction]GetFloatValueFunction creation");
			f = new StringToFloat();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("L2F(")) {
			index = "L2F(".length();
			LivebackDebug.debugComponent("[getFunction]Long2FloatFunction creation");
			f = new LongToFloat();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("F2L(")) {
			index = "F2L(".length();
			LivebackDebug.debugComponent("[getFunction]FloatToLongFunction creation");
			f = new FloatToLong();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("PLUSF(")) {
			index = "PLUSF(".length();
			LivebackDebug.debugComponent("[getFunction]AddFloatFunction creation");
			f = new FloatAdd();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MINUSF(")) {
			index = "MINUSF(".length();
			LivebackDebug.debugComponent("[getFunction]MinusFloatFunction creation");
			f = new FloatSubtract();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MULTIF(")) {
			index = "MULTIF(".length();
			LivebackDebug.debugComponent("[getFunction]MultiFloatFunction creation");
			f = new FloatMultiply();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("DIVF(")) {
			index = "DIVF(".length();
			LivebackDebug.debugComponent("[getFunction]DivFloatFunction creation");
			f = new FloatDivide();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MINF(")) {
			index = "MINF(".length();
			LivebackDebug.debugComponent("[getFunction]MinFloatFunction creation");
			f = new FloatMin();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("MAXF(")) {
			index = "MAXF(".length();
			LivebackDebug.debugComponent("[getFunction]MaxFloatFunction creation");
			f = new FloatMax();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("CONDITION(")) {
			index = "CONDITION(".length();
			LivebackDebug.debugComponent("[getFunction]ConditionFunction creation");
			f = new ConditionFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("SETSVAR(")) {
			index = "SETSVAR(".length();
			LivebackDebug.debugComponent("[getFunction]SetStringValueFunction creation");
			f = new SetStringValueAction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GETSVAR(")) {
			index = "GETSVAR(".length();
			LivebackDebug.debugComponent("[getFunction]GetStringValueFunction creation");
			f = new StringToString();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("NULL(")) {
			index = "NULL(".length();
			LivebackDebug.debugComponent("[getFunction]NullFunction creation");
			f = new IgnoredAssignFunction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("SETBVAR(")) {
			index = "SETBVAR(".length();
			LivebackDebug.debugComponent("[getFunction]SetBooleanValueFunction creation");
			f = new SetStringPropertyAction();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else if (function.startsWith("GETBVAR(")) {
			index = "GETBVAR(".length();
			LivebackDebug.debugComponent("[getFunction]GetBooleanValueFunction creation");
			f = new StringToBoolean();
			if (f.parse(buffer.delete(0, index))) {
				return f;
			}
		} else {
			// No prefix is deleted here; ConstFunction's parse sees the text from its first
			// character and decides how much to consume.
			f = new ConstFunction();
			LivebackDebug.debugComponent("[getFunction]ConstFunction creation");
			if (f.parse(buffer)) {
				return f;
			}
		}
		// Reached only when the chosen node's parse returned false. Text already deleted from the
		// buffer is not put back, and the shown callers treat null as a parse error.
		return null;
	}
	
	/**
	 * True when the node yields a long and has no chain, or when it is a DelegatingOperand whose
	 * chain ends in such a node, judged recursively. A node that is not a DelegatingOperand but
	 * has a next never qualifies, and null gives false.
	 */
	static boolean isLongOperand(Function function) {
		boolean isLong = false;
		
		if (function != null) {
			if (function instanceof DelegatingOperand && function.next != null) {
				isLong = isLongOperand(function.next);
			} else if (function.next == null) {
				if (function instanceof AbstractLongFunction) {
					isLong = true;
				} else if (function instanceof ConstFunction && (((ConstFunction) function).isLong())) {
					isLong = true;
				}
			}
		}
		
		return isLong;
	}

	/**
	 * Any AbstractOperandFunction or ConstFunction without a chain counts as a string, with no
	 * check of the constant's content, so every unchained constant passes.
	 */
	static boolean isStringOperand(Function function) {
		boolean isString = false;
		
		if (function != null) {
			if (function instanceof DelegatingOperand && function.next != null) {
				isString = isStringOperand(function.next);
			} else if (function.next == null) {
				if (function instanceof AbstractOperandFunction || function instanceof ConstFunction) {
					isString = true;
				}
			}
		}
		
		return isString;
	}

	/**
	 * A BooleanFunction, or a ConstFunction whose isBoolean is true, qualifies; the
	 * DelegatingOperand chain rule of isLongOperand applies here too.
	 */
	static boolean isBooleanOperand(Function function) {
		boolean isBoolean = false;
		
		if (function != null) {
			if (function instanceof DelegatingOperand && function.next != null) {
				isBoolean = isBooleanOperand(function.next);
			} else if (function.next == null) {
				if (function instanceof BooleanFunction) {
					isBoolean = true;
				} else if (function instanceof ConstFunction && (((ConstFunction) function).isBoolean())) {
					isBoolean = true;
				}
			}
		}
		
		return isBoolean;
	}

	/**
	 * Only DelegatingOperand nodes count as actions: a lone one, or a chain of them judged by its
	 * last node, so a chain ending in a node that is not delegating fails. Since
	 * BooleanVoid2VoidFunction is a DelegatingOperand, a CONDITION node can itself be an action
	 * operand of another CONDITION.
	 */
	static boolean isVoidOperand(Function function) {
		boolean isVoid = false;
		
		if (function != null) {
			if (function instanceof DelegatingOperand && function.next != null) {
				isVoid = isVoidOperand(function.next);
			} else if (function.next == null) {
				if (function instanceof DelegatingOperand) {
					isVoid = true;
				}
			}
		}
		
		return isVoid;
	}

	
	/**
	 * Mirror of isLongOperand for AbstractFloatFunction nodes and float constants.
	 */
	static boolean isFloatOperand(Function function) {
		boolean isFloat = false;
		
		if (function != null) {
			if (function instanceof DelegatingOperand && function.next != null) {
				isFloat = isFloatOperand(function.next);
			} else if (function.next == null) {
				if (function instanceof AbstractFloatFunction) {
					isFloat = true;
				} else if (function instanceof ConstFunction && (((ConstFunction) function).isFloat())) {
					isFloat = true;
				}
			}
		}
		
		return isFloat;
	}

	/**
	 * Unlike the operand checks, this does not look at next: a DelegatingOperand is evaluated as
	 * itself, and any other kind, including null, yields -1.
	 */
	static long longValueOf(Function f, ActionHost host) {
		long value;
		
		if (f instanceof AbstractLongFunction || f instanceof DelegatingOperand) {
			value = f.evaluateLong(host);
		} else if (f instanceof ConstFunction) {
			value = ((ConstFunction) f).asLong();
		} else {
			value = -1L;
		}
		
		return value;
	}
	
	/**
	 * Null, or a node of no listed kind, gives null.
	 */
	static String stringValueOf(Function f, ActionHost host) {
		String value;
		
		if (f instanceof AbstractOperandFunction || f instanceof DelegatingOperand) {
			value = f.evaluateString(host);
		} else if (f instanceof ConstFunction) {
			value = ((ConstFunction) f).getText();
		} else {
			value = null;
		}
		
		return value;
	}
	
	/**
	 * Null or an unlisted kind gives false; a ConstFunction value is read directly, without going
	 * through evaluateBoolean.
	 */
	static boolean booleanValueOf(Function f, ActionHost host) {
		boolean value;
		
		if (f instanceof BooleanFunction || f instanceof DelegatingOperand) {
			value = f.evaluateBoolean(host);
		} else if (f instanceof ConstFunction) {
			value = ((ConstFunction) f).asBoolean();
		} else {
			value = false;
		}
		
		return value;
	}
	
	/**
	 * Null or an unlisted kind gives 0f.
	 */
	static float floatValueOf(Function f, ActionHost host) {
		float value;
		
		if (f instanceof AbstractFloatFunction || f instanceof DelegatingOperand) {
			value = f.evaluateFloat(host);
		} else if (f instanceof ConstFunction) {
			value = ((ConstFunction) f).asFloat();
		} else {
			value = 0f;
		}
		
		return value;
	}
}
