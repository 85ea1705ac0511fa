package org.braronia.parser.precedenceclimbing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.braronia.parser.precedenceclimbing.operators.BinaryOperator;
import org.braronia.parser.precedenceclimbing.operators.Operator;
import org.braronia.parser.precedenceclimbing.operators.PostfixUnaryOperator;
import org.braronia.parser.precedenceclimbing.operators.PrefixUnaryOperator;
import org.braronia.parser.precedenceclimbing.tokens.Token;
import org.braronia.parser.precedenceclimbing.tokens.Tokens;
import org.braronia.parser.precedenceclimbing.validators.VariableValidator;

/**
 * The operators and the variable validator of a {@link PrecedenceClimbingParser}.
 */
public class Storage {

    /**
     * Each kind has its own map, so one symbol can be prefix, binary and postfix at once. Adding a
     * symbol again replaces the earlier operator of that kind.
     */
    private final Map<String, BinaryOperator> binaryOperators = new HashMap<>();
    private final Map<String, PrefixUnaryOperator> prefixOperators = new HashMap<>();
    private final Map<String, PostfixUnaryOperator> postfixOperators = new HashMap<>();
    /**
     * By default every operand token is accepted.
     */
    private VariableValidator validator = token -> true;

    /**
     * @param operator the binary operator to be added.
     */
    public void add(BinaryOperator operator) {
        binaryOperators.put(operator.symbol(), operator);
    }

    /**
     * @param operator the prefix unary operator to be added.
     */
    public void add(PrefixUnaryOperator operator) {
        prefixOperators.put(operator.symbol(), operator);
    }

    /**
     * @param operator the postfix unary operator to be added.
     */
    public void add(PostfixUnaryOperator operator) {
        postfixOperators.put(operator.symbol(), operator);
    }

    /**
     * @param validator the check that operand tokens must pass.
     */
    public void set(VariableValidator validator) {
        this.validator = validator;
    }

    /**
     * @return the symbols of all operators.
     */
    public Set<String> symbols() {
        // A symbol held by several kinds appears only once.
        Set<String> symbols = new HashSet<>(binaryOperators.keySet());
        symbols.addAll(prefixOperators.keySet());
        symbols.addAll(postfixOperators.keySet());
        return symbols;
    }

    /**
     * Find the operator that a symbol stands for at its position. Where an
     * operand is expected a prefix operator comes first, elsewhere a binary
     * and then a postfix operator.
     *
     * @param symbol          the symbol of the operator.
     * @param operandExpected whether an operand is expected at the position.
     * @return the operator, or null when no operator has the symbol.
     */
    public Operator getOperator(String symbol, boolean operandExpected) {
        Operator prefix = prefixOperators.get(symbol);
        // Where an operand is expected a prefix operator wins, so in "-2 * 3" the "-" is negation,
        // not subtraction.
        if (operandExpected && prefix != null)
            return prefix;
        if (binaryOperators.containsKey(symbol))
            return binaryOperators.get(symbol);
        // A symbol that is only prefix is still returned where no operand is expected. A symbol of
        // no kind gives null.
        return postfixOperators.containsKey(symbol) ? postfixOperators.get(symbol) : prefix;
    }

    /**
     * @param token a token of the expression.
     * @return the operator the token stands for, or null when it is none.
     */
    public Operator getOperator(Token token) {
        // A token from the factory keeps the operator chosen at its position. A token without one
        // is looked up as if no operand were expected, so a symbol that is both prefix and binary
        // counts as binary.
        return token.operator() != null ? token.operator() : getOperator(token.text(), false);
    }

    /**
     * @param token a token of the expression.
     * @return whether the token is a binary operator.
     */
    public boolean isBinaryOperator(Token token) {
        return getOperator(token) instanceof BinaryOperator;
    }

    /**
     * @param token a token of the expression.
     * @return whether the token is a prefix unary operator.
     */
    public boolean isUnaryOperator(Token token) {
        return getOperator(token) instanceof PrefixUnaryOperator;
    }

    /**
     * @param token a token of the expression.
     * @return whether the token is an operand that the validator accepts.
     */
    public boolean isVariable(Token token) {
        // The end token has empty text, and parentheses and operators are never operands, whatever
        // the validator says.
        return !token.text().isEmpty() && !token.equals(Tokens.open) && !token.equals(Tokens.close)
                && getOperator(token) == null && validator.isValid(token);
    }

}
