package j$.time.temporal;

/** The valid values of a field, from min to max inclusive (ValueRange). */
public final class r {
    private final long min;
    private final long max;

    private r(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public static r f(long min, long max) {
        return new r(min, max);
    }

    /** Whether value is valid. */
    public boolean e(long value) {
        return value >= this.min && value <= this.max;
    }

    /** Returns value when it is valid, and throws otherwise. */
    public long b(long value, o field) {
        if (!e(value)) {
            throw new j$.time.b("Invalid value for " + field + " (valid values " + this.min + " - " + this.max + "): " + value);
        }
        return value;
    }
}
