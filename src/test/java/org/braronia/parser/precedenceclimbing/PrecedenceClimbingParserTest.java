/*
 * Builds parsers from operators and token factories written by the caller and checks that the
 * operators are parsed at their precedences and positions. The helpers make left-associative
 * integer operators, while the default parser is extended with a postfix operator whose symbol it
 * already has as a prefix one.
 */
package org.braronia.parser.precedenceclimbing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;

import org.braronia.parser.NullVariableSource;
import org.braronia.parser.ParserException;
import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.operators.BinaryOperator;
import org.braronia.parser.precedenceclimbing.operators.Operator.Associativity;
import org.braronia.parser.precedenceclimbing.operators.PostfixUnaryOperator;
import org.braronia.parser.precedenceclimbing.operators.PrefixUnaryOperator;
import org.braronia.parser.precedenceclimbing.tokens.Token;
import org.braronia.parser.precedenceclimbing.tokens.Tokens;
import org.junit.jupiter.api.Test;

class PrecedenceClimbingParserTest {

    /**
     * Operands arrive as leaf text or as Integer results of nested nodes; parsing toString()
     * handles both.
     */
    private static BinaryOperator binary(int precedence, String symbol, IntBinaryOperator function) {
        return new BinaryOperator(precedence, symbol, Associativity.LEFT) {
            @Override
            public Object evaluate(Object left, Object right, VariableSource source) {
                return function.applyAsInt(Integer.parseInt(left.toString()), Integer.parseInt(right.toString()));
            }
        };
    }

    /**
     * With + at 1 and * at 2, * binds tighter.
     */
    private static void addArithmetic(PrecedenceClimbingParser parser) {
        parser.add(binary(1, "+", Integer::sum));
        parser.add(binary(2, "*", (a, b) -> a * b));
    }

    @Test
    void callersOwnOperatorsAreParsedAtTheirPrecedence() throws ParserException {
        PrecedenceClimbingParser parser = new PrecedenceClimbingParser();
        addArithmetic(parser);
        // At precedence 3 the minus binds before both others: (-2) + (3 * 4) = 10.
        parser.add(new PrefixUnaryOperator(3, "-", Associativity.RIGHT) {
            @Override
            public Object evaluate(Object operand, VariableSource source) {
                return -Integer.parseInt(operand.toString());
            }
        });
        assertEquals(10, parser.parse("-2 + 3 * 4", new NullVariableSource()));
    }

    @Test
    void callersOwnTokenFactory() throws ParserException {
        // This factory splits only at single spaces, so every operand and operator must be
        // separated by one; the index moves past each part plus its space. The tokens carry no
        // operator, so their text alone decides.
        PrecedenceClimbingParser parser = new PrecedenceClimbingParser(expression -> {
            List<Token> tokens = new ArrayList<>();
            int index = 0;
            for (String part : expression.split(" ")) {
                tokens.add(new Token(part, index));
                index += part.length() + 1;
            }
            return new Tokens(tokens, expression.length());
        });
        addArithmetic(parser);
        assertEquals(7, parser.parse("1 + 2 * 3", new NullVariableSource()));
    }

    @Test
    void callersOwnPostfixOperatorAppliesToTheOperandBefore() throws ParserException {
        DefaultOperatorParser parser = new DefaultOperatorParser();
        parser.add(new PostfixUnaryOperator(13, "!", Associativity.LEFT) {
            @Override
            public Object evaluate(Object operand, VariableSource source) {
                long factorial = 1;
                // The operand may be text such as "3" or a Double such as 3.0 from "(1 + 2)", so
                // it is parsed as a double and cut to long.
                for (long n = (long) Double.parseDouble(operand.toString()); n > 1; n--)
                    factorial *= n;
                return factorial;
            }
        });
        assertEquals(6L, parser.parse("3!", new NullVariableSource()));
        // 3! = 6 is taken before the default *, whose result is 2 * 6 = 12.0.
        assertEquals(12.0, parser.parse("2 * 3!", new NullVariableSource()));
        assertEquals(6L, parser.parse("(1 + 2)!", new NullVariableSource()));
        // At the start an operand is expected, so "!" resolves to the default prefix negation
        // rather than the factorial.
        assertEquals(true, parser.parse("!false", new NullVariableSource()));
    }

}
