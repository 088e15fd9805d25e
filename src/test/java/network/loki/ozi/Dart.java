/*
 * Each call builds a fresh Dart result and sends the call to the app's messenger on the channel
 * prefixed with network.loki.ozi/. It then idles the Robolectric main looper for up to ten seconds
 * so that queued replies run. The answer lands in a future, which turns an answer from any other
 * thread into an IllegalStateException.
 */
package network.loki.ozi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Plays the Dart side: sends a call through the started app's engine and runs the main looper until the answer comes.
 * Like Flutter's engine, it takes an answer only on the platform main thread.
 */
final class Dart implements MethodChannel.Result {
    /**
     * Stands for a notImplemented reply, so callers can compare answers with assertEquals.
     */
    static final Object NOT_IMPLEMENTED = "notImplemented";
    private final CompletableFuture<Object> answer = new CompletableFuture<>();

    static Object call(MainActivity activity, String channel, String method, Map<String, ?> arguments) throws Exception {
        Dart dart = new Dart();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send("network.loki.ozi/" + channel, new MethodCall(method, arguments), dart);
        long end = System.currentTimeMillis() + 10_000;
        while (!dart.answer.isDone() && System.currentTimeMillis() < end) {
            // Runs tasks queued on the main looper, such as replies posted from other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A zero wait throws TimeoutException if no answer came before the deadline, and
        // ExecutionException if the answer came off the main thread.
        return dart.answer.get(0, TimeUnit.SECONDS);
    }

    private void answer(Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.complete(value);
        } else {
            answer.completeExceptionally(new IllegalStateException("answered off the platform main thread"));
        }
    }

    @Override
    public void success(Object result) {
        answer(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // An error becomes a single string, "error code: message", and its details are dropped.
        answer("error " + errorCode + ": " + errorMessage);
    }

    @Override
    public void notImplemented() {
        answer(NOT_IMPLEMENTED);
    }
}
