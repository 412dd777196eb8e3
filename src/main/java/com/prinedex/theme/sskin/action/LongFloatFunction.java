/*
 * Base for functions that turn one long operand into a float. parse requires an operand that
 * passes isLongOperand, removes the syntax through the next closing parenthesis, and continues
 * with the superclass parse.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class LongFloatFunction extends AbstractFloatFunction {
    protected Function operand;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function parsed = Function.parseFunction(syntax);
        if(!isLongOperand(parsed)) {
            LivebackDebug.debugComponent("[LongFloatFunction.parse]operand1 parse error");
        } else {
            operand = parsed;
            syntax.delete(0,syntax.indexOf(")") + 1);
            ok = super.parse(syntax);
        }
        return ok;
    }
}
