/*
 * Throws a DateTimeException whose message is the prefix followed by the field's toString, so fail
 * never returns normally.
 */
package j$.time;

public final class DateTimeErrors {
    private DateTimeErrors() {
    }

    /** Throws DateTimeException with prefix and field. */
    public static void fail(String prefix, Object field) {
        throw new DateTimeException(prefix + field);
    }
}
