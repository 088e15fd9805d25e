/*
 * A field that reads its value from a temporal and writes it back through adjustInto, which
 * returns a new temporal. resolve turns a parsed field map into a date; it defaults to null, and
 * JulianFields overrides it.
 */
package j$.time.temporal;

import j$.time.format.Parsed;
import j$.time.format.ResolverStyle;

import java.util.Map;

/** A field of date-time. */
public interface TemporalField {
    ValueRange rangeRefinedBy(TemporalAccessor temporal);

    ValueRange range();

    boolean isSupportedBy(TemporalAccessor temporal);

    long getFrom(TemporalAccessor temporal);

    Temporal adjustInto(Temporal temporal, long newValue);

    boolean isDateBased();

    /** Resolves the field's entry of fieldValues. A field that resolves nothing gives null. */
    default TemporalAccessor resolve(Map fieldValues, Parsed resolverFields, ResolverStyle resolverStyle) {
        return null;
    }
}
