import j$.time.format.w;
import j$.time.format.x;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.j;

import java.util.HashMap;
import java.util.Map;

/** Resolves the Julian day given on the command line and prints the date's Modified Julian Day and Rata Die. */
public class JulianDays {
    public static void main(String[] args) {
        Map<Object, Object> fields = new HashMap<>();
        fields.put(j.JULIAN_DAY, Long.parseLong(args[0]));
        try {
            TemporalAccessor date = j.JULIAN_DAY.u(fields, new w(null), x.SMART);
            System.out.println("Modified Julian Day: " + j.MODIFIED_JULIAN_DAY.z(date));
            System.out.println("Rata Die: " + j.RATA_DIE.z(date));
        } catch (j$.time.b e) {
            System.out.println(e.getMessage());
        }
    }
}
