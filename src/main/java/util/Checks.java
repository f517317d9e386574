/*
 * checkNotNullValue throws a NullPointerException whose message is the expression followed by
 * "must not be null"; non-null values pass.
 */
package util;

/**
 * Null checks that name the checked expression.
 */
public final class Checks {

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
