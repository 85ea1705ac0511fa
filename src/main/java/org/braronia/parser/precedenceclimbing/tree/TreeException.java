package org.braronia.parser.precedenceclimbing.tree;

/**
 * Thrown when a {@link Tree} could not be evaluated.
 */
public class TreeException extends Exception {

    /**
     * Create an exception with the given message.
     *
     * @param message the reason the tree could not be evaluated.
     */
    public TreeException(String message) {
        super(message);
    }

    /**
     * Create an exception caused by the given throwable.
     *
     * @param cause the reason the tree could not be evaluated.
     */
    public TreeException(Throwable cause) {
        // The message becomes the cause's toString(), as with any Throwable built from a cause
        // alone.
        super(cause);
    }

}
