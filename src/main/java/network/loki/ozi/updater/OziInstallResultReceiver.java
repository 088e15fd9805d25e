/*
 * Receives the PackageInstaller callback broadcast for a commit started by OziUpdaterBridge, which
 * puts the staged APK's canonical path in EXTRA_STAGED_APK_PATH. A pending-user-action status
 * relaunches the system confirmation screen and records nothing. Any other status is reduced to
 * "success", "aborted" or "failure" and written with its message and a timestamp into the
 * PREFS_NAME preferences, where the bridge's consumeLastInstallOutcome reads and then clears it.
 * The staged file is deleted after success or failure.
 */
package network.loki.ozi.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class OziInstallResultReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    /**
     * Extra key shared with OziUpdaterBridge, which sets it on the commit callback intent.
     */
    public static final String EXTRA_STAGED_APK_PATH = "ozi_staged_apk_path";
    public static final String KEY_LAST_MESSAGE = "last_message";
    public static final String KEY_LAST_STATUS = "last_status";
    public static final String KEY_LAST_TIMESTAMP_MS = "last_timestamp_ms";
    /**
     * Preference file written here and read then cleared by OziUpdaterBridge; the three KEY_
     * constants name its entries.
     */
    public static final String PREFS_NAME = "ozi_updater_native";

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Deletion is best effort. A null, blank or absent path does nothing, the delete result is
     * ignored and any thrown error is swallowed, so recording the outcome always goes ahead.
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
        // A missing status defaults to STATUS_FAILURE, so it is recorded as a failure and the staged
        // file is deleted.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        // May be null if the broadcast lacks the extra, in which case deleteStagedApk does
        // nothing.
        String stagedPath = intent.getStringExtra(EXTRA_STAGED_APK_PATH);
        // Pending user action: launch the system confirmation screen
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // API 33 added the typed getParcelableExtra overload; older versions use the untyped
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            } else {
                parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            if (parcelableExtra != null) {
                // A broadcast receiver's context is not an activity, so starting an activity from
                // it needs a new task.
                parcelableExtra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(parcelableExtra);
                return;
            }
            // With no confirmation intent the broadcast ends without recording any outcome.
            return;
        }
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        if (message == null) {
            message = "";
        }
        String statusText;
        // An aborted install keeps the staged APK.
        if (status != PackageInstaller.STATUS_SUCCESS) {
            if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
                statusText = "aborted";
            } else {
                deleteStagedApk(stagedPath);
                statusText = "failure";
            }
        } else {
            deleteStagedApk(stagedPath);
            statusText = "success";
        }
        // Each final broadcast overwrites the previous entries, so only the latest outcome is kept
        // until the bridge consumes it; apply writes asynchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LAST_STATUS, statusText).putString(KEY_LAST_MESSAGE, message).putLong(KEY_LAST_TIMESTAMP_MS, System.currentTimeMillis()).apply();
    }
}
