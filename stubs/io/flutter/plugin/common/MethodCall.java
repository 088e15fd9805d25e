// Stand-in for Flutter's Android embedding, which can't run here: a method name and its arguments map.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Accepts no JSONObject arguments, unlike Flutter's MethodCall.
        return this.arguments == null ? null : (T) ((Map<?, ?>) this.arguments).get(key);
    }
}
