package com.privetec.sdk.console;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetec.sdk.ComboSDKAndroidWrapper;
import com.privetec.sdk.core.utils.ApplicationContextProvider;
import com.garlenex.catsoup.utils.SDKInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The program's start: plays the Unity side of the game. It starts the stand-in server, launches
 * the app under Robolectric from its launcher activity, then runs a script, one line per call:
 * a static method of ComboSDKAndroidWrapper (or SDKInterface) with its arguments, or a user's act
 * on the screen on top: "click id", "type id text", "back", "screen" (a showing dialog's and
 * popup's views first). Every message the SDK sends to Unity is printed by the UnityPlayer stand-in, and the text
 * of a toast shown since the previous line as "TOAST text".
 * Usage: UnityConsole SCRIPT  (settings standin.port, default 18080; phone.simOperator and
 * phone.line1Number, the phone's carrier SIM, none by default; richauth.host, default the server)
 */
public class UnityConsole {

    public static void main(String[] args) {
        System.setProperty("console.script", args[0]);
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("console failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final List<Activity> activities = new ArrayList<>();
        private int toasts;

        @Test
        public void run() throws Exception {
            StandInServer server = StandInServer.start(Integer.getInteger("standin.port", 18080));
            // The one-tap SDK's carrier host, and the phone's carrier SIM and line number.
            System.setProperty("richauth.host", System.getProperty("richauth.host", server.baseUrl()));
            ShadowTelephonyManager phone = Shadows.shadowOf(
                    RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
            phone.setSimOperator(System.getProperty("phone.simOperator", ""));
            phone.setLine1Number(System.getProperty("phone.line1Number", ""));
            // A device installs the manifest's providers at start; Robolectric leaves it to us.
            Robolectric.setupContentProvider(ApplicationContextProvider.class);
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            start(launch);
            settle();
            try {
                for (String line : Files.readAllLines(Paths.get(System.getProperty("console.script")))) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println("> " + line);
                    act(line);
                    settle();
                    if (ShadowToast.shownToastCount() > toasts) {
                        toasts = ShadowToast.shownToastCount();
                        View view = ShadowToast.getLatestToast().getView();
                        System.out.println("TOAST " + (view != null ? text(view) : ShadowToast.getTextOfLatestToast()));
                    }
                }
            } finally {
                server.stop();
            }
        }

        private void act(String line) throws Exception {
            String[] words = line.split("\\s+", 3);
            Activity top = top();
            switch (words[0]) {
                case "click":
                    View view = find(top, words[1]);
                    if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                        view.performClick();
                    } else {
                        System.out.println(words[1] + " cannot be touched: " + (view.isShown()
                                ? "its size is " + view.getWidth() + "x" + view.getHeight() : "not shown"));
                    }
                    return;
                case "type":
                    // A compound field (a layout holding its edit box) takes the text in its box.
                    View field = find(top, words[1]);
                    while (!(field instanceof TextView)) field = ((ViewGroup) field).getChildAt(0);
                    ((TextView) field).setText(words.length > 2 ? words[2] : "");
                    return;
                case "back":
                    top.onBackPressed();
                    return;
                case "screen":
                    System.out.println("screen " + top.getClass().getName());
                    print(top.getWindow().getDecorView(), "  ");
                    Dialog dialog = dialog(top);
                    for (View window : over(top)) {
                        System.out.println(dialog != null && window == dialog.getWindow().getDecorView()
                                ? "dialog " + dialog.getClass().getName() : "popup");
                        print(window, "  ");
                    }
                    return;
                default:
                    call(words[0], line.substring(words[0].length()).trim());
            }
        }

        /** Calls the method by name as Unity does: a static method of ComboSDKAndroidWrapper, or of
         *  SDKInterface (else on SDKInterface.getInstance()). Its arguments are the rest of the line,
         *  as one string where it takes one, else split on spaces; a Context is the game's activity. */
        private void call(String name, String rest) throws Exception {
            for (Class<?> type : new Class<?>[]{ComboSDKAndroidWrapper.class, SDKInterface.class}) {
                for (Method method : type.getMethods()) {
                    if (!method.getName().equals(name) || method.getDeclaringClass() == Object.class) {
                        continue;
                    }
                    boolean isStatic = java.lang.reflect.Modifier.isStatic(method.getModifiers());
                    Class<?>[] types = method.getParameterTypes();
                    int texts = 0;
                    for (Class<?> t : types) {
                        if (!android.content.Context.class.isAssignableFrom(t)) texts++;
                    }
                    String[] parts = texts <= 1 ? new String[]{rest} : rest.split("\\s+", texts);
                    if (parts.length != texts && !(texts == 0 && rest.isEmpty())) {
                        continue;
                    }
                    Object[] values = new Object[types.length];
                    for (int i = 0, p = 0; i < types.length; i++) {
                        values[i] = android.content.Context.class.isAssignableFrom(types[i])
                                ? com.unity3d.player.UnityPlayer.currentActivity : convert(types[i], parts[p++]);
                    }
                    Object value = method.invoke(isStatic ? null : SDKInterface.getInstance(), values);
                    if (method.getReturnType() != void.class) {
                        System.out.println(name + " = " + (value instanceof byte[] ? new String((byte[]) value) : value));
                    }
                    return;
                }
            }
            System.out.println("no such call: " + name);
        }

        private static Object convert(Class<?> type, String text) {
            if (type == int.class || type == Integer.class) return Integer.parseInt(text);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
            if (type == long.class || type == Long.class) return Long.parseLong(text);
            if (type == float.class || type == Float.class) return Float.parseFloat(text);
            return text;
        }

        /** Starts an activity from its intent. */
        private void start(Intent intent) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity for " + intent);
                return;
            }
            try {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(type, intent).setup().get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Runs the main looper with the clock, the background work and the activities they start,
         *  until quiet. */
        private void settle() throws InterruptedException {
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 1500) {
                boolean busy = !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                for (Activity activity : new ArrayList<>(activities)) {
                    Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
                    if (started != null) {
                        next = started;
                    }
                }
                if (next != null) {
                    start(next);
                    busy = true;
                }
                if (busy) {
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(20);
            }
        }

        private Activity top() {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
                    return activities.get(i);
                }
            }
            throw new IllegalStateException("no activity on screen");
        }

        /** The dialog showing over the activity, the last shown first; null if none. */
        private static Dialog dialog(Activity activity) {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (on(activity, dialogs.get(i).getContext()) && dialogs.get(i).isShowing()) return dialogs.get(i);
            }
            return null;
        }

        /** The windows showing over the activity: its dialog, then its popup (a drop-down list). */
        private static List<View> over(Activity activity) {
            List<View> windows = new ArrayList<>();
            Dialog dialog = dialog(activity);
            if (dialog != null) windows.add(dialog.getWindow().getDecorView());
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && on(activity, popup.getContentView().getContext())) {
                windows.add(popup.getContentView());
            }
            return windows;
        }

        /** Whether the context is the activity's, or wraps it. */
        private static boolean on(Activity activity, android.content.Context context) {
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context == activity;
        }

        private static View find(Activity activity, String idName) {
            View view = null;
            // The views of the windows showing over the activity first, then the activity's; the
            // app's ids first, then Android's (the views of vendor screens built in code).
            List<View> windows = over(activity);
            windows.add(activity.getWindow().getDecorView());
            for (View window : windows) {
                for (String pkg : new String[]{activity.getPackageName(), "android"}) {
                    int id = activity.getResources().getIdentifier(idName, "id", pkg);
                    if (view == null && id != 0) view = window.findViewById(id);
                }
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
            }
            return view;
        }

        /** The texts of the text views in a view, as a toast shows them. */
        private static String text(View view) {
            StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
            }
            return text.toString().trim();
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String name = "";
            if (view.getId() != View.NO_ID) {
                try {
                    name = view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException ignored) {
                    // an id that no resource names
                }
            }
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            if (!name.isEmpty() || (text != null && text.length() > 0)) {
                System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name)
                        + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
