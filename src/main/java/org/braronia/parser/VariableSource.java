package org.braronia.parser;

/**
 * Map specific identifiers to their values.
 */
public interface VariableSource {

    /**
     * Get the value of the data of a given key-name.
     *
     * @param key the key-name of the data to be retreave.
     * @return the value of the key.
     * @throws Exception when an error occurred reading the data of the key-name.
     */
    Object getData(String key) throws Exception;

    /**
     * Whether the data with the given key was written to this VariableSource or
     * the key was readonly.
     *
     * @param key   the key-name of the data to be written.
     * @param value the value to write to key-name.
     * @return whether the data of the key was written to this VariableSouce or
     * the variable was readonly.
     * @throws Exception when an error occurred writing the data of the key-name.
     */
    boolean setData(String key, Object value) throws Exception;

}
