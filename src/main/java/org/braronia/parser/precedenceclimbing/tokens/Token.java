package org.braronia.parser.precedenceclimbing.tokens;

import org.braronia.parser.precedenceclimbing.PrecedenceClimbingParserException;
import org.braronia.parser.precedenceclimbing.operators.Operator;

/**
 * A piece of an expression and its position in it. Tokens are equal when
 * their texts are.
 */
public class Token {

    private final String text;
    private final int index;
    /**
     * This is null unless the factory resolved the symbol at this position. Otherwise Storage
     * looks up the text.
     */
    private final Operator operator;

    /**
     * Create a token whose operator, if any, is looked up by its text.
     *
     * @param text  the text of the token.
     * @param index the 0-based position of the token in the expression.
     */
    public Token(String text, int index) {
        this(text, index, null);
    }

    /**
     * Create a token that stands for the given operator.
     *
     * @param text     the text of the token.
     * @param index    the 0-based position of the token in the expression.
     * @param operator the operator the token stands for at its position.
     */
    public Token(String text, int index, Operator operator) {
        this.text = text;
        this.index = index;
        this.operator = operator;
    }

    /**
     * @return the text of this token.
     */
    public String text() {
        return text;
    }

    /**
     * @return the 0-based position of this token in the expression.
     */
    public int index() {
        return index;
    }

    /**
     * @return the operator this token stands for, or null when its text decides.
     */
    public Operator operator() {
        return operator;
    }

    /**
     * Check that this token is the expected one.
     *
     * @param expected the token expected at this position.
     * @throws PrecedenceClimbingParserException when this token is another one.
     */
    public void expects(Token expected) throws PrecedenceClimbingParserException {
        // The exception is built from this token, the one actually found.
        if (!equals(expected))
            throw new PrecedenceClimbingParserException(this);
    }

    @Override
    public boolean equals(Object other) {
        // Only the text is compared. A token equals Tokens.open wherever it stands, and two tokens
        // of one symbol are equal even when they resolved to different operators.
        return other instanceof Token && text.equals(((Token) other).text);
    }

    @Override
    public int hashCode() {
        // It hashes the text alone, to match equals.
        return text.hashCode();
    }

}
