/*
 * Parses the two arguments of a long-valued function. Both must be string expressions separated by
 * a comma, and they are stored as left and right.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class TwoOperandLongFunction extends AbstractLongFunction {
    protected Function left; // string
    protected Function right; // string

    @Override
    protected boolean parse(StringBuffer buffer) {
        boolean result = false;
        
        Function operand1 = Function.parseFunction(buffer);
        if (!Function.isStringOperand(operand1))  {
            LivebackDebug.debugComponent("[String2LongFunction.parse]operand1 parse error");
        } else {
            left = operand1;
            int index = buffer.indexOf(",");
            if (index >= 0) {
                buffer.delete(0, index + 1);
                Function operand2 = Function.parseFunction(buffer);
                
                if (!Function.isStringOperand(operand2)) {
                    LivebackDebug.debugComponent("[String2LongFunction.parse]operand2 parse error");
                } else {
                    right = operand2;
                    // Unlike the two-argument void actions, a missing ')' here makes the parse
                    // fail; otherwise the text through the ')' is removed before super.parse runs.
                    // Any failure leaves the buffer partly consumed.
                    index = buffer.indexOf(")");
                    if (index >= 0) {
                        buffer.delete(0, index + 1);
                        result =  super.parse(buffer);
                    }
                }
            }
        }
        
        return result;
    }
}
