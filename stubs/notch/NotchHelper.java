// Stand-in for the notch-fit library's entry point (NotchFit.fit; the library is not served by
// Maven Central). Called members only: it lays the activity's window out full screen over the notch
// and reports the notch (display cutout) of that window's screen once the window is attached.
package notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

import notchlistener.NotchCallback;
import notchmodel.LoginCallback;
import notchmodel.NotchInfo;

public class NotchHelper {

    public static void fitNotch(Activity activity, LoginCallback screenType, NotchCallback callback) {
        if (screenType == LoginCallback.FULL_SCREEN) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
        // the cutout is known once the window is attached
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            public void run() {
                callback.onNotchReady(readNotch(activity, decorView));
            }
        });
    }

    private static NotchInfo readNotch(Activity activity, View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return new NotchInfo(false, 0, 0);
        }
        DisplayCutout cutout = null;
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets != null) {
            cutout = insets.getDisplayCutout();
        }
        if (cutout == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        }
        if (cutout == null) {
            return new NotchInfo(false, 0, 0);
        }
        List<Rect> rects = cutout.getBoundingRects();
        if (rects.isEmpty()) {
            return new NotchInfo(false, 0, 0);
        }
        Rect notch = rects.get(0);
        return new NotchInfo(true, notch.width(), notch.height());
    }
}
