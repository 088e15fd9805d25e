/*
 * Carries the chronology that resolve reads through Chronology.from; a null chronology there
 * yields ISO dates.
 */
package j$.time.format;

import j$.time.chrono.Chronology;

/** The parsed state that a field's resolve receives. */
public final class Parsed {
    /** The chronology it was parsed in, or null where it names none. */
    public final Chronology chronology;

    public Parsed(Chronology chronology) {
        this.chronology = chronology;
    }
}
