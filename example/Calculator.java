import java.util.HashMap;
import java.util.Map;

import org.braronia.parser.Parser;
import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.DefaultOperatorParser;

/**
 * Evaluates each argument with a {@link DefaultOperatorParser}; the variables
 * live in a map that all arguments share.
 */
public class Calculator {

    /**
     * Print each expression with its result, or with the error when it fails.
     *
     * @param args the expressions to be evaluated.
     */
    public static void main(String[] args) {
        // The map outlives each expression, so a variable assigned by one argument can be read by
        // the later ones.
        Map<String, Object> variables = new HashMap<>();
        VariableSource source = new VariableSource() {
            @Override
            public Object getData(String key) {
                return variables.get(key);
            }

            @Override
            public boolean setData(String key, Object value) {
                variables.put(key, value);
                return true;
            }
        };
        Parser parser = new DefaultOperatorParser();
        for (String expression : args) {
            try {
                System.out.println(expression + " -> " + parser.parse(expression, source));
            } catch (Exception ex) {
                // Any failure, in parsing or in evaluation, is printed, and the loop goes on with
                // the next argument.
                System.out.println(expression + " -> error: " + ex.getMessage());
            }
        }
    }

}
