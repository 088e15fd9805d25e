/*
 * Units naming a field's base unit, DAYS, and its range unit, FOREVER.
 */
package j$.time.temporal;

public enum ChronoUnit {
    DAYS,
    FOREVER
}
