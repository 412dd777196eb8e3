/*
 * Parses the single argument of a long-valued function. The argument must be a string expression,
 * stored in operand. The text up to and including the next ')' is then removed before super.parse
 * runs, and a missing ')' makes the parse fail.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class OneOperandLongFunction extends AbstractLongFunction {
    protected Function operand; // string

    @Override
    protected boolean parse(StringBuffer buffer) {
        boolean result = false;
        
        Function parsed = Function.parseFunction(buffer);
        if (!Function.isStringOperand(parsed))  {
            LivebackDebug.debugComponent("[StringLongFunction.parse]operand parse error");
        } else {
            operand = parsed;
            int index = buffer.indexOf(")");
            if (index >= 0) {
                buffer.delete(0, index + 1);
                result =  super.parse(buffer);
            }
        }
        
        return result;
    }
}
