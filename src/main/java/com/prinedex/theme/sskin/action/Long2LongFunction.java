package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

/**
 * Binary long operator: long-typed left and right operands separated by a comma, then a required
 * closing parenthesis.
 */
abstract class Long2LongFunction extends AbstractLongFunction {
    protected Function left;
    protected Function right;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function o1 = Function.parseFunction(syntax);
        if(!isLongOperand(o1)) {
            LivebackDebug.debugComponent("[Long2LongFunction.parse]operand1 parse error");
        } else {
            left = o1;
            int comma = syntax.indexOf(",");
            if(comma >= 0) {
                syntax.delete(0,comma + 1);
                Function o2 = Function.parseFunction(syntax);
                if(!isLongOperand(o2)) {
                    LivebackDebug.debugComponent("[Long2LongFunction.parse]operand2 parse error");
                } else {
                    right = o2;
                    int parenthesis = syntax.indexOf(")");
                    // A missing closing parenthesis fails the parse, and nothing after the operand
                    // is consumed.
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
