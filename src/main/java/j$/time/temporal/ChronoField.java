/*
 * Standard fields that a temporal stores directly. Only EPOCH_DAY exists, and each method either
 * hands the work to the temporal or returns the fixed range.
 */
package j$.time.temporal;

/** The standard fields. */
public enum ChronoField implements TemporalField {
    /**
     * JulianFields builds its own ranges by adding its offset to these same two bounds.
     */
    EPOCH_DAY("EpochDay", ValueRange.of(-365243219162L, 365241780471L));

    private final String name;
    private final ValueRange range;

    ChronoField(String name, ValueRange range) {
        this.name = name;
        this.range = range;
    }

    @Override
    public final ValueRange rangeRefinedBy(TemporalAccessor temporal) {
        return this.range;
    }

    @Override
    public final ValueRange range() {
        return this.range;
    }

    @Override
    public final boolean isSupportedBy(TemporalAccessor temporal) {
        return temporal.isSupported(this);
    }

    @Override
    public final long getFrom(TemporalAccessor temporal) {
        return temporal.getLong(this);
    }

    /**
     * With LocalDate this builds a new, range-checked date.
     */
    @Override
    public final Temporal adjustInto(Temporal temporal, long newValue) {
        return temporal.with(newValue, this);
    }

    @Override
    public final boolean isDateBased() {
        return true;
    }

    /**
     * Gives "EpochDay", the name that appears in messages such as "Invalid value for EpochDay".
     */
    @Override
    public final String toString() {
        return this.name;
    }
}
