/*
 * Picks a random long from the lower operand toward the higher, whichever order they come in. For
 * example, 3 and 7 give 3 to 6, and equal operands give that value.
 */
package com.prinedex.theme.sskin.action;

class RandomLongFunction extends Long2LongFunction {
    @Override
	protected long computeLong(ActionHost target) {
        long i = Function.longValueOf(left, target);
        long j = Function.longValueOf(right, target);
        if (i < j) {
            return i + (long)((j - i) * Math.random());
        } else {
            return (long)((i - j) * Math.random()) + j;
        }
    }
}
