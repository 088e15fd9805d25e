/*
 * Answers the security method channel. applyLockScreenFlags passes its enabled flag to
 * MainActivity.applyLockScreenFlags for the held activity and replies success with null. Every
 * other method replies notImplemented.
 */
package network.loki.ozi;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Handles the security channel. */
public final class SecurityCallHandler implements MethodChannel.MethodCallHandler {
    private final MainActivity activity;

    // The trailing int is the creator's case number; nothing more is needed from it.
    public SecurityCallHandler(MainActivity activity, int caseNumber) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("applyLockScreenFlags".equals(call.method)) {
            // A missing argument counts as false.
            MainActivity.applyLockScreenFlags(this.activity, Boolean.TRUE.equals(call.argument("enabled")));
            result.success(null);
            return;
        }
        result.notImplemented();
    }
}
