/*
 * Hosts the Flutter UI and connects two method channels to the engine. The updater channel goes to
 * OziUpdaterBridge with the application context, and the security channel goes to
 * SecurityCallHandler with this activity. onCreate marks the window secure and sends volume keys
 * to the voice-call stream. applyLockScreenFlags switches showing over the lock screen and turning
 * the screen on, both through the activity methods and through window flags.
 */
package network.loki.ozi;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import network.loki.ozi.updater.OziUpdaterBridge;

public final class MainActivity extends FlutterFragmentActivity {
    public static final int defaultVolumeStream = AudioManager.STREAM_VOICE_CALL;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The bridge gets the application context rather than the activity, and it adds
        // FLAG_ACTIVITY_NEW_TASK to the settings activity it starts.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "network.loki.ozi/updater").setMethodCallHandler(new OziUpdaterBridge(Objects.requireNonNull(getApplicationContext())));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "network.loki.ozi/security").setMethodCallHandler(new SecurityCallHandler(this, 28));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The volume keys adjust call volume.
        setVolumeControlStream(defaultVolumeStream);
    }

    /**
     * On API 27+ both the activity setters and the window flags are applied, while older versions
     * get only the flags. Passing false clears exactly the flags that true adds.
     */
    public static void applyLockScreenFlags(MainActivity activity, boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(enabled);
            activity.setTurnScreenOn(enabled);
        }
        // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON
        if (enabled) {
            activity.getWindow().addFlags(2621568);
        } else {
            activity.getWindow().clearFlags(2621568);
        }
    }
}
