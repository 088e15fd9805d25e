/*
 * An ISO date that holds only its epoch day, checked against EPOCH_DAY's range when it is built,
 * so every instance holds an in-range day. It supports EPOCH_DAY alone: reading or setting any
 * other field throws through DateTimeErrors.fail.
 */
package j$.time;

import j$.time.temporal.ChronoField;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalField;

/** An ISO date, held as its epoch day. */
public final class LocalDate implements Temporal {
    private final long epochDay;

    public LocalDate(long epochDay) {
        this.epochDay = ChronoField.EPOCH_DAY.range().checkValidValue(epochDay, ChronoField.EPOCH_DAY);
    }

    @Override
    public boolean isSupported(TemporalField field) {
        return field == ChronoField.EPOCH_DAY;
    }

    @Override
    public long getLong(TemporalField field) {
        if (!isSupported(field)) {
            DateTimeErrors.fail("Unsupported field: ", field);
        }
        return this.epochDay;
    }

    @Override
    public Temporal with(long value, TemporalField field) {
        if (!isSupported(field)) {
            DateTimeErrors.fail("Unsupported field: ", field);
        }
        // Builds a new date rather than changing this one, so the constructor's range check also
        // guards adjustments.
        return new LocalDate(value);
    }
}
