package org.braronia.parser.precedenceclimbing.operators;

import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.tree.TreeException;

/**
 * An operator on one operand.
 */
public abstract class UnaryOperator extends Operator {

    /**
     * Create a unary operator.
     *
     * @param precedence    the precedence of the operator.
     * @param symbol        the symbol of the operator in an expression.
     * @param associativity the associativity of the operator.
     */
    public UnaryOperator(int precedence, String symbol, Associativity associativity) {
        // Prefix and postfix operators share this evaluate. The tree computes the operand first
        // and passes its value here, with the same source the tree was evaluated with.
        super(precedence, symbol, associativity);
    }

    /**
     * Apply this operator to the value of the operand.
     *
     * @param operand the value of the operand.
     * @param source  the source of the variables.
     * @return the result.
     * @throws TreeException when the operator could not be applied.
     */
    public abstract Object evaluate(Object operand, VariableSource source) throws TreeException;

}
