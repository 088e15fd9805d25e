/*
 * Packs one verifyAndInstallApk request (the bridge, the staged path, the expected version code
 * and the reply) so that another thread can later run it through
 * OziUpdaterBridge.invokeVerifyAndInstall. Every field is set once and handed over unchanged.
 */
package network.loki.ozi.updater;

import io.flutter.plugin.common.MethodChannel;

/** Runs verifyAndInstallApk off the calling thread. */
public final class InstallRunnable implements Runnable {
    private final OziUpdaterBridge bridge;
    private final String apkPath;
    /**
     * Boxed, so the request can carry a null version code through to the bridge.
     */
    private final Long expectedVersionCode;
    private final MethodChannel.Result result;

    // The trailing int is the creator's case number; nothing more is needed from it.
    public InstallRunnable(OziUpdaterBridge bridge, String apkPath, Long expectedVersionCode, MethodChannel.Result result, int caseNumber) {
        this.bridge = bridge;
        this.apkPath = apkPath;
        this.expectedVersionCode = expectedVersionCode;
        this.result = result;
    }

    @Override
    public void run() {
        OziUpdaterBridge.invokeVerifyAndInstall(this.bridge, this.apkPath, this.expectedVersionCode, this.result);
    }
}
