/*
 * Base for functions that turn one float operand into a long. parse requires a float operand
 * followed by a closing parenthesis, consumes the syntax through that parenthesis, and continues
 * with the superclass parse.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class FloatLongFunction extends AbstractLongFunction {
    protected Function operand;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function parsed = Function.parseFunction(syntax);
        if(!isFloatOperand(parsed)) {
            LivebackDebug.debugComponent("[FloatLongFunction.parse]operand parse error");
        } else {
            operand = parsed;
            int parenthesis = syntax.indexOf(")");
            // A missing closing parenthesis makes parse return false even though the operand was
            // accepted.
            if(parenthesis >= 0) {
                syntax.delete(0,parenthesis + 1);
                ok = super.parse(syntax);
            }
        }
        return ok;
    }
}
