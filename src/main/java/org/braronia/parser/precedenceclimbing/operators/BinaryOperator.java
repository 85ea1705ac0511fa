package org.braronia.parser.precedenceclimbing.operators;

import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.tree.TreeException;

/**
 * An operator between two operands.
 */
public abstract class BinaryOperator extends Operator {

    /**
     * Create a binary operator.
     *
     * @param precedence    the precedence of the operator.
     * @param symbol        the symbol of the operator in an expression.
     * @param associativity the associativity of the operator.
     */
    public BinaryOperator(int precedence, String symbol, Associativity associativity) {
        // Precedence and associativity only decide the grouping. The evaluate method gets the
        // values of both operands, and the left one is computed first.
        super(precedence, symbol, associativity);
    }

    /**
     * Apply this operator to the values of both operands.
     *
     * @param left   the value of the left operand.
     * @param right  the value of the right operand.
     * @param source the source of the variables.
     * @return the result.
     * @throws TreeException when the operator could not be applied.
     */
    public abstract Object evaluate(Object left, Object right, VariableSource source) throws TreeException;

}
