/*
 * Checks JulianFields against ISO dates: reading the three fields, adjusting a date, and resolving
 * a Julian day under each resolver style, including range bounds and error messages. Dates come
 * from LocalDate, and epoch day 10 serves as the worked example throughout.
 */
package j$.time.temporal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import j$.time.DateTimeException;
import j$.time.LocalDate;
import j$.time.format.Parsed;
import j$.time.format.ResolverStyle;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JulianFieldsTest {
    /**
     * A null chronology makes Chronology.from pick ISO, so resolve returns a LocalDate.
     */
    private static final Parsed ISO_PARSED = new Parsed(null);

    private static TemporalAccessor resolve(long julianDay, ResolverStyle style) {
        Map<TemporalField, Long> fields = new HashMap<>();
        fields.put(JulianFields.JULIAN_DAY, julianDay);
        TemporalAccessor date = JulianFields.JULIAN_DAY.resolve(fields, ISO_PARSED, style);
        // resolve must remove the Julian day entry so that the caller sees it as consumed.
        assertTrue(fields.isEmpty());
        return date;
    }

    @Test
    public void readsTheFieldsOfADate() {
        LocalDate date = new LocalDate(10);
        // Each value is 10 plus the field's offset: 2440588, 40587 and 719163.
        assertEquals(2440598, JulianFields.JULIAN_DAY.getFrom(date));
        assertEquals(40597, JulianFields.MODIFIED_JULIAN_DAY.getFrom(date));
        assertEquals(719173, JulianFields.RATA_DIE.getFrom(date));
        assertTrue(JulianFields.RATA_DIE.isSupportedBy(date));
        assertSame(JulianFields.JULIAN_DAY.range(), JulianFields.JULIAN_DAY.rangeRefinedBy(date));
        // The lowest valid Julian day passes, and one above the highest fails.
        assertTrue(JulianFields.JULIAN_DAY.range().isValidValue(-365240778574L));
        assertFalse(JulianFields.JULIAN_DAY.range().isValidValue(365244221060L));
    }

    @Test
    public void adjustsADateByJulianDay() {
        // 2440600 minus 2440588 gives epoch day 12.
        assertEquals(12, JulianFields.JULIAN_DAY.adjustInto(new LocalDate(10), 2440600).getLong(ChronoField.EPOCH_DAY));
        DateTimeException error = assertThrows(DateTimeException.class, () -> JulianFields.JULIAN_DAY.adjustInto(new LocalDate(10), 365244221060L));
        assertEquals("Invalid value: JulianDay 365244221060", error.getMessage());
    }

    @Test
    public void resolvesAJulianDayToADate() {
        assertEquals(10, resolve(2440598, ResolverStyle.SMART).getLong(ChronoField.EPOCH_DAY));
        for (ResolverStyle style : new ResolverStyle[] {ResolverStyle.STRICT, ResolverStyle.SMART}) {
            // One below JULIAN_DAY's minimum, rejected by the field's own range check.
            DateTimeException error = assertThrows(DateTimeException.class, () -> resolve(-365240778575L, style));
            assertTrue(error.getMessage(), error.getMessage().startsWith("Invalid value for JulianDay"));
        }
        // Lenient resolving leaves the range to the date, which checks its epoch day.
        DateTimeException error = assertThrows(DateTimeException.class, () -> resolve(-365240778575L, ResolverStyle.LENIENT));
        assertTrue(error.getMessage(), error.getMessage().startsWith("Invalid value for EpochDay"));
        // Long.MIN_VALUE minus the offset overflows, so subtractExact throws before any date is
        // built.
        assertThrows(ArithmeticException.class, () -> resolve(Long.MIN_VALUE, ResolverStyle.LENIENT));
    }
}
