/*
 * Returns the float square root of the operand evaluated on the target.
 */
package com.prinedex.theme.sskin.action;

import android.util.FloatMath;

class SqrtFunction extends FloatFloatFunction {
    @Override
	protected float computeFloat(ActionHost target) {
        return FloatMath.sqrt(Function.floatValueOf(operand, target));
    }
}
