package j$.time.temporal;

/** The standard fields (ChronoField). */
public enum a implements o {
    EPOCH_DAY("EpochDay", r.f(-365243219162L, 365241780471L));

    private final String name;
    private final r range;

    a(String name, r range) {
        this.name = name;
        this.range = range;
    }

    @Override
    public final r q(TemporalAccessor temporal) {
        return this.range;
    }

    @Override
    public final r range() {
        return this.range;
    }

    @Override
    public final boolean m(TemporalAccessor temporal) {
        return temporal.g(this);
    }

    @Override
    public final long z(TemporalAccessor temporal) {
        return temporal.h(this);
    }

    @Override
    public final l E(l temporal, long newValue) {
        return temporal.c(newValue, this);
    }

    @Override
    public final boolean isDateBased() {
        return true;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
