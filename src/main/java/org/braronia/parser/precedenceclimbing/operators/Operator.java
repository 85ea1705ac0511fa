package org.braronia.parser.precedenceclimbing.operators;

/**
 * An operator known by its symbol, with a precedence and an associativity.
 * A higher precedence binds tighter.
 */
public abstract class Operator {

    /**
     * The side from which operators of the same precedence are grouped.
     */
    public enum Associativity {
        /**
         * LEFT groups 2 - 3 - 4 as (2 - 3) - 4 = -5. RIGHT would group a = b = c as a = (b = c).
         */
        LEFT, RIGHT
    }

    private final int precedence;
    private final String symbol;
    private final Associativity associativity;

    /**
     * Create an operator.
     *
     * @param precedence    the precedence of the operator.
     * @param symbol        the symbol of the operator in an expression.
     * @param associativity the associativity of the operator.
     */
    protected Operator(int precedence, String symbol, Associativity associativity) {
        this.precedence = precedence;
        this.symbol = symbol;
        this.associativity = associativity;
    }

    /**
     * @return the precedence of this operator.
     */
    public int precedence() {
        return precedence;
    }

    /**
     * @return the minimum precedence at which the right side of this operator
     * is parsed: one above its precedence when it is left associative.
     */
    public int associativityPrecedence() {
        // A left operator of precedence 1 parses its right side at 2, so the next operator of
        // precedence 1 ends that side. A right operator keeps 1 and nests to the right.
        return associativity == Associativity.LEFT ? precedence + 1 : precedence;
    }

    /**
     * @return the symbol of this operator.
     */
    public String symbol() {
        return symbol;
    }

}
