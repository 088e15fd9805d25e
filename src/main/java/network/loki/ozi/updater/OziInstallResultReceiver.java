package network.loki.ozi.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class OziInstallResultReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    public static final String EXTRA_STAGED_APK_PATH = "ozi_staged_apk_path";
    public static final String KEY_LAST_MESSAGE = "last_message";
    public static final String KEY_LAST_STATUS = "last_status";
    public static final String KEY_LAST_TIMESTAMP_MS = "last_timestamp_ms";
    public static final String PREFS_NAME = "ozi_updater_native";

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Failures are swallowed so a bad path never breaks result delivery. The result of delete is
     * ignored.
     */
    private final void deleteStagedApk(String path) {
        if (path != null) {
            try {
                if (!StringsKt.isBlank(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                        return;
                    }
                    return;
                }
            } catch (Throwable ignored) {
                return;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent parcelableExtra;
        // A missing status defaults to 1, STATUS_FAILURE, so it is recorded as a failure and the
        // staged file is deleted.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        String stagedPath = intent.getStringExtra(EXTRA_STAGED_APK_PATH);
        // STATUS_PENDING_USER_ACTION: launch the system confirmation screen
        if (status == -1) {
            // The typed getParcelableExtra exists from API 33. Older versions use the untyped
            // form.
            if (Build.VERSION.SDK_INT >= 33) {
                parcelableExtra = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
            } else {
                parcelableExtra = intent.getParcelableExtra("android.intent.extra.INTENT");
            }
            // Nothing is written to prefs on this path, and the staged file stays for the final
            // status broadcast.
            if (parcelableExtra != null) {
                // NEW_TASK is required because a receiver context is not an activity.
                parcelableExtra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(parcelableExtra);
                return;
            }
            return;
        }
        String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        if (message == null) {
            message = "";
        }
        String statusText;
        // 0 = STATUS_SUCCESS, 3 = STATUS_FAILURE_ABORTED (staged APK is kept)
        if (status != 0) {
            if (status == 3) {
                statusText = "aborted";
            } else {
                deleteStagedApk(stagedPath);
                statusText = "failure";
            }
        } else {
            deleteStagedApk(stagedPath);
            statusText = "success";
        }
        // Only the latest outcome is kept. Each broadcast overwrites these three keys, and
        // consumeLastInstallOutcome reads and then clears them.
        context.getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_LAST_STATUS, statusText).putString(KEY_LAST_MESSAGE, message).putLong(KEY_LAST_TIMESTAMP_MS, System.currentTimeMillis()).apply();
    }
}
