/*
 * Read-only view of a date: which fields it supports and their long values.
 */
package j$.time.temporal;

public interface TemporalAccessor {
    /** Whether the field is supported. */
    boolean isSupported(TemporalField field);

    /** The field's value. */
    long getLong(TemporalField field);
}
