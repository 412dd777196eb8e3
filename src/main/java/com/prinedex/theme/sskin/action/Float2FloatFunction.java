package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

/**
 * Binary float operator: two float-typed operands separated by a comma, then the closing
 * parenthesis.
 */
abstract class Float2FloatFunction extends AbstractFloatFunction {
    protected Function left;
    protected Function right;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function o1 = Function.parseFunction(syntax);
        if(!isFloatOperand(o1)) {
            LivebackDebug.debugComponent("[Float2FloatFunction.parse]operand1 parse error");
        } else {
            left = o1;
            int comma = syntax.indexOf(",");
            // With no comma there is no second operand, so parsing fails with left set and right
            // still null.
            if(comma >= 0) {
                syntax.delete(0,comma + 1);
                Function o2 = Function.parseFunction(syntax);
                if(!isFloatOperand(o2)) {
                    LivebackDebug.debugComponent("[Float2FloatFunction.parse]operand2 parse error");
                } else {
                    right = o2;
                    syntax.delete(0,syntax.indexOf(")") + 1);
                    ok = super.parse(syntax);
                }
            }
        }
        return ok;
    }
}
