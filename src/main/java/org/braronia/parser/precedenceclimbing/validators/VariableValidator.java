package org.braronia.parser.precedenceclimbing.validators;

import org.braronia.parser.precedenceclimbing.tokens.Token;

/**
 * Decides which operand tokens are variables.
 */
public interface VariableValidator {

    /**
     * @param token an operand token.
     * @return whether the token is a valid variable.
     */
    boolean isValid(Token token);

}
