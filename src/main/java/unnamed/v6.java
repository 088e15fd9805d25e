package unnamed;

import android.content.pm.PackageInfo;

public final class v6 {
    private v6() {
    }

    /** The long version code, from API 28. */
    public static long j(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }
}
