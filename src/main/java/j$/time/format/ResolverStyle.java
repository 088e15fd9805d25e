/*
 * How strictly resolve checks values; JulianFields range-checks under every style except LENIENT.
 */
package j$.time.format;

public enum ResolverStyle {
    STRICT,
    SMART,
    LENIENT
}
