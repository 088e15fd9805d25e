package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ka {
    private ka() {
    }

    /** The array as a List. */
    public static <T> List<T> o0(T[] array) {
        return Arrays.asList(array);
    }

    /**
     * Each byte turned into text by the formatter, joined by the separator. The defaults mask says
     * that no prefix, postfix or limit is given.
     */
    public static String n0(byte[] bytes, CharSequence separator, HexByteFormatter formatter, int defaultsMask) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(formatter.invoke(bytes[i]));
        }
        return text.toString();
    }
}
