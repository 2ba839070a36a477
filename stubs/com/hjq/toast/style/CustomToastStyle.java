// Stand-in for the Toaster library's CustomToastStyle (com.github.getActivity:Toaster, served only
// by JitPack): a toast shown in a layout of the app.
package com.hjq.toast.style;

public class CustomToastStyle {
    private final int layoutId;

    /** layoutId: a layout whose root is a TextView, or that holds one with id android:id/message. */
    public CustomToastStyle(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
