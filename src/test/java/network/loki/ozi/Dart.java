package network.loki.ozi;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Plays the Dart side: sends a call through the started app's engine and waits for the answer. */
final class Dart implements MethodChannel.Result {
    static final Object NOT_IMPLEMENTED = "notImplemented";
    private final CompletableFuture<Object> answer = new CompletableFuture<>();

    static Object call(MainActivity activity, String channel, String method, Map<String, ?> arguments) throws Exception {
        Dart dart = new Dart();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send("network.loki.ozi/" + channel, new MethodCall(method, arguments), dart);
        return dart.answer.get(10, TimeUnit.SECONDS);
    }

    @Override
    public void success(Object result) {
        answer.complete(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer.complete("error " + errorCode + ": " + errorMessage);
    }

    @Override
    public void notImplemented() {
        answer.complete(NOT_IMPLEMENTED);
    }
}
