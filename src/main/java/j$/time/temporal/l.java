package j$.time.temporal;

/** A date-time that can be adjusted (Temporal). */
public interface l extends TemporalAccessor {
    /** The temporal with field set to value. */
    l c(long value, o field);
}
