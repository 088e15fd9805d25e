/*
 * Drives the updater channel of a started MainActivity through Dart. Robolectric's shadow package
 * manager stands in for both the installed app and the staged APK's archive info. The tests trace
 * the order of checks that verifyAndInstallApk runs before installing, the session and status
 * receiver that follow a started install, and the one-shot outcome that consumeLastInstallOutcome
 * hands back. Each test sets its own signing certificate and archive description, because the
 * shadow starts with neither.
 */
package network.loki.ozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import network.loki.ozi.updater.OziInstallResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdaterChannelTest {
    private static final String PACKAGE = "network.loki.ozi";
    // SHA-256 of the certificate bytes 01 02.
    private static final String CERT_SHA256 = "a12871fee210fb8619291eaea194581cbd2531e4b23759d225f6806923f63222";

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Context context = activity.getApplicationContext();
    private final PackageManager pm = context.getPackageManager();

    /**
     * Signature parses the hex string into certificate bytes, so "0102" becomes the bytes 01 02
     * that CERT_SHA256 hashes.
     */
    private static SigningInfo signedBy(String certHex) {
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {new Signature(certHex)});
        return signingInfo;
    }

    private void installedSignedBy(String certHex) {
        // Edits the package manager's own record of the installed app, which the code under test
        // then reads as its signing info.
        shadowOf(pm).getInternalMutablePackageInfo(PACKAGE).signingInfo = signedBy(certHex);
    }

    private File staged() throws Exception {
        // Always the same path inside the app's files directory, so calling this again recreates
        // an APK that the install flow deleted.
        File apk = new File(context.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        return apk;
    }

    private void describeArchive(File apk, String packageName, long versionCode, String certHex) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        // A null certHex leaves signingInfo null, which models an APK without signing
        // certificates.
        info.signingInfo = certHex == null ? null : signedBy(certHex);
        // Registers what getPackageArchiveInfo returns for this file, keyed by its canonical path.
        shadowOf(pm).setPackageArchiveInfo(apk.getCanonicalPath(), info);
    }

    private Object install(Object apkPath, Object expectedVersionCode) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("apkPath", apkPath);
        arguments.put("expectedVersionCode", expectedVersionCode);
        return Dart.call(activity, "updater", "verifyAndInstallApk", arguments);
    }

    private static void assertRefused(String error, Object answer) {
        // The refusal must be exactly these two entries; Map equality ignores the map's class.
        assertEquals(Map.of("started", false, "error", error), answer);
    }

    private Object consume() throws Exception {
        return Dart.call(activity, "updater", "consumeLastInstallOutcome", null);
    }

    private void assertOutcome(String status, String message) throws Exception {
        // Reading the outcome also consumes it, so each outcome can be asserted only once.
        Map<?, ?> outcome = (Map<?, ?>) consume();
        assertEquals(status, outcome.get("status"));
        assertEquals(message, outcome.get("message"));
        // Only the type of the time is checked, not its value.
        assertTrue(outcome.get("timestampMs") instanceof Long);
    }

    @Test
    public void reportsInstalledAppInfo() throws Exception {
        shadowOf(pm).setCanRequestPackageInstalls(true);
        Map<?, ?> info = (Map<?, ?>) Dart.call(activity, "updater", "getInstalledAppInfo", null);
        assertEquals(PACKAGE, info.get("packageName"));
        assertEquals("1.0", info.get("versionName"));
        assertEquals(1L, info.get("versionCode"));
        // Empty while the installed app has no signing info.
        assertEquals("", info.get("certSha256Hex"));
        assertEquals(Arrays.asList(Build.SUPPORTED_ABIS), info.get("supportedAbis"));
        assertEquals(true, info.get("canRequestPackageInstalls"));

        installedSignedBy("0102");
        info = (Map<?, ?>) Dart.call(activity, "updater", "getInstalledAppInfo", null);
        // The lowercase hex SHA-256 of the installed certificate's bytes.
        assertEquals(CERT_SHA256, info.get("certSha256Hex"));
    }

    @Test
    public void refusesBadRequestsBeforeReadingTheApk() throws Exception {
        // Each refusal below passes every check before it, so together they show the order:
        // arguments, file existence, location, installed signing cert, then whether the archive is
        // readable.
        assertRefused("Invalid install parameters", Dart.call(activity, "updater", "verifyAndInstallApk", null));
        // A path of only whitespace is treated like a missing one.
        assertRefused("Invalid install parameters", install(" \t", 2));
        assertRefused("Staged APK file not found", install(new File(context.getFilesDir(), "none.apk").getPath(), 2));
        File outside = File.createTempFile("update", ".apk");
        outside.deleteOnExit();
        // A real file, but in the temp directory rather than the app's files directory.
        assertRefused("Unsafe staged APK location rejected", install(outside.getPath(), 2));
        File apk = staged();
        // The staged file passes the location checks, but the installed app has no signing info
        // yet.
        assertRefused("Cannot inspect installed signing cert", install(apk.getPath(), 2));
        installedSignedBy("0102");
        // With no archive info registered, the three bytes do not read as an APK.
        assertRefused("Downloaded file is not a valid Android APK", install(apk.getPath(), 2));
    }

    @Test
    public void refusesApksThatDoNotMatchTheInstalledApp() throws Exception {
        installedSignedBy("0102");
        File apk = staged();
        describeArchive(apk, "other.app", 2, "0102");
        assertRefused("APK package ID mismatch", install(apk.getPath(), 2));
        describeArchive(apk, PACKAGE, 3, "0102");
        // The archive says version 3, but the request expected 2.
        assertRefused("APK version code does not match signed manifest", install(apk.getPath(), 2));
        describeArchive(apk, PACKAGE, 1, "0102");
        // Version 1 equals the installed version 1, and an equal version counts as a downgrade.
        assertRefused("Downgrade blocked: APK version (1) <= installed (1)", install(apk.getPath(), 1));
        describeArchive(apk, PACKAGE, 2, null);
        // The archive has no signing info at all.
        assertRefused("APK has no valid signing certificate", install(apk.getPath(), 2));
        describeArchive(apk, PACKAGE, 2, "0103");
        // Signed, but by 0103 rather than the installed 0102.
        assertRefused("APK signing key does not match installed Ozi key", install(apk.getPath(), 2));
    }

    /**
     * Makes a fully matching request and returns the id of the install session it opened.
     */
    private int startInstall(File apk) throws Exception {
        installedSignedBy("0102");
        describeArchive(apk, PACKAGE, 2, "0102");
        // A HashMap, because the expected error is null and Map.of cannot hold a null value.
        Map<String, Object> started = new HashMap<>();
        started.put("started", true);
        started.put("error", null);
        assertEquals(started, install(apk.getPath(), 2L));
        return pm.getPackageInstaller().getAllSessions().get(0).getSessionId();
    }

    @Test
    public void installsMatchingApkThroughACommittedSession() throws Exception {
        File apk = staged();
        int sessionId = startInstall(apk);
        // Robolectric sends the committed session's status receiver no status, which counts as a failure.
        shadowOf(pm.getPackageInstaller()).setSessionFails(sessionId);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed install deletes the staged APK.
        assertFalse(apk.exists());
        // No status message was sent, so the recorded message is empty.
        assertOutcome("failure", "");
    }

    @Test
    public void receiverRecordsEachStatusOfTheSession() throws Exception {
        File apk = staged();
        int sessionId = startInstall(apk);
        Intent callback = new Intent().setComponent(new ComponentName(context, OziInstallResultReceiver.class));
        // FLAG_NO_CREATE fetches the broadcast registered under request code sessionId instead of
        // creating a new one. FLAG_MUTABLE lets the extras sent below be filled in.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, callback,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // Each row gives a status code, the expected outcome, and whether the APK survives.
        // STATUS_SUCCESS 0 and STATUS_FAILURE 1 delete it, while STATUS_FAILURE_ABORTED 3 keeps
        // it.
        Object[][] cases = {{0, "success", false}, {1, "failure", false}, {3, "aborted", true}};
        for (Object[] c : cases) {
            // Restages the APK, since the previous row may have deleted it.
            staged();
            pendingIntent.send(context, 0, new Intent().putExtra("android.content.pm.extra.STATUS", (int) c[0])
                    .putExtra("android.content.pm.extra.STATUS_MESSAGE", "msg"));
            shadowOf(Looper.getMainLooper()).idle();
            assertOutcome((String) c[1], "msg");
            assertEquals(c[2], apk.exists());
        }

        // Status -1 is STATUS_PENDING_USER_ACTION: the receiver must start the enclosed
        // confirmation intent and record nothing.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        pendingIntent.send(context, 0, new Intent().putExtra("android.content.pm.extra.STATUS", -1)
                .putExtra("android.intent.extra.INTENT", confirm));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(confirm.getAction(), started.getAction());
        // NEW_TASK is required because the start comes from a context outside any activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No outcome is recorded, and the staged APK is kept.
        assertNull(consume());
        assertTrue(apk.exists());
    }

    @Test
    public void consumeReportsTheLastOutcomeOnce() throws Exception {
        assertNull(consume());
        // A status broadcast sent straight to the receiver, with no session, still records an
        // outcome.
        context.sendBroadcast(new Intent().setComponent(new ComponentName(context, OziInstallResultReceiver.class))
                .putExtra("android.content.pm.extra.STATUS", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertOutcome("success", "");
        // The outcome is handed back once; a second read finds nothing.
        assertNull(consume());
    }

    @Test
    public void opensInstallPermissionSettings() throws Exception {
        // The method answers null and opens the unknown-sources settings for this app's package.
        assertNull(Dart.call(activity, "updater", "openInstallPermissionSettings", null));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", started.getAction());
        assertEquals("package:" + PACKAGE, started.getDataString());
    }
}
