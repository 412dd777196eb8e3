/*
 * Base for two-operand float functions. parse reads the first operand, skips through the next
 * comma, reads the second, then removes the syntax through the next closing parenthesis and
 * continues with the superclass parse.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class Float2FloatFunction extends AbstractFloatFunction {
    protected Function left;
    protected Function right;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function operand1 = Function.parseFunction(syntax);
        // Both operands must pass isFloatOperand. If the second fails, parse returns false but
        // left has already been assigned.
        if(!isFloatOperand(operand1)) {
            LivebackDebug.debugComponent("[Float2FloatFunction.parse]operand1 parse error");
        } else {
            left = operand1;
            int comma = syntax.indexOf(",");
            // Without a comma there is no second operand, and parse returns false.
            if(comma >= 0) {
                syntax.delete(0,comma + 1);
                Function operand2 = Function.parseFunction(syntax);
                if(!isFloatOperand(operand2)) {
                    LivebackDebug.debugComponent("[Float2FloatFunction.parse]operand2 parse error");
                } else {
                    right = operand2;
                    syntax.delete(0,syntax.indexOf(")") + 1);
                    ok = super.parse(syntax);
                }
            }
        }
        return ok;
    }
}
