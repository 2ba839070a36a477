// Stand-in for the Unity web-view plugin's dialog helper (the plugin's core is not in the tree and
// is not served by Maven Central). Called members only: shows a plain alert with an OK button.
package com.dralanix.uniwebview.internal.obfuscated;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {
    public static void showDialog(Activity activity, String title, String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
