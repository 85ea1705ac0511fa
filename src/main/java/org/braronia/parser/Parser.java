package org.braronia.parser;

/**
 * A parser of a expression and containing unresolvable variables.
 */
public interface Parser {

    /**
     * Parser each expression in the given array.
     *
     * @return an array containing all resolved input values.
     * @throws ParserException when one of the expressions could not be parsed.
     */
    default Object[] parse(Object[] input, VariableSource source) throws ParserException {
        // The output array always has the same length as the input, and output[i] comes from
        // input[i].
        Object[] output = new Object[input.length];
        for (int i = 0; i < input.length; i++)
            output[i] = parse(input[i], source);
        return output;
    }

    /**
     * Parser the given input when it is a string; any other object is returned
     * unchanged.
     *
     * @return the resolved input value.
     * @throws ParserException when the expression could not be parsed.
     */
    default Object parse(Object input, VariableSource source) throws ParserException {
        // Only strings are parsed; numbers, booleans, null and other objects pass through
        // untouched.
        return input instanceof String ? parse((String) input, source) : input;
    }

    /**
     * Parse the given expression and check that the result is assignable to
     * the requested type.
     *
     * @param <T>        the type of the requested return value.
     * @param expression the expression to be resolved.
     * @param source     the source containing the values of the argument.
     * @param clazz      the class of the return type.
     * @return a resolved expression.
     * @throws ParserException when an exception was thrown trying to parser the
     *                         expression or the result was not assignable to
     *                         the given class.
     */
    default <T> T parse(String expression, VariableSource source, Class<T> clazz) throws ParserException {
        Object result = parse(expression, source);
        // A null result is returned as it is. Otherwise the check uses the runtime class of the
        // result, so an Integer result passes for Number.class but fails for Long.class.
        if (result == null || clazz.isAssignableFrom(result.getClass()))
            return (T) result;
        throw new ParserException("Result was not assignable to " + clazz);
    }

    /**
     * Parse the given expression and return the resolved expression.
     *
     * @param expression the expression to be resolved.
     * @param source     the source containing the values of the argument.
     * @return a resolved expression.
     * @throws ParserException when an exception was thrown trying to parser the
     *                         expression.
     */
    Object parse(String expression, VariableSource source) throws ParserException;

}
