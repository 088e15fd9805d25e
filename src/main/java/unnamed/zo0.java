package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;

public final class zo0 {
    private zo0() {
    }

    /** The signing info, from API 28. */
    public static SigningInfo b(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }
}
