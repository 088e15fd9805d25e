package j$.time;

public final class g {
    private g() {
    }

    /** Throws b with prefix and field. */
    public static void g(String prefix, Object field) {
        throw new b(prefix + field);
    }
}
