package org.braronia.parser.precedenceclimbing.tree;

import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.operators.BinaryOperator;
import org.braronia.parser.precedenceclimbing.operators.UnaryOperator;
import org.braronia.parser.precedenceclimbing.tokens.Token;

/**
 * A parsed expression: a node applies its operator to the values of its
 * children, a leaf holds an operand.
 */
public interface Tree {

    /**
     * Create a node that applies a binary operator to both children.
     *
     * @param operator the operator of the node.
     * @param left     the left operand.
     * @param right    the right operand.
     * @return the new node.
     */
    static Tree createNode(BinaryOperator operator, Tree left, Tree right) {
        // Both children are evaluated first, left then right, so an operator gets values, not
        // trees, and cannot leave its right side unevaluated.
        return source -> operator.evaluate(left.evaluate(source), right.evaluate(source), source);
    }

    /**
     * Create a node that applies a unary operator to its child.
     *
     * @param operator the operator of the node.
     * @param operand  the operand.
     * @return the new node.
     */
    static Tree createNode(UnaryOperator operator, Tree operand) {
        // The operand is evaluated before the operator is applied.
        return source -> operator.evaluate(operand.evaluate(source), source);
    }

    /**
     * Create a leaf that evaluates to the text of the token. The source is not
     * read: the operators decide whether the text is a key.
     *
     * @param token the operand token.
     * @return the new leaf.
     */
    static Tree createLeaf(Token token) {
        // In "x = 5" the operator gets "x" and the string "5", which is why the tests expect "5"
        // rather than 5.0.
        return source -> token.text();
    }

    /**
     * Evaluate this tree.
     *
     * @param source the source handed to the operators.
     * @return the value of this tree.
     * @throws TreeException when an operator could not be evaluated.
     */
    Object evaluate(VariableSource source) throws TreeException;

}
