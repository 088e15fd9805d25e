/*
 * Serves the updater method channel. It reports the installed app's version, signing-certificate
 * digest, ABIs and install permission; opens the unknown-sources settings screen; verifies a
 * downloaded APK and commits it through a PackageInstaller session; and hands back the last
 * install outcome recorded by OziInstallResultReceiver. An install request is moved to a new
 * thread and its reply is posted on the main looper, while the other calls answer on the calling
 * thread. The install reply only says whether a commit was started, and the final result comes
 * later through the receiver's preferences.
 */
package network.loki.ozi.updater;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OziUpdaterBridge implements MethodChannel.MethodCallHandler {
    /**
     * Application context supplied by MainActivity, used for package lookups, preferences and
     * starting activities.
     */
    private final Context context;

    public OziUpdaterBridge(Context context) {
        this.context = context;
    }

    // Runs the install and posts its outcome to the channel result.
    public static void invokeVerifyAndInstall(OziUpdaterBridge bridge, String apkPath, Long expectedVersionCode,
            MethodChannel.Result result) {
        verifyAndInstallThenReply(bridge, apkPath, expectedVersionCode, result);
    }

    /**
     * Public entry to hexDigits.
     */
    public static CharSequence formatHexByte(byte b) {
        return hexDigits(b);
    }

    private static final void verifyAndInstallThenReply(OziUpdaterBridge bridge, String apkPath, Long expectedVersionCode,
            MethodChannel.Result result) {
        // expectedVersionCode is unboxed here. onMethodCall rejects a null value before any
        // install thread starts. Flutter takes channel replies only on the main thread.
        Map<String, Object> outcome = bridge.verifyAndInstallApk(apkPath, expectedVersionCode);
        new Handler(Looper.getMainLooper()).post(() -> result.success(outcome));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Dispatch switches on the name's hashCode and then confirms with equals, so a null,
        // unknown or colliding name falls through to notImplemented.
        String method = call.method;
        if (method != null) {
            int hashCode = method.hashCode();
            if (hashCode != 222124991) {
                if (hashCode != 307582601) {
                    if (hashCode != 1670489355) {
                        if (hashCode == 1927968995 && method.equals("openInstallPermissionSettings")) {
                            try {
                                // Below API 26 there is no per-app unknown-sources screen, so the
                                // call succeeds without opening anything.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + this.context.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.context.startActivity(intent);
                                }
                                result.success(null);
                                return;
                            } catch (Throwable e) {
                                // Any thrown error, for example when no activity handles the
                                // intent, is reported as SETTINGS_ERROR with its message.
                                result.error("SETTINGS_ERROR", e.getMessage(), null);
                                return;
                            }
                        }
                    } else if (method.equals("getInstalledAppInfo")) {
                        try {
                            // A failed package lookup or digest computation is reported as
                            // INFO_ERROR instead of crashing the channel.
                            result.success(getInstalledAppInfo());
                            return;
                        } catch (Throwable e) {
                            result.error("INFO_ERROR", e.getMessage(), null);
                            return;
                        }
                    }
                } else if (method.equals("consumeLastInstallOutcome")) {
                    // A missing status means no install has finished since the last read, and the
                    // reply is null.
                    SharedPreferences prefs = this.context.getSharedPreferences(OziInstallResultReceiver.PREFS_NAME, Context.MODE_PRIVATE);
                    String status = prefs.getString(OziInstallResultReceiver.KEY_LAST_STATUS, null);
                    if (status == null) {
                        result.success(null);
                        return;
                    }
                    String message = prefs.getString(OziInstallResultReceiver.KEY_LAST_MESSAGE, "");
                    if (message == null) {
                        message = "";
                    }
                    long timestampMs = prefs.getLong(OziInstallResultReceiver.KEY_LAST_TIMESTAMP_MS, 0L);
                    // clear() removes every key in this preference file, so each recorded outcome
                    // is delivered at most once.
                    prefs.edit().clear().apply();
                    result.success(MapsKt.mapOf(new Pair<>("status", status), new Pair<>("message", message), new Pair<>("timestampMs", Long.valueOf(timestampMs))));
                    return;
                }
            } else if (method.equals("verifyAndInstallApk")) {
                String filePath = call.argument("apkPath");
                // Flutter's codec sends a Dart int as Integer or Long depending on its size, so
                // the argument is read as Number and widened to long.
                Number expected = call.argument("expectedVersionCode");
                Long expectedVersionCode;
                if (expected != null) {
                    expectedVersionCode = Long.valueOf(expected.longValue());
                } else {
                    expectedVersionCode = null;
                }
                // Bad input is answered with started=false and an error string rather than a
                // channel error, in the same map shape as the install reply.
                if (filePath == null || StringsKt.isBlank(filePath) || expectedVersionCode == null) {
                    result.success(MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "Invalid install parameters")));
                    return;
                } else {
                    // The request is handed to a new thread, and this branch returns without
                    // replying, so the reply has to come from that thread's work.
                    new Thread(new InstallRunnable(this, filePath, expectedVersionCode, result, 6)).start();
                    return;
                }
            }
        }
        result.notImplemented();
    }

    /**
     * A null versionName becomes "1.0.0" and an unreadable certificate becomes an empty
     * certSha256Hex, so every key always has a non-null value.
     */
    private final Map<String, Object> getInstalledAppInfo() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo currentInfo = getPackageInfoWithSigning(pm, this.context.getPackageName());
        String versionName = currentInfo.versionName;
        if (versionName == null) {
            versionName = "1.0.0";
        }
        // API 28+ reads the long version code. Older versions use the int versionCode field.
        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? currentInfo.getLongVersionCode() : currentInfo.versionCode;
        String sha256 = extractFirstSigningCertSha256(currentInfo);
        if (sha256 == null) {
            sha256 = "";
        }
        Pair[] pairs = new Pair[6];
        pairs[0] = new Pair<>("packageName", this.context.getPackageName());
        pairs[1] = new Pair<>("versionName", versionName);
        pairs[2] = new Pair<>("versionCode", Long.valueOf(versionCode));
        pairs[3] = new Pair<>("certSha256Hex", sha256);
        pairs[4] = new Pair<>("supportedAbis", ArraysKt.asList(Build.SUPPORTED_ABIS));
        // Before API 26 unknown-source installs were a device-wide setting, so the flag is
        // reported as true.
        pairs[5] = new Pair<>("canRequestPackageInstalls", Boolean.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? pm.canRequestPackageInstalls() : true));
        return MapsKt.mapOf(pairs);
    }

    private final PackageInfo getPackageInfoWithSigning(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // API 28 fills signingInfo for GET_SIGNING_CERTIFICATES and older versions fill signatures
        // for GET_SIGNATURES; extractFirstSigningCertSha256 reads the field that matches the same
        // API level.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
        return pm.getPackageInfo(packageName, flags);
    }

    private final PackageInfo getPackageArchiveInfoWithSigning(PackageManager pm, String archivePath) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
        return pm.getPackageArchiveInfo(archivePath, flags);
    }

    /**
     * Runs the checks in a fixed order and returns at the first failure with started=false and a
     * message. Only after every check passes is the APK streamed into a new session and committed.
     * Any thrown error becomes started=false with its message, or with its simple class name when
     * the message is null.
     */
    private final Map<String, Object> verifyAndInstallApk(String apkPath, long expectedVersionCode) {
        String canonicalPath;
        try {
            File staged = new File(apkPath);
            if (!staged.exists() || !staged.isFile()) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "Staged APK file not found"));
            }
            // The parent of getFilesDir() is the app's private data directory, and the staged file
            // must lie under it.
            File dataDir = this.context.getFilesDir().getParentFile();
            if (dataDir != null) {
                canonicalPath = dataDir.getCanonicalPath();
            } else {
                canonicalPath = null;
            }
            // Canonical paths resolve ".." segments and symlinks before the prefix comparison.
            // From here on the canonical path is used, including for deletion by the receiver.
            String filePath = staged.getCanonicalPath();
            // For a data directory /data/user/0/pkg, a file at /data/user/0/pkg/files/u.apk
            // passes; a null parent directory rejects every file.
            if (canonicalPath == null || !StringsKt.startsWith(filePath, canonicalPath, false)) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "Unsafe staged APK location rejected"));
            }
            PackageManager pm = this.context.getPackageManager();
            // The running app's own version code and certificate are the baseline that the archive
            // is compared against.
            PackageInfo installedInfo = getPackageInfoWithSigning(pm, this.context.getPackageName());
            long installedVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? installedInfo.getLongVersionCode() : installedInfo.versionCode;
            String installedCertSha = extractFirstSigningCertSha256(installedInfo);
            if (installedCertSha == null) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "Cannot inspect installed signing cert"));
            }
            PackageInfo archiveInfo = getPackageArchiveInfoWithSigning(pm, filePath);
            if (archiveInfo == null) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "Downloaded file is not a valid Android APK"));
            }
            if (!Intrinsics.areEqual(archiveInfo.packageName, this.context.getPackageName())) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "APK package ID mismatch"));
            }
            long archiveVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? archiveInfo.getLongVersionCode() : archiveInfo.versionCode;
            // The expected code comes from the caller. For example, expected 42 with an archive
            // reporting 43 is rejected here even though it is newer.
            if (archiveVersionCode != expectedVersionCode) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "APK version code does not match signed manifest"));
            }
            // An archive at 42 over an installed 41 passes, while 41 over 41 is rejected, so
            // reinstalling the same version is blocked as well.
            if (archiveVersionCode <= installedVersionCode) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "Downgrade blocked: APK version (" + archiveVersionCode + ") <= installed (" + installedVersionCode + ')'));
            }
            String archiveCertSha = extractFirstSigningCertSha256(archiveInfo);
            if (archiveCertSha == null) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "APK has no valid signing certificate"));
            }
            // Digests are compared case-insensitively, and only the first certificate of each
            // package takes part.
            if (!archiveCertSha.equalsIgnoreCase(installedCertSha)) {
                return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", "APK signing key does not match installed Ozi key"));
            }
            PackageInstaller installer = pm.getPackageInstaller();
            // A full install under the app's own package name makes this session an update of the
            // running app.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(this.context.getPackageName());
            // The declared size lets the installer check free space before the bytes are written.
            params.setSize(staged.length());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 a self-update could skip confirmation; requiring user action makes
                // the system send STATUS_PENDING_USER_ACTION to the receiver, which then shows the
                // confirmation screen.
                params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_REQUIRED);
            }
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            try {
                FileInputStream input = new FileInputStream(staged);
                try {
                    // The session holds a single APK, so the entry name is fixed.
                    OutputStream output = session.openWrite("ozi_update.apk", 0L, staged.length());
                    try {
                        ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        // fsync makes the written bytes durable before the commit reads them.
                        session.fsync(output);
                    } catch (Throwable copyError) {
                        CloseableKt.closeFinally(output, copyError);
                        // Copy errors are rethrown after closeFinally so the outer catch reports them.
                        // The session is then abandoned and closed.
                        throw copyError;
                    }
                    output.close();
                } catch (Throwable writeError) {
                    CloseableKt.closeFinally(input, writeError);
                    throw writeError;
                }
                input.close();
                Intent callbackIntent = new Intent();
                callbackIntent.setComponent(new ComponentName(this.context, OziInstallResultReceiver.class));
                callbackIntent.putExtra(OziInstallResultReceiver.EXTRA_STAGED_APK_PATH, filePath);
                // Using the session ID as the request code gives each session its own
                // PendingIntent. FLAG_MUTABLE is needed on API 31+ because the installer adds the
                // status extras to this intent.
                PendingIntent pi = PendingIntent.getBroadcast(this.context, sessionId, callbackIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                // commit returns at once, and the outcome arrives later as a broadcast to
                // OziInstallResultReceiver carrying the staged path.
                session.commit(pi.getIntentSender());
            } catch (Throwable sessionError) {
                // A session whose copy or commit fails is abandoned, so its staged bytes are dropped.
                session.abandon();
                throw sessionError;
            } finally {
                session.close();
            }
            // started=true only means the commit was handed off; success, failure or abort is
            // recorded later by the receiver.
            return MapsKt.mapOf(new Pair<>("started", Boolean.TRUE), new Pair<>("error", null));
        } catch (Throwable startError) {
            String error = startError.getMessage();
            if (error == null) {
                error = startError.getClass().getSimpleName();
            }
            return MapsKt.mapOf(new Pair<>("started", Boolean.FALSE), new Pair<>("error", error));
        }
    }

    /**
     * Returns the SHA-256 of the package's first signing certificate, formatted byte by byte with
     * no separators, or null when no certificate can be read.
     */
    private final String extractFirstSigningCertSha256(PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        byte[] certBytes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            Signature[] signers = null;
            // For a single signer the certificate history is used, whose entry at index 0 is the
            // original certificate of a rotated key lineage, so after a key rotation both sides
            // still report the original certificate. With multiple signers, or when the history is
            // null, the current content signers are used.
            if (signingInfo == null || !signingInfo.hasMultipleSigners()) {
                if (signingInfo != null) {
                    signers = signingInfo.getSigningCertificateHistory();
                }
                if (signers == null) {
                    if (signingInfo != null) {
                        signers = signingInfo.getApkContentsSigners();
                    } else {
                        signers = null;
                    }
                }
            } else {
                signers = signingInfo.getApkContentsSigners();
            }
            if (signers != null) {
                // An empty signer array yields no certificate, and the method then returns null.
                Signature first = signers.length == 0 ? null : signers[0];
                if (first != null) {
                    certBytes = first.toByteArray();
                }
            }
        } else {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null) {
                Signature first = signatures.length == 0 ? null : signatures[0];
                if (first != null) {
                    certBytes = first.toByteArray();
                }
            }
        }
        if (certBytes == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certBytes);
        // Each digest byte goes through HexByteFormatter with empty separator, prefix and postfix,
        // and the limit of -1 means no truncation, so the "..." marker never appears.
        return ArraysKt.joinToString(digest, "", "", "", -1, "...", new HexByteFormatter(6));
    }

    /**
     * Formats one byte as two lowercase hex digits treated as unsigned: (byte) -1 gives "ff" and
     * 10 gives "0a".
     */
    private static final CharSequence hexDigits(byte b) {
        return String.format("%02x", b);
    }
}
