// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central):
// checks that the Xiaohongshu app is installed to take a note. Called members only.
package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import com.xingin.xhssharesdk.model.other.VersionCheckResult;

public class XhsShareSdkTools {
    public static final String XHS_PACKAGE = "com.xingin.xhs";

    public static VersionCheckResult isSupportShareNote(Context context) {
        try {
            context.getPackageManager().getPackageInfo(XHS_PACKAGE, 0);
            return new VersionCheckResult(0, "");
        } catch (PackageManager.NameNotFoundException e) {
            return new VersionCheckResult(-1, "Xiaohongshu is not installed");
        }
    }
}
