package j$.time.temporal;

import j$.time.format.w;
import j$.time.format.x;

import java.util.Map;

/** A field of date-time (TemporalField). */
public interface o {
    r q(TemporalAccessor temporal);

    r range();

    boolean m(TemporalAccessor temporal);

    long z(TemporalAccessor temporal);

    l E(l temporal, long newValue);

    boolean isDateBased();

    /** Resolves the field's entry of fieldValues. A field that resolves nothing gives null. */
    default TemporalAccessor u(Map fieldValues, w resolverFields, x resolverStyle) {
        return null;
    }
}
