package unnamed;

import java.io.Closeable;

public final class tc1 {
    private tc1() {
    }

    /** Closes closeable after cause was thrown. A failure to close is added to cause as suppressed. */
    public static void f(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
