package org.braronia.parser;

/**
 * Thrown when an expression could not be parsed or evaluated.
 */
public class ParserException extends Exception {

    /**
     * Create an exception with the given message.
     *
     * @param message the reason the expression could not be parsed.
     */
    public ParserException(String message) {
        super(message);
    }

    /**
     * Create an exception caused by the given throwable.
     *
     * @param cause the reason the expression could not be parsed.
     */
    public ParserException(Throwable cause) {
        // The message becomes the cause's toString(), as with any Throwable built from a cause
        // alone.
        super(cause);
    }

    /**
     * Create an exception with the given message and cause.
     *
     * @param message the reason the expression could not be parsed.
     * @param cause   the throwable that caused this exception.
     */
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

}
