package org.braronia.parser;

/**
 * A {@link VariableSource} that maps the identifier to itself.
 */
public class NullVariableSource implements VariableSource {

    @Override
    public Object getData(String key) throws Exception {
        // The key itself is returned as its value, so an unresolved identifier evaluates to its
        // own text.
        return key;
    }

    @Override
    public boolean setData(String key, Object value) {
        // Nothing is stored; false reports to the caller that the write did not happen.
        return false;
    }

}
