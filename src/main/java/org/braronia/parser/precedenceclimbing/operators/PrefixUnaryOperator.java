package org.braronia.parser.precedenceclimbing.operators;

/**
 * A unary operator that stands before its operand.
 */
public abstract class PrefixUnaryOperator extends UnaryOperator {

    /**
     * Create a prefix unary operator.
     *
     * @param precedence    the precedence of the operator.
     * @param symbol        the symbol of the operator in an expression.
     * @param associativity the associativity of the operator.
     */
    public PrefixUnaryOperator(int precedence, String symbol, Associativity associativity) {
        // It is chosen for its symbol only where an operand is expected: at the start, after "("
        // or after another operator.
        super(precedence, symbol, associativity);
    }

}
