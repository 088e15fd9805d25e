/*
 * Unchecked exception for date-time failures, carrying only a message.
 */
package j$.time;

public class DateTimeException extends RuntimeException {
    public DateTimeException(String message) {
        super(message);
    }
}
