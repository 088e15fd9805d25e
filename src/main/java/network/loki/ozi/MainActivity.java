package network.loki.ozi;

import android.os.Build;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import network.loki.ozi.updater.OziUpdaterBridge;

public final class MainActivity extends FlutterFragmentActivity {
    public static final int defaultVolumeStream = 0;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The application context keeps the updater handler from holding this activity.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "network.loki.ozi/updater").setMethodCallHandler(new OziUpdaterBridge(Objects.requireNonNull(getApplicationContext())));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "network.loki.ozi/security").setMethodCallHandler(new SecurityCallHandler(this, 28));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE
        getWindow().addFlags(8192);
        // Stream 0 is AudioManager.STREAM_VOICE_CALL, so the volume keys adjust call volume.
        setVolumeControlStream(defaultVolumeStream);
    }

    public static void applyLockScreenFlags(MainActivity activity, boolean enabled) {
        // These methods exist from API 27. Older versions rely only on the window flags below.
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setShowWhenLocked(enabled);
            activity.setTurnScreenOn(enabled);
        }
        // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON
        if (enabled) {
            // KEEP_SCREEN_ON has no activity-method equivalent, so the window flags are set or
            // cleared on every version.
            activity.getWindow().addFlags(2621568);
        } else {
            activity.getWindow().clearFlags(2621568);
        }
    }
}
