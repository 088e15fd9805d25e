package j$.time.temporal;

/** A date-time that can be adjusted. */
public interface Temporal extends TemporalAccessor {
    /** The temporal with field set to value. */
    Temporal with(long value, TemporalField field);
}
