package j$.time.format;

/** The parsed state that a field's resolve receives. */
public final class w {
    /** The chronology it was parsed in, or null where it names none. */
    public final j$.time.chrono.l a;

    public w(j$.time.chrono.l chronology) {
        this.a = chronology;
    }
}
