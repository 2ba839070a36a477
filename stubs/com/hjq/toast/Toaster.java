// Stand-in for the Toaster library (com.github.getActivity:Toaster, served only by JitPack): the
// members the SDK calls, showing a plain android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.hjq.toast.style.CustomToastStyle;

public final class Toaster {
    private static Application sApplication;
    private static CustomToastStyle sStyle;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Sets the layout every later toast without its own style is shown in. */
    public static void setView(int layoutId) {
        sStyle = new CustomToastStyle(layoutId);
    }

    public static void showLong(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = Toast.LENGTH_LONG;
        show(params);
    }

    public static void show(ToastParams params) {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (params.text == null || params.text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(params);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(params));
        }
    }

    @SuppressWarnings("deprecation")
    private static void showNow(ToastParams params) {
        int duration = params.duration;
        if (duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG) {
            duration = params.text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        CustomToastStyle style = params.style != null ? params.style : sStyle;
        Toast toast;
        // With no style passed in or set through setView, this stub shows the system's plain
        // toast, unlike the Toaster library, which then draws the toast in its own default style.
        if (style == null) {
            toast = Toast.makeText(sApplication, params.text, duration);
        } else {
            View view = LayoutInflater.from(sApplication).inflate(style.getLayoutId(), null);
            TextView message = view instanceof TextView
                    ? (TextView) view : view.findViewById(android.R.id.message);
            if (message != null) {
                message.setText(params.text);
            }
            toast = new Toast(sApplication);
            toast.setView(view);
            toast.setDuration(duration);
        }
        if (params.gravity != 0) {
            toast.setGravity(params.gravity, 0, 0);
        }
        toast.show();
    }
}
