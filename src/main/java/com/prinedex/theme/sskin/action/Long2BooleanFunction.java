package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

/**
 * Boolean result from two long-typed operands separated by a comma. Subclasses supply only the
 * comparison.
 */
abstract class Long2BooleanFunction extends BooleanFunction {
    protected Function left;
    protected Function right;

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = false;
        Function o1 = Function.parseFunction(syntax);
        if(!isLongOperand(o1)) {
            LivebackDebug.debugComponent("[Long2BooleanFunction.parse]operand1 parse error");
        } else {
            left = o1;
            int comma = syntax.indexOf(",");
            // With no comma, parsing fails and right stays null.
            if(comma >= 0) {
                syntax.delete(0,comma + 1);
                Function o2 = Function.parseFunction(syntax);
                if(!isLongOperand(o2)) {
                    LivebackDebug.debugComponent("[Long2BooleanFunction.parse]operand2 parse error");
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
