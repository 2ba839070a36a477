// Stand-in for the Toaster library's ToastParams (com.github.getActivity:Toaster, served only by
// JitPack): the fields the SDK sets. `gravity` stands for a scrambled field the SDK sets to a
// Gravity value; it is passed to Toast.setGravity.
package com.hjq.toast;

import com.hjq.toast.style.CustomToastStyle;

public class ToastParams {
    /** The text shown. */
    public CharSequence text;
    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG; -1 picks by text length. */
    public int duration = -1;
    /** Gravity of the toast on screen; 0 leaves the system's place. */
    public int gravity;
    /** Layout the toast is shown in; null shows the system's plain toast. */
    public CustomToastStyle style;
}
