/*
 * Treats Julian day counts as fields derived from the epoch day: reading one adds a constant
 * offset, while adjustInto and resolve subtract it and build the date through EPOCH_DAY. Each
 * constant's range is the EPOCH_DAY range shifted by its offset, so an in-range value always maps
 * to an in-range epoch day. A temporal supports these fields exactly when it supports EPOCH_DAY.
 */
package j$.time.temporal;

import j$.time.DateTimeErrors;
import j$.time.DateTimeException;
import j$.time.chrono.Chronology;
import j$.time.format.Parsed;
import j$.time.format.ResolverStyle;

import java.util.Map;

public enum JulianFields implements TemporalField {
    /**
     * Each offset is the field's value on epoch day 0, so the field equals epoch day plus offset.
     * For example, epoch day 10 gives Julian day 2440598.
     */
    JULIAN_DAY("JulianDay", ChronoUnit.DAYS, ChronoUnit.FOREVER, 2440588),
    /**
     * Epoch day 10 gives Modified Julian Day 40597.
     */
    MODIFIED_JULIAN_DAY("ModifiedJulianDay", ChronoUnit.DAYS, ChronoUnit.FOREVER, 40587),
    /**
     * Epoch day 10 gives Rata Die 719173.
     */
    RATA_DIE("RataDie", ChronoUnit.DAYS, ChronoUnit.FOREVER, 719163);
    
    private static final long serialVersionUID = -7501623920830201812L;
    public final transient String name;
    public final transient ValueRange range;
    public final transient long offset;

    JulianFields(String name, ChronoUnit baseUnit, ChronoUnit rangeUnit, long offset) {
        this.name = name;
        // The epoch-day bounds are shifted by the offset. For JULIAN_DAY they run from
        // -365240778574 to 365244221059.
        this.range = ValueRange.of(-365243219162L + offset, 365241780471L + offset);
        this.offset = offset;
    }

    @Override
    public final ValueRange rangeRefinedBy(TemporalAccessor temporal) {
        // The range does not depend on the temporal. Because fail always throws, the return null
        // after it is never reached.
        if (temporal.isSupported(ChronoField.EPOCH_DAY)) {
            return this.range;
        }
        DateTimeErrors.fail("Unsupported field: ", this);
        return null;
    }

    @Override
    public final ValueRange range() {
        return this.range;
    }

    @Override
    public final boolean isSupportedBy(TemporalAccessor temporal) {
        return temporal.isSupported(ChronoField.EPOCH_DAY);
    }

    @Override
    public final long getFrom(TemporalAccessor temporal) {
        // For example, epoch day 10 plus RATA_DIE's offset 719163 gives 719173.
        return temporal.getLong(ChronoField.EPOCH_DAY) + this.offset;
    }

    @Override
    public final Temporal adjustInto(Temporal temporal, long newValue) {
        // Checking first keeps the result within EPOCH_DAY's range. For example, Julian day
        // 2440600 sets epoch day 12.
        if (this.range.isValidValue(newValue)) {
            // subtractExact throws ArithmeticException on long overflow instead of wrapping.
            return temporal.with(Math.subtractExact(newValue, this.offset), ChronoField.EPOCH_DAY);
        }
        // For example, a value one above the maximum gives "Invalid value: JulianDay
        // 365244221060".
        throw new DateTimeException("Invalid value: " + this.name + " " + newValue);
    }

    @Override
    public final boolean isDateBased() {
        return true;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    @Override
    public final TemporalAccessor resolve(Map fieldValues, Parsed resolverFields, ResolverStyle resolverStyle) {
        // The entry is removed so it counts as consumed. If the entry is absent, unboxing null
        // throws NullPointerException.
        long value = ((Long) fieldValues.remove(this)).longValue();
        Chronology chrono = Chronology.from(resolverFields);
        // No range check runs in lenient mode, so this subtraction must be overflow-checked.
        if (resolverStyle == ResolverStyle.LENIENT) {
            // The chronology's date does the only check here; with ISO, LocalDate throws "Invalid
            // value for EpochDay".
            return chrono.dateEpochDay(Math.subtractExact(value, this.offset));
        }
        // Under both STRICT and SMART this throws "Invalid value for JulianDay ...". Once the
        // value passes, the plain subtraction below cannot overflow; for example, 2440598 becomes
        // epoch day 10.
        this.range.checkValidValue(value, this);
        return chrono.dateEpochDay(value - this.offset);
    }
}
