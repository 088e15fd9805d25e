package j$.time;

import j$.time.temporal.a;
import j$.time.temporal.l;
import j$.time.temporal.o;

/** An ISO date, held as its epoch day. */
public final class LocalDate implements l {
    private final long epochDay;

    public LocalDate(long epochDay) {
        this.epochDay = a.EPOCH_DAY.range().b(epochDay, a.EPOCH_DAY);
    }

    @Override
    public boolean g(o field) {
        return field == a.EPOCH_DAY;
    }

    @Override
    public long h(o field) {
        if (!g(field)) {
            g.g("Unsupported field: ", field);
        }
        return this.epochDay;
    }

    @Override
    public l c(long value, o field) {
        if (!g(field)) {
            g.g("Unsupported field: ", field);
        }
        return new LocalDate(value);
    }
}
