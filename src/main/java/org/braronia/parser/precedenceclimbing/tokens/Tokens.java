package org.braronia.parser.precedenceclimbing.tokens;

import java.util.List;

import org.braronia.parser.precedenceclimbing.PrecedenceClimbingParserException;

/**
 * The tokens of an expression, read from first to last.
 */
public class Tokens {

    /**
     * The opening parenthesis.
     */
    public static final Token open = new Token("(", -1);

    /**
     * The closing parenthesis.
     */
    public static final Token close = new Token(")", -1);

    private final List<Token> tokens;
    /**
     * It is returned once the list runs out, so parsing never reads past the last token. Its index
     * is the expression's length, where errors at the end are reported, e.g. 3 for "1 +".
     */
    private final Token end;
    private int position;

    /**
     * Create the tokens of an expression.
     *
     * @param tokens the tokens in the order of the expression.
     * @param length the length of the expression, the index of its end.
     */
    public Tokens(List<Token> tokens, int length) {
        this.tokens = tokens;
        this.end = new Token("", length);
    }

    /**
     * @return the current token, without consuming it; after the last token,
     * the end of the expression.
     */
    public Token next() {
        return position < tokens.size() ? tokens.get(position) : end;
    }

    /**
     * Move on to the next token.
     */
    public void consume() {
        // The position may pass the list size, and next() then keeps returning the end token.
        position++;
    }

    /**
     * Check that all tokens were consumed.
     *
     * @throws PrecedenceClimbingParserException at the first token left over.
     */
    public void expectEnd() throws PrecedenceClimbingParserException {
        if (position < tokens.size())
            throw new PrecedenceClimbingParserException(next());
    }

}
