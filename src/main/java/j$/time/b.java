package j$.time;

/** DateTimeException. */
public class b extends RuntimeException {
    public b(String message) {
        super(message);
    }
}
