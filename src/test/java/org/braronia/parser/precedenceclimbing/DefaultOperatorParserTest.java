/*
 * Runs the default operator set through the Parser interface against a map-backed source, with a
 * fresh parser and source for each test method under JUnit's default per-method instances. The
 * tests pin result types (doubles for arithmetic, longs for bitwise operators, the stored text for
 * plain assignment), how assignments read and write the source, the parser's array and typed
 * overloads, and the index named by a syntax error.
 */
package org.braronia.parser.precedenceclimbing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.braronia.parser.NullVariableSource;
import org.braronia.parser.Parser;
import org.braronia.parser.ParserException;
import org.braronia.parser.VariableSource;
import org.junit.jupiter.api.Test;

class DefaultOperatorParserTest {

    /**
     * A source backed by a map, as a caller writes one.
     */
    static class MapSource extends HashMap<String, Object> implements VariableSource {

        @Override
        public Object getData(String key) {
            return get(key);
        }

        @Override
        public boolean setData(String key, Object value) {
            put(key, value);
            return true;
        }

    }

    private final Parser parser = new DefaultOperatorParser();
    private final MapSource source = new MapSource();

    private Object parse(String expression) throws ParserException {
        return parser.parse(expression, source);
    }

    @Test
    void arithmeticFollowsPrecedenceAndAssociativity() throws ParserException {
        assertEquals(7.0, parse("1 + 2 * 3"));
        assertEquals(-6.0, parse("-2 * 3"));
        assertEquals(12.0, parse("(1+2)*4"));
        assertEquals(1.0, parse("7 % 2"));
        // Left associativity gives (2 - 3) - 4 = -5; grouping to the right would give 3.
        assertEquals(-5.0, parse("2 - 3 - 4"));
    }

    @Test
    void bitwiseOperatorsWorkOnLongs() throws ParserException {
        assertEquals(-6L, parse("~5"));
        assertEquals(16L, parse("1 << 4"));
        // (6 & 3) | 8 = 2 | 8 = 10, while 6 & (3 | 8) would be 2, so & is applied first here.
        assertEquals(10L, parse("6 & 3 | 8"));
    }

    @Test
    void comparisonAndLogic() throws ParserException {
        assertEquals(true, parse("1 < 2 && !false"));
        assertEquals(true, parse("1 != 2"));
        assertEquals(true, parse("1 == 1"));
    }

    @Test
    void assignmentsReadAndWriteTheSource() throws ParserException {
        // A plain assignment yields and stores the right-hand text "5", not a number; the compound
        // += then reads it and stores 7.0.
        assertEquals("5", parse("x = 5"));
        assertEquals("5", source.get("x"));
        assertEquals(7.0, parse("x += 2"));
        assertEquals(7.0, source.get("x"));
        // Assignment groups to the right, so z is set first and its result is also assigned to y.
        parse("y = z = 4");
        assertEquals("4", source.get("y"));
        assertEquals("4", source.get("z"));

        source.put("x", "7");
        // Each step reads the value left by the step before: 7 << 2 = 28, 28 >> 1 = 14, 14 & 7 =
        // 6, 6 ^ 3 = 5, 5 | 8 = 13, then 13 * 2 = 26.0, 26 % 4 = 2.0, 2 / 4 = 0.5, 0.5 - 0.5 =
        // 0.0.
        Object[][] steps = {{"x <<= 2", 28L}, {"x >>= 1", 14L}, {"x &= 7", 6L}, {"x ^= 3", 5L},
                {"x |= 8", 13L}, {"x *= 2", 26.0}, {"x %= 4", 2.0}, {"x /= 4", 0.5}, {"x -= 0.5", 0.0}};
        for (Object[] step : steps) {
            assertEquals(step[1], parse((String) step[0]), (String) step[0]);
            assertEquals(step[1], source.get("x"), (String) step[0]);
        }
    }

    @Test
    void nullVariableSourceStoresNothing() throws ParserException {
        assertEquals(3.0, parser.parse("1 + 2", new NullVariableSource()));
        // With this source an assignment still yields its right-hand text.
        assertEquals("1", parser.parse("x = 1", new NullVariableSource()));
    }

    @Test
    void parserDefaultMethods() throws ParserException {
        // Strings are evaluated, while other elements, 5 and null here, are expected back
        // unchanged.
        assertArrayEquals(new Object[] {3.0, 5, null}, parser.parse(new Object[] {"1 + 2", 5, null}, source));
        assertEquals(3.0, parser.parse("1 + 2", source, Double.class));
        // The result 3.0 is a Double, so asking for Long is expected to fail.
        assertThrows(ParserException.class, () -> parser.parse("1 + 2", source, Long.class));
    }

    @Test
    void syntaxErrorsNameTheOffendingIndex() {
        // The index is where parsing stopped: the end of the expression for "1 +", "(1 + 2" and
        // "", the second operand in "1 2", or a token that cannot start an operand.
        Object[][] errors = {{"1 +", 3}, {"1 2", 2}, {"(1 + 2", 6}, {"", 0}, {"* 3", 0}, {")", 0}};
        for (Object[] error : errors) {
            ParserException ex = assertThrows(PrecedenceClimbingParserException.class,
                    () -> parse((String) error[0]));
            assertEquals("Found incorrect exception at index " + error[1], ex.getMessage());
        }
    }

}
