package j$.time.temporal;

import j$.time.format.w;
import j$.time.format.x;

import java.util.Map;

public enum j implements o {
    /**
     * Each offset is the field's value on epoch day 0, so the field equals epoch day plus offset.
     * For example, epoch day 10 gives Julian day 2440598.
     */
    JULIAN_DAY("JulianDay", ChronoUnit.DAYS, ChronoUnit.FOREVER, 2440588),
    MODIFIED_JULIAN_DAY("ModifiedJulianDay", ChronoUnit.DAYS, ChronoUnit.FOREVER, 40587),
    RATA_DIE("RataDie", ChronoUnit.DAYS, ChronoUnit.FOREVER, 719163);
    
    private static final long serialVersionUID = -7501623920830201812L;
    public final transient String a_2;
    public final transient r b;
    public final transient long c;

    j(String name, ChronoUnit baseUnit, ChronoUnit rangeUnit, long offset) {
        this.a_2 = name;
        // The epoch-day bounds are shifted by the offset. For JULIAN_DAY they run from
        // -365240778574 to 365244221059.
        this.b = r.f(-365243219162L + offset, 365241780471L + offset);
        this.c = offset;
    }

    @Override
    public final r q(TemporalAccessor temporal) {
        if (temporal.g(a.EPOCH_DAY)) {
            return this.b;
        }
        j$.time.g.g("Unsupported field: ", this);
        return null;
    }

    @Override
    public final r range() {
        return this.b;
    }

    @Override
    public final boolean m(TemporalAccessor temporal) {
        return temporal.g(a.EPOCH_DAY);
    }

    @Override
    public final long z(TemporalAccessor temporal) {
        return temporal.h(a.EPOCH_DAY) + this.c;
    }

    @Override
    public final l E(l temporal, long newValue) {
        if (this.b.e(newValue)) {
            a epochDayField = a.EPOCH_DAY;
            // subtractExact throws ArithmeticException on long overflow instead of wrapping.
            return temporal.c(Math.subtractExact(newValue, this.c), epochDayField);
        }
        throw new j$.time.b("Invalid value: " + this.a_2 + " " + newValue);
    }

    @Override
    public final boolean isDateBased() {
        return true;
    }

    @Override
    public final String toString() {
        return this.a_2;
    }

    @Override
    public final TemporalAccessor u(Map fieldValues, w resolverFields, x resolverStyle) {
        // The entry is removed so it counts as consumed. If the entry is absent, unboxing null
        // throws NullPointerException.
        long value = ((Long) fieldValues.remove(this)).longValue();
        j$.time.chrono.l chrono = j$.time.chrono.l.l(resolverFields);
        x lenient = x.LENIENT;
        long offset = this.c;
        // Nothing on this.b runs in lenient mode, so this subtraction must be overflow-checked.
        if (resolverStyle == lenient) {
            return chrono.dateEpochDay(Math.subtractExact(value, offset));
        }
        this.b.b(value, this);
        return chrono.dateEpochDay(value - offset);
    }
}
