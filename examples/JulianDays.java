/*
 * Reads a Julian day number from the first argument, resolves it into an ISO date, and prints that
 * date's Modified Julian Day and Rata Die. A day outside the range prints the DateTimeException
 * message instead.
 */
import j$.time.DateTimeException;
import j$.time.format.Parsed;
import j$.time.format.ResolverStyle;
import j$.time.temporal.JulianFields;
import j$.time.temporal.TemporalAccessor;

import java.util.HashMap;
import java.util.Map;

/** Resolves the Julian day given on the command line and prints the date's Modified Julian Day and Rata Die. */
public class JulianDays {
    public static void main(String[] args) {
        Map<Object, Object> fields = new HashMap<>();
        fields.put(JulianFields.JULIAN_DAY, Long.parseLong(args[0]));
        try {
            // A Parsed with no chronology makes resolve build a LocalDate. Input 2440598 gives
            // epoch day 10, so the program prints 40597 and 719173.
            TemporalAccessor date = JulianFields.JULIAN_DAY.resolve(fields, new Parsed(null), ResolverStyle.SMART);
            System.out.println("Modified Julian Day: " + JulianFields.MODIFIED_JULIAN_DAY.getFrom(date));
            System.out.println("Rata Die: " + JulianFields.RATA_DIE.getFrom(date));
        } catch (DateTimeException e) {
            System.out.println(e.getMessage());
        }
    }
}
