/*
 * Inclusive bounds of a field, used both to test a value and to reject it with a
 * DateTimeException.
 */
package j$.time.temporal;

import j$.time.DateTimeException;

/** The valid values of a field, from min to max inclusive. */
public final class ValueRange {
    private final long min;
    private final long max;

    private ValueRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public static ValueRange of(long min, long max) {
        return new ValueRange(min, max);
    }

    /** Whether value is valid. */
    public boolean isValidValue(long value) {
        // Both ends count: of(0, 5) accepts 0 and 5 and rejects 6.
        return value >= this.min && value <= this.max;
    }

    /** Returns value when it is valid, and throws otherwise. */
    public long checkValidValue(long value, TemporalField field) {
        if (!isValidValue(value)) {
            throw new DateTimeException("Invalid value for " + field + " (valid values " + this.min + " - " + this.max + "): " + value);
        }
        // Returning the value lets callers check and assign in one step, as LocalDate's
        // constructor does.
        return value;
    }
}
