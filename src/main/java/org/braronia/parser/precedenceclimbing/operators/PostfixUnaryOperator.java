package org.braronia.parser.precedenceclimbing.operators;

/**
 * A unary operator that stands after its operand.
 */
public abstract class PostfixUnaryOperator extends UnaryOperator {

    /**
     * Create a postfix unary operator.
     *
     * @param precedence    the precedence of the operator.
     * @param symbol        the symbol of the operator in an expression.
     * @param associativity the associativity of the operator.
     */
    public PostfixUnaryOperator(int precedence, String symbol, Associativity associativity) {
        // It follows a complete operand, so after it the factory expects an operator or a closing
        // parenthesis.
        super(precedence, symbol, associativity);
    }

}
