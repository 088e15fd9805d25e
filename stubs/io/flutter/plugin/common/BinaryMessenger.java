// Stand-in for Flutter's Android embedding, which can't run here: carries method calls to the
// handlers registered by channel name, without encoding them.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        this.handlers.put(channel, handler);
    }

    /** Plays the Dart side: sends call to the channel's handler. A channel with none answers notImplemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = this.handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Calls the handler at once on the sender's thread, whereas Flutter delivers messages
            // asynchronously.
            handler.onMethodCall(call, result);
        }
    }
}
