package j$.time.temporal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import j$.time.LocalDate;
import j$.time.format.w;
import j$.time.format.x;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JulianFieldsTest {
    private static final w ISO_PARSED = new w(null);

    private static TemporalAccessor resolve(long julianDay, x style) {
        Map<o, Long> fields = new HashMap<>();
        fields.put(j.JULIAN_DAY, julianDay);
        TemporalAccessor date = j.JULIAN_DAY.u(fields, ISO_PARSED, style);
        assertTrue(fields.isEmpty());
        return date;
    }

    @Test
    public void readsTheFieldsOfADate() {
        LocalDate date = new LocalDate(10);
        assertEquals(2440598, j.JULIAN_DAY.z(date));
        assertEquals(40597, j.MODIFIED_JULIAN_DAY.z(date));
        assertEquals(719173, j.RATA_DIE.z(date));
        assertTrue(j.RATA_DIE.m(date));
        assertSame(j.JULIAN_DAY.range(), j.JULIAN_DAY.q(date));
        assertTrue(j.JULIAN_DAY.range().e(-365240778574L));
        assertFalse(j.JULIAN_DAY.range().e(365244221060L));
    }

    @Test
    public void adjustsADateByJulianDay() {
        assertEquals(12, ((TemporalAccessor) j.JULIAN_DAY.E(new LocalDate(10), 2440600)).h(a.EPOCH_DAY));
        j$.time.b error = assertThrows(j$.time.b.class, () -> j.JULIAN_DAY.E(new LocalDate(10), 365244221060L));
        assertEquals("Invalid value: JulianDay 365244221060", error.getMessage());
    }

    @Test
    public void resolvesAJulianDayToADate() {
        assertEquals(10, resolve(2440598, x.SMART).h(a.EPOCH_DAY));
        for (x style : new x[] {x.STRICT, x.SMART}) {
            j$.time.b error = assertThrows(j$.time.b.class, () -> resolve(-365240778575L, style));
            assertTrue(error.getMessage(), error.getMessage().startsWith("Invalid value for JulianDay"));
        }
        // Lenient resolving leaves the range to the date, which checks its epoch day.
        j$.time.b error = assertThrows(j$.time.b.class, () -> resolve(-365240778575L, x.LENIENT));
        assertTrue(error.getMessage(), error.getMessage().startsWith("Invalid value for EpochDay"));
        assertThrows(ArithmeticException.class, () -> resolve(Long.MIN_VALUE, x.LENIENT));
    }
}
