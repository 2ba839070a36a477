// Stand-in for VasDolly's channel reader (com.tencent.vasdolly:helper, not served by Maven Central):
// the APK here carries no channel block, so no channel is read.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    /** The channel written into the APK signing block, or null when the APK has none. */
    public static String getChannel(Context context) {
        return null;
    }
}
