/*
 * Base for one-long-operand functions built on AbstractOperandFunction. parse requires an operand
 * that passes isLongOperand, followed by a closing parenthesis. It consumes the syntax through
 * that parenthesis and continues with the superclass parse; otherwise it returns false.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class LongStringFunction extends AbstractOperandFunction {
    protected Function operand;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function parsed = Function.parseFunction(syntax);
        if(!isLongOperand(parsed)) {
            LivebackDebug.debugComponent("[LongStringFunction.parse]operand parse error");
        } else {
            operand = parsed;
            int parenthesis = syntax.indexOf(")");
            if(parenthesis >= 0) {
                syntax.delete(0,parenthesis + 1);
                ok = super.parse(syntax);
            }
        }
        return ok;
    }
}
