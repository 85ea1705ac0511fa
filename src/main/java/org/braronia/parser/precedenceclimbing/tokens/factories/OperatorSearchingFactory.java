package org.braronia.parser.precedenceclimbing.tokens.factories;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.braronia.parser.precedenceclimbing.Storage;
import org.braronia.parser.precedenceclimbing.operators.Operator;
import org.braronia.parser.precedenceclimbing.operators.PostfixUnaryOperator;
import org.braronia.parser.precedenceclimbing.tokens.Token;
import org.braronia.parser.precedenceclimbing.tokens.Tokens;

/**
 * Splits an expression at white space, at parentheses and at the symbols of
 * the operators in a {@link Storage}; the text between is an operand.
 */
public class OperatorSearchingFactory implements TokenFactory {

    private final Storage storage;

    /**
     * Create a factory that searches for the operators of the storage.
     *
     * @param storage the storage of the operators, read at each expression.
     */
    public OperatorSearchingFactory(Storage storage) {
        this.storage = storage;
    }

    @Override
    public Tokens fetchTokens(String expression) {
        // Longer symbols come first, so "<<=" is found before "<<" and "<".
        List<String> symbols = new ArrayList<>(storage.symbols());
        symbols.sort(Comparator.comparingInt(String::length).reversed());
        List<Token> tokens = new ArrayList<>();
        // An expression starts with an operand, so a leading "-" is taken as prefix.
        boolean operandExpected = true;
        int index = 0;
        while (index < expression.length()) {
            char character = expression.charAt(index);
            String symbol = symbolAt(symbols, expression, index);
            if (Character.isWhitespace(character)) {
                index++;
            } else if (character == '(' || character == ')') {
                tokens.add(new Token(String.valueOf(character), index++));
                // After "(" an operand follows, and after ")" an operator does.
                operandExpected = character == '(';
            } else if (symbol != null) {
                // The token keeps the operator that its symbol stands for at this position.
                Operator operator = storage.getOperator(symbol, operandExpected);
                tokens.add(new Token(symbol, index, operator));
                // Only a postfix operator completes an operand. After a binary or prefix operator
                // another operand must come, so in "- -2" both are prefix.
                operandExpected = !(operator instanceof PostfixUnaryOperator);
                index += symbol.length();
            } else {
                int start = index;
                // An operand runs up to white space, a parenthesis or any operator symbol. So
                // "x+1" splits without spaces, and an operand can never contain an operator's
                // symbol.
                while (index < expression.length() && !isBoundary(symbols, expression, index))
                    index++;
                tokens.add(new Token(expression.substring(start, index), start));
                // After an operand an operator is expected, so a following "-" is binary, and "!"
                // is postfix when one is registered.
                operandExpected = false;
            }
        }
        return new Tokens(tokens, expression.length());
    }

    private boolean isBoundary(List<String> symbols, String expression, int index) {
        char character = expression.charAt(index);
        return Character.isWhitespace(character) || character == '(' || character == ')'
                || symbolAt(symbols, expression, index) != null;
    }

    private String symbolAt(List<String> symbols, String expression, int index) {
        // The list is sorted longest first, so the first match is the longest symbol at this
        // index.
        for (String symbol : symbols)
            if (expression.startsWith(symbol, index))
                return symbol;
        return null;
    }

}
