/*
 * A calendar system that turns an epoch day into a date, with ISO as the fallback.
 */
package j$.time.chrono;

import j$.time.LocalDate;
import j$.time.format.Parsed;
import j$.time.temporal.Temporal;

/** A calendar system. */
public interface Chronology {
    /**
     * ISO is LocalDate's constructor, so its dates reject epoch days outside EPOCH_DAY's range.
     */
    Chronology ISO = LocalDate::new;

    /** The date of epochDay. */
    Temporal dateEpochDay(long epochDay);

    /** The chronology of parsed, ISO where it names none. */
    static Chronology from(Parsed parsed) {
        return parsed.chronology != null ? parsed.chronology : ISO;
    }
}
