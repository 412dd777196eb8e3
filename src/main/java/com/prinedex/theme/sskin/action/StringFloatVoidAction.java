/*
 * Parses the arguments of a two-argument action. The first must be a string expression and the
 * second a float expression; they are stored as key and value for a subclass's execute.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

abstract class StringFloatVoidAction extends DelegatingOperand {
    protected Function key; // string
    protected Function value; // float

    @Override
    protected boolean parse(StringBuffer buffer) {
        boolean result = false;
        
        Function operand1 = Function.parseFunction(buffer);
        if (!Function.isStringOperand(operand1))  {
            LivebackDebug.debugComponent("[StringFloatVoidFunction.parse]operand1 parse error");
        } else {
            key = operand1;
            int index = buffer.indexOf(",");
            if (index >= 0) {
                buffer.delete(0, index + 1);
                Function operand2 = Function.parseFunction(buffer);
                
                if (!Function.isFloatOperand(operand2)) {
                    LivebackDebug.debugComponent("[StringFloatVoidFunction.parse]operand2 parse error");
                } else {
                    value = operand2;
                    // A missing comma or a wrongly typed argument returns false and leaves the
                    // buffer partly consumed. If no ')' follows the value, indexOf gives -1, so
                    // delete(0, 0) removes nothing and super.parse still runs.
                    buffer.delete(0, buffer.indexOf(")") + 1);
                    result =  super.parse(buffer);
                }
            }
        }
        
        return result;
    }
}
