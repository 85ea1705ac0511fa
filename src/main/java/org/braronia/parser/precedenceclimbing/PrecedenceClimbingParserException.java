/*
 * Signals a token that the precedence-climbing parser cannot use where it was found, with a
 * message holding that token's index; the second constructor also keeps the underlying cause.
 */
package org.braronia.parser.precedenceclimbing;

import org.braronia.parser.ParserException;
import org.braronia.parser.precedenceclimbing.tokens.Token;

public class PrecedenceClimbingParserException extends ParserException {

    private static String format = "Found incorrect exception at index %d";

    private Token token;

    public PrecedenceClimbingParserException(Token token) {
        super(String.format(format, token.index()));
    }

    public PrecedenceClimbingParserException(Token token, Throwable cause) {
        super(String.format(format, token.index()), cause);
    }
}
