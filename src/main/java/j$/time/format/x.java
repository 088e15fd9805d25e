package j$.time.format;

/** ResolverStyle. */
public enum x {
    STRICT,
    SMART,
    LENIENT
}
