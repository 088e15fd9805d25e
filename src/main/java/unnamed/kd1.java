package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class kd1 {
    private kd1() {
    }

    /** A map of the pairs in their order. Null values stay. */
    public static Map<String, Object> a0(KeyValuePair... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
