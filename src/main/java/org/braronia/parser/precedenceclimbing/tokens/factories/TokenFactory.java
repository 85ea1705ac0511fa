package org.braronia.parser.precedenceclimbing.tokens.factories;

import org.braronia.parser.precedenceclimbing.tokens.Tokens;

/**
 * Splits an expression into {@link Tokens}.
 */
public interface TokenFactory {

    /**
     * Split the expression into tokens.
     *
     * @param expression the expression to be split.
     * @return the tokens of the expression.
     */
    Tokens fetchTokens(String expression);

}
