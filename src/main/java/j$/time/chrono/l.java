package j$.time.chrono;

import j$.time.LocalDate;
import j$.time.format.w;

/** A calendar system (Chronology). */
public interface l {
    l ISO = LocalDate::new;

    /** The date of epochDay. */
    j$.time.temporal.l dateEpochDay(long epochDay);

    /** The chronology of parsed, ISO where it names none. */
    static l l(w parsed) {
        return parsed.a != null ? parsed.a : ISO;
    }
}
