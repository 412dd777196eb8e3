/*
 * Base for arithmetic on two long operands. parse reads the first operand, skips through the next
 * comma, reads the second, then requires a closing parenthesis, consumes through it, and continues
 * with the superclass parse.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class Long2LongFunction extends AbstractLongFunction {
    protected Function left;
    protected Function right;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function operand1 = Function.parseFunction(syntax);
        // Each operand must pass isLongOperand. A failed operand or a missing comma makes parse
        // return false, though left may already be set.
        if(!isLongOperand(operand1)) {
            LivebackDebug.debugComponent("[Long2LongFunction.parse]operand1 parse error");
        } else {
            left = operand1;
            int comma = syntax.indexOf(",");
            if(comma >= 0) {
                syntax.delete(0,comma + 1);
                Function operand2 = Function.parseFunction(syntax);
                if(!isLongOperand(operand2)) {
                    LivebackDebug.debugComponent("[Long2LongFunction.parse]operand2 parse error");
                } else {
                    right = operand2;
                    int parenthesis = syntax.indexOf(")");
                    // Unlike the comparison base, a missing closing parenthesis here makes parse
                    // fail instead of deleting nothing.
                    if(parenthesis >= 0) {
                        syntax.delete(0,parenthesis + 1);
                        ok = super.parse(syntax);
                    }
                }
            }
        }
        return ok;
    }
}
