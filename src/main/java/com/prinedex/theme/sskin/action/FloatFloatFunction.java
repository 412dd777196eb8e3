/*
 * Base for one-operand float functions. parse requires an operand that passes isFloatOperand,
 * removes the syntax through the next closing parenthesis, then continues with the superclass
 * parse.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class FloatFloatFunction extends AbstractFloatFunction {
    protected Function operand;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function parsed = Function.parseFunction(syntax);
        if(!isFloatOperand(parsed)) {
            LivebackDebug.debugComponent("[FloatFloatFunction.parse]operand parse error");
        } else {
            operand = parsed;
            // If no parenthesis remains, indexOf returns -1, so delete(0,0) removes nothing.
            syntax.delete(0,syntax.indexOf(")") + 1);
            ok = super.parse(syntax);
        }
        return ok;
    }
}
