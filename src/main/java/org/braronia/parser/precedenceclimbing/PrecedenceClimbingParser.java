package org.braronia.parser.precedenceclimbing;

import org.braronia.parser.Parser;
import org.braronia.parser.ParserException;
import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.operators.BinaryOperator;
import org.braronia.parser.precedenceclimbing.operators.Operator;
import org.braronia.parser.precedenceclimbing.operators.PostfixUnaryOperator;
import org.braronia.parser.precedenceclimbing.operators.PrefixUnaryOperator;
import org.braronia.parser.precedenceclimbing.operators.UnaryOperator;
import org.braronia.parser.precedenceclimbing.tokens.Token;
import org.braronia.parser.precedenceclimbing.tokens.Tokens;
import org.braronia.parser.precedenceclimbing.tokens.factories.OperatorSearchingFactory;
import org.braronia.parser.precedenceclimbing.tokens.factories.TokenFactory;
import org.braronia.parser.precedenceclimbing.tree.Tree;
import org.braronia.parser.precedenceclimbing.tree.TreeException;
import org.braronia.parser.precedenceclimbing.validators.VariableValidator;

/**
 * A parser capable of parsing expressions using the precedence climbing
 * algorithm. By default the expression is split into {@link Token Tokens}
 * by an {@link OperatorSearchingFactory}; another {@link TokenFactory} can be
 * given to the constructor.
 * <p>
 * {@link DefaultOperatorParser} enables a predefined set of mathematical
 * operators.
 */
public class PrecedenceClimbingParser implements Parser {

    /**
     * Pairs a value with the index it was taken from.
     */
    private class Data<T> {

        private final int index;
        private final T data;

        private Data(int index, T data) {
            this.index = index;
            this.data = data;
        }

    }

    /**
     * Operators and the validator are shared with the default factory, so operators added later
     * are still seen when tokenising.
     */
    private final Storage storage = new Storage();
    private final TokenFactory factory;

    /**
     * Create a new parser that uses the precedence climbing algorithm and an
     * {@link OperatorSearchingFactory} to split the expression into tokens.
     */
    public PrecedenceClimbingParser() {
        factory = new OperatorSearchingFactory(storage);
    }

    /**
     * Create a new parser that uses the give factory to parser the expression.
     * All parsed {@link Token Tokens} must contain valid precedence climb
     * expressions.
     *
     * @param factory the factory that splits an expression into tokens.
     */
    public PrecedenceClimbingParser(TokenFactory factory) {
        // With a custom factory, operators added here reach only the parser storage, not the
        // factory.
        this.factory = factory;
    }

    /**
     * Set the {@code VariableValidator} of this parser.
     *
     * @param validator the validator of this parser.
     */
    void set(VariableValidator validator) {
        storage.set(validator);
    }

    /**
     * Add the binary operator to the collection of known operators. A collection
     * of default operators can be obtained using the {@link DefaultOperatorParser}.
     *
     * @param operator the binary operator to be added to the grammar.
     */
    public void add(BinaryOperator operator) {
        storage.add(operator);
    }

    /**
     * Add the postfix unary operator to the collection of known operators. A
     * collection of default operators can be obtained using the {@link
     * DefaultOperatorParser}.
     *
     * @param operator the unary operator to be added to the grammar.
     */
    public void add(PostfixUnaryOperator operator) {
        storage.add(operator);
    }

    /**
     * Add the prefix unary operator to the collection of known operators. A
     * collection of default operators can be obtained using the {@link
     * DefaultOperatorParser}.
     *
     * @param operator the prefix unary operator to be added to the grammar.
     */
    public void add(PrefixUnaryOperator operator) {
        storage.add(operator);
    }

    @Override
    public Object parse(String expression, VariableSource source) throws ParserException {
        Tokens tokens = factory.fetchTokens(expression);
        return parse(tokens, source);
    }

    public final Object parse(Tokens tokens, VariableSource source) throws ParserException {
        try {
            // Parsing starts at minimum precedence 0, so every binary operator is accepted at the
            // top level.
            Tree node = parseExpression(0, tokens);
            // This rejects trailing tokens that the grammar did not consume, such as the last 2 in
            // "1 2".
            tokens.expectEnd();
            // Evaluation runs only after the whole tree is built, so a syntax error never causes
            // setData side effects.
            return node.evaluate(source);
        } catch (TreeException ex) {
            throw new ParserException(ex);
        }
    }

    private Tree parseExpression(int minPrecedence, Tokens tokens) throws ParserException {
        Tree node = parseParentheses(tokens);
        for (Token next = tokens.next();
                storage.isBinaryOperator(next)
                        || storage.getOperator(next) instanceof PostfixUnaryOperator;
                next = tokens.next()) {
            Operator operator = storage.getOperator(next);
            // An operator binding more loosely than the current level ends this subexpression and
            // is left for the caller.
            if (operator.precedence() < minPrecedence)
                break;
            tokens.consume();
            // A postfix operator applies to the node built so far, and the loop goes on.
            if (operator instanceof PostfixUnaryOperator) {
                node = Tree.createNode((UnaryOperator) operator, node);
                continue;
            }
            // The right side is parsed at the operator's associativity precedence; that value
            // determines whether a - b - c groups left or right.
            Tree rightNode = parseExpression(operator.associativityPrecedence(), tokens);
            node = Tree.createNode((BinaryOperator) operator, node, rightNode);
        }
        return node;
    }

    private Tree parseParentheses(Tokens tokens) throws ParserException {
        Token next = tokens.next();
        tokens.consume();
        // A prefix operator captures the following expression down to its own precedence, so -2 *
        // 3 parses as -(2 * 3).
        if (storage.isUnaryOperator(next)) {
            Operator operator = storage.getOperator(next);
            Tree node = parseExpression(operator.precedence(), tokens);
            return Tree.createNode((UnaryOperator) operator, node);
        }
        if (next.equals(Tokens.open)) {
            Tree node = parseExpression(0, tokens);
            Token closing = tokens.next();
            tokens.consume();
            // The closing token is consumed before it is checked, so a wrong token is reported but
            // already consumed.
            closing.expects(Tokens.close);
            return node;
        }
        // Anything that is neither an operator nor a parenthesis must pass the variable check, or
        // parsing fails at this token.
        if (storage.isVariable(next))
            return Tree.createLeaf(next);
        throw new PrecedenceClimbingParserException(next);
    }

}
