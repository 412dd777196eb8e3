/*
 * Parses text expressions with Function.parseFunction and evaluates them against a PageDrawer
 * acting as the ActionHost. The host is a field created with each test instance, so a variable set
 * with SETLVAR in one statement is read back by later statements in the same test.
 */
package com.prinedex.theme.sskin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinedex.theme.sskin.liveback.PageDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {
    private final ActionHost host = new PageDrawer(RuntimeEnvironment.getApplication());

    private static Function parse(String text) {
        return Function.parseFunction(new StringBuffer(text));
    }

    @Test
    public void evaluatesArithmeticComparisonConditionAndVariables() {
        // PLUS(3,4) gives 7, and GT then compares 7 with 5 and gives true.
        assertEquals(7, parse("PLUS(3,4)").evaluateLong(host));
        assertTrue(parse("GT(PLUS(3,4),5)").evaluateBoolean(host));

        // GT(2,5) is false, so count is set to 40. In the next statement GT(9,5) is true, so count
        // becomes 40 + 2 = 42.
        parse("CONDITION(GT(2,5),SETLVAR(count,1),SETLVAR(count,40))").run(host);
        parse("CONDITION(GT(9,5),SETLVAR(count,PLUS(GETLVAR(count),2)),SETLVAR(count,0))").run(host);
        assertEquals(42, parse("GETLVAR(count)").evaluateLong(host));
    }

    @Test
    public void rejectsOperandOfTheWrongType() {
        // Parsing returns null instead of a Function when an operand has the wrong type: four in
        // place of a number, or PLUS in a CONDITION branch.
        assertNull(parse("PLUS(3,four)"));
        assertNull(parse("CONDITION(GT(1,2),PLUS(1,1),SETLVAR(x,1))"));
    }

    @Test
    public void variableNamedLikeAFloatKeywordIsAName() {
        // MAXFRAME, used as a variable name, is stored and read back as 3.
        parse("SETLVAR(MAXFRAME,3)").run(host);
        assertEquals(3, parse("GETLVAR(MAXFRAME)").evaluateLong(host));
    }
}
