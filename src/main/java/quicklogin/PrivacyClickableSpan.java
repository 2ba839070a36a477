/*
 * A clickable text span that opens the privacy dialog held in a shared list when tapped. It draws
 * without an underline, in the privacy color from the SDK config.
 */
package quicklogin;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

public class PrivacyClickableSpan extends ClickableSpan {

    public final Context context;
    public final ArrayList dialogs;

    public PrivacyClickableSpan(Context context, ArrayList dialogs) {
        this.context = context;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View view) {
        // Only the first slot of the list is used. If it is null or already showing, the click
        // does nothing.
        if (dialogs.get(0) != null && !((PrivacyDialog) dialogs.get(0)).isShowing()) {
            ((PrivacyDialog)dialogs.get(0)).show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        try {
            ds.setColor(NetworkInfo.of(context).getSdkConfig().privacyColor);
        } catch (Exception ex) {
            ds.setColor(0xFF0BBE06);
        }
    }
}
