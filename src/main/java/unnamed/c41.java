package unnamed;

import java.util.Objects;

public final class c41 {
    private c41() {
    }

    /** Null-safe equality. */
    public static boolean c(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
