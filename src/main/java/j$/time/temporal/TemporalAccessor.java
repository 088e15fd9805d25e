package j$.time.temporal;

public interface TemporalAccessor {
    /** Whether the field is supported. */
    boolean g(o field);

    /** The field's value. */
    long h(o field);
}
