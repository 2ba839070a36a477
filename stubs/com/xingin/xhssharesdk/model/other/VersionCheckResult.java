// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served by Maven Central): whether the
// installed Xiaohongshu app can take a note (0 yes, -1 not installed, -2 version too old).
// Called members only.
package com.xingin.xhssharesdk.model.other;

public class VersionCheckResult {
    private final int checkResultCode;
    private final String errorMessage;

    public VersionCheckResult(int checkResultCode, String errorMessage) {
        this.checkResultCode = checkResultCode;
        this.errorMessage = errorMessage;
    }

    public int getCheckResultCode() {
        return checkResultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
