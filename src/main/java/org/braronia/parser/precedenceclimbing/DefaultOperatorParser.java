/*
 * Sets up a precedence-climbing parser with a fixed set of C-like operators and evaluates them
 * over loosely typed operands. The constructor registers each operator with add, giving it a
 * precedence (higher binds tighter) and an associativity. Each operator's evaluate turns its
 * operands into Double, Long or Boolean through the three private converters before computing.
 * Arithmetic and comparisons work on doubles, shifts and bitwise operators on longs, and logical
 * operators on booleans. Assignment operators take the left operand as a variable key and read and
 * write its value through the given VariableSource.
 */
package org.braronia.parser.precedenceclimbing;

import org.braronia.parser.ParserException;
import org.braronia.parser.VariableSource;
import org.braronia.parser.precedenceclimbing.operators.BinaryOperator;
import org.braronia.parser.precedenceclimbing.operators.Operator;
import org.braronia.parser.precedenceclimbing.operators.PrefixUnaryOperator;
import org.braronia.parser.precedenceclimbing.tree.TreeException;

/**
 * A parser capable of parsing the default operators and operands like numbers
 * and strings.
 *
 * Among others, the following operators get parsed:
 * <table border="1px">
 * <thead>
 * <tr>
 * <th>operator</th>
 * <th>symbol</th>
 * <th>operand types</th>
 * <th>precedence</th>
 * <th>result</th>
 * </tr>
 * </thead>
 * <tbody>
 * <tr>
 * <td>unary plus operator</td>
 * <td>+1</td>
 * <td>number</td>
 * <td>12</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>unary minus operator</td>
 * <td>-1</td>
 * <td>number</td>
 * <td>12</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>not operator</td>
 * <td>!</td>
 * <td>boolean</td>
 * <td>12</td>
 * <td>boolean</td>
 * </tr>
 * <tr>
 * <td>bitwise not operator</td>
 * <td>~</td>
 * <td>number</td>
 * <td>12</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>multiplication operator</td>
 * <td>*</td>
 * <td>number * number</td>
 * <td>11</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>division operator</td>
 * <td>/</td>
 * <td>number / number</td>
 * <td>11</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>modulu operator</td>
 * <td>%</td>
 * <td>number % number</td>
 * <td>11</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>addition operator</td>
 * <td>+</td>
 * <td>number + number</td>
 * <td>10</td>
 * <td>number</td>
 * </tr>
 * <tr>
 * <td>subtraction operator</td>
 * <td>-</td>
 * <td>number - number</td>
 * <td>10</td>
 * <td>number</td>
 * </tr>
 * </tbody>
 * </table>
 */
public class DefaultOperatorParser extends PrecedenceClimbingParser {

    /**
     * A symbol such as - can be both a prefix and a binary operator, because the inherited parser
     * looks for unary operators only where an operand is expected and for binary ones only after
     * an operand, so 1 - -2 reads as 1 minus (negated 2). Unary operators at 12 bind above * at
     * 11, so -2*3 is (-2)*3: the operand of - is parsed with a minimum precedence of 12 and stops
     * before *.
     */
    public DefaultOperatorParser() {
        // unary
        add(new PrefixUnaryOperator(12, "+", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object operand, VariableSource source) throws TreeException {
                // Unary plus only converts, so +"3" yields 3.0, while a Boolean operand fails in
                // getDouble.
                return getDouble(operand);
            }

        });

        add(new PrefixUnaryOperator(12, "-", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object operand, VariableSource source) throws TreeException {
                // Negation goes through getDouble, so the result is a Double even for an integral
                // operand: -5 gives -5.0.
                return -getDouble(operand);
            }

        });

        add(new PrefixUnaryOperator(12, "!", Operator.Associativity.RIGHT) {
            @Override
            public Boolean evaluate(Object operand, VariableSource source) throws TreeException {
                // Logical not accepts anything getBoolean accepts, so !0 is true and !"false" is
                // true.
                return !getBoolean(operand);
            }

        });

        add(new PrefixUnaryOperator(12, "~", Operator.Associativity.RIGHT) {
            @Override
            public Long evaluate(Object operand, VariableSource source) throws TreeException {
                // The complement works on a long, so ~5 is -6; a Double, such as the result of
                // 2+3, is rejected by getLong.
                return ~getLong(operand);
            }

        });

        // number
        add(new BinaryOperator(11, "*", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getDouble(left) * getDouble(right);
            }

        });

        add(new BinaryOperator(11, "/", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // Division is floating point, so 7 / 2 gives 3.5, and dividing by zero yields
                // Infinity or NaN rather than an exception.
                return getDouble(left) / getDouble(right);
            }

        });

        add(new BinaryOperator(11, "%", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // The remainder follows Java's floating-point rule and keeps the sign of the left
                // operand: -7 % 3 gives -1.0.
                return getDouble(left) % getDouble(right);
            }

        });

        // number 
        add(new BinaryOperator(10, "+", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // Addition is numeric only: string operands are parsed as numbers and never
                // concatenated, so "1" + "2" yields 3.0.
                return getDouble(left) + getDouble(right);
            }

        });

        add(new BinaryOperator(10, "-", Operator.Associativity.LEFT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getDouble(left) - getDouble(right);
            }

        });

        // number
        add(new BinaryOperator(9, "<<", Operator.Associativity.LEFT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // The shift count is a long cut to int, and a Java long shift uses only its low
                // six bits, so 1 << 65 gives 2. Both operands must be integral, so the Double
                // result of arithmetic fails in getLong.
                return getLong(left) << getLong(right).intValue();
            }

        });

        add(new BinaryOperator(9, ">>", Operator.Associativity.LEFT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // This is the arithmetic shift, which keeps the sign: -8 >> 1 gives -4.
                return getLong(left) >> getLong(right).intValue();
            }

        });

        // boolean
        add(new BinaryOperator(8, "<", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // Both sides are compared as doubles, so "10" < "9" compares 10.0 with 9.0 and is
                // false, not a string ordering. Comparisons at 8 bind above equality at 7, so 1 <
                // 2 == 3 < 4 is (1<2)==(3<4).
                return getDouble(left) < getDouble(right);
            }

        });

        add(new BinaryOperator(8, "<=", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getDouble(left) <= getDouble(right);
            }

        });

        add(new BinaryOperator(8, ">", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getDouble(left) > getDouble(right);
            }

        });

        add(new BinaryOperator(8, ">=", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getDouble(left) >= getDouble(right);
            }

        });

        add(new BinaryOperator(7, "==", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // Equality uses the left operand's equals with no numeric conversion, so the types
                // must match: Double 2.0 and Long 2 are unequal, as are the String "2" and Double
                // 2.0. A null left operand throws NullPointerException here.
                return left.equals(right);
            }

        });

        add(new BinaryOperator(7, "!=", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return !left.equals(right);
            }

        });

        // number
        add(new BinaryOperator(6, "&", Operator.Associativity.LEFT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // The bitwise operators rank & above ^ above |, so 1 | 2 & 3 is 1 | (2 & 3), which
                // is 3.
                return getLong(left) & getLong(right);
            }

        });

        add(new BinaryOperator(5, "^", Operator.Associativity.LEFT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getLong(left) ^ getLong(right);
            }

        });

        add(new BinaryOperator(4, "|", Operator.Associativity.LEFT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                return getLong(left) | getLong(right);
            }

        });

        // boolean
        add(new BinaryOperator(3, "&&", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // Java's && skips converting the right operand once the left one is false, so
                // false && 2.5 yields false, while true && 2.5 fails in getLong.
                return getBoolean(left) && getBoolean(right);
            }

        });

        add(new BinaryOperator(2, "||", Operator.Associativity.LEFT) {
            @Override
            public Boolean evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // Likewise, the right operand is not converted once the left one is true.
                return getBoolean(left) || getBoolean(right);
            }

        });

        add(new BinaryOperator(1, "*=", Operator.Associativity.RIGHT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                // The left operand must be a String, which is used as the variable key; any other
                // value ends in the TreeException below.
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        // The current value is read from the source and combined with the right
                        // operand: for x holding 4, x *= 3 stores and returns 12.0.
                        left = source.getData(key);
                        Double result = getDouble(left) * getDouble(right);
                        // The boolean from setData is not checked, so the computed value is
                        // returned whether or not the source reports it as written.
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        // Failures in reading, converting or writing are rethrown as a
                        // TreeException that wraps the cause.
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "/=", Operator.Associativity.RIGHT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        // As with /, this is floating point: for x holding 9, x /= 2 stores 4.5.
                        Double result = getDouble(left) / getDouble(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "%=", Operator.Associativity.RIGHT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        Double result = getDouble(left) % getDouble(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "+=", Operator.Associativity.RIGHT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        // For x holding 4, x += 2 gets 4 from getData, stores 4.0 + 2.0 = 6.0
                        // under x and returns it.
                        Double result = getDouble(left) + getDouble(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "-=", Operator.Associativity.RIGHT) {
            @Override
            public Double evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        Double result = getDouble(left) - getDouble(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "=", Operator.Associativity.RIGHT) {
            @Override
            public Object evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        // The right operand is stored unconverted, so x = "abc" keeps the string.
                        // It is also returned, so the assignment has a value inside a larger
                        // expression.
                        source.setData((String) left, right);
                        return right;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "<<=", Operator.Associativity.RIGHT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        // The shift assignments read the stored value through getLong, so a
                        // variable last written by an arithmetic compound operator holds a Double
                        // and fails here.
                        Long result = getLong(left) << getLong(right).intValue();
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, ">>=", Operator.Associativity.RIGHT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        Long result = getLong(left) >> getLong(right).intValue();
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                throw new TreeException("Key is no string: " + left);
            }

        });

        add(new BinaryOperator(1, "&=", Operator.Associativity.RIGHT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        // This works like the others but on longs: for x holding 6, x &= 3 stores
                        // 2.
                        Long result = getLong(left) & getLong(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                return getLong(left) & getLong(right);
            }

        });

        add(new BinaryOperator(1, "^=", Operator.Associativity.RIGHT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        Long result = getLong(left) ^ getLong(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                return getLong(left) ^ getLong(right);
            }

        });

        add(new BinaryOperator(1, "|=", Operator.Associativity.RIGHT) {
            @Override
            public Long evaluate(Object left, Object right, VariableSource source) throws TreeException {
                if (left instanceof String) {
                    try {
                        String key = (String) left;
                        left = source.getData(key);
                        Long result = getLong(left) | getLong(right);
                        source.setData(key, result);
                        return result;
                    } catch (Exception ex) {
                        throw new TreeException(ex);
                    }
                }
                return getLong(left) | getLong(right);
            }

        });
    }

    @Override
    public Object parse(String expression, VariableSource source) throws ParserException {
        return super.parse(expression, source);
    }

    /**
     * The operand is first tried as a long, so 0 is false and any other integer is true; a Boolean
     * reaches here as 1 or 0 through getLong. Only a NumberFormatException, which Long.parseLong
     * raises for a non-numeric string, leads to the fallback, where a String is true only if it
     * equals "true" ignoring case, so "yes" gives false. For a Double, getLong throws
     * TreeException, which is not caught here.
     */
    private Boolean getBoolean(Object operand) throws TreeException {
        try {
            Long number = getLong(operand);
            return number != 0;
        } catch (NumberFormatException ex) {
            if (operand instanceof String)
                return Boolean.parseBoolean((String) operand);
            if (operand instanceof Boolean)
                return (Boolean) operand;
            throw new TreeException("Operand is no boolean: " + operand);
        }
    }

    /**
     * Strings are parsed with Double.parseDouble, and every boxed primitive except Boolean is
     * accepted; a Character gives its code value, so 'A' becomes 65.0. A non-numeric string raises
     * NumberFormatException rather than TreeException.
     */
    private Double getDouble(Object operand) throws TreeException {
        if (operand instanceof String)
            return Double.parseDouble((String) operand);
        if (operand instanceof Double)
            return (Double) operand;
        if (operand instanceof Float)
            return new Double((float) operand);
        if (operand instanceof Long)
            return new Double((long) operand);
        if (operand instanceof Integer)
            return new Double((int) operand);
        if (operand instanceof Short)
            return new Double((short) operand);
        if (operand instanceof Character)
            return new Double((char) operand);
        if (operand instanceof Byte)
            return new Double((byte) operand);
        throw new TreeException("Operand is no number: " + operand);
    }

    /**
     * Only integral types, Character and Boolean are accepted; Double and Float raise
     * TreeException, and a string such as "1.5" raises NumberFormatException from Long.parseLong.
     * Mapping Boolean to 1 or 0 lets getBoolean handle booleans and numbers the same way.
     */
    private Long getLong(Object operand) throws TreeException {
        if (operand instanceof String)
            return Long.parseLong((String) operand);
        if (operand instanceof Long)
            return (Long) operand;
        if (operand instanceof Integer)
            return new Long((int) operand);
        if (operand instanceof Short)
            return new Long((short) operand);
        if (operand instanceof Character)
            return new Long((char) operand);
        if (operand instanceof Byte)
            return new Long((byte) operand);
        if (operand instanceof Boolean)
            return (boolean) operand ? 1L : 0L;
        throw new TreeException("Operand is no number: " + operand);
    }

}
