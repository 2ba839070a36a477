// Stand-in for the carrier one-tap login SDK's authorization page config and its builder (obfuscated
// names b_2 / b_2.b_3 in that SDK, not served by Maven Central). It holds what the app sets, for the
// SDK's page; the listeners are the page's callbacks. Called members only.
package app.auth;

import android.content.Context;

import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;

public class b_2 {
    /** Shows the app's own privacy alert; the SDK goes on when the callback gets true. */
    public interface PrivacyAlert {
        void show(Context context, p3.a callback);
    }

    public AuthPageInListener authPageInListener;
    public AuthLoginClickListener loginClickListener;

    public android.view.View authView;
    public String pageEnterAnim;
    public String pageExitAnim;
    public String dialogEnterAnim;
    public String dialogExitAnim;
    public int orientation;
    public int windowHeight;
    public boolean dialog;
    public int windowWidth;
    public boolean windowBottom;
    public boolean backToClose;
    public int checkBoxWidth;
    public int checkBoxHeight;
    public int logoOffsetY;
    public boolean logoHidden;
    public boolean numberHidden;
    public int buttonMarginLeft;
    public int buttonMarginRight;
    public int buttonTop;
    public int buttonBackground;
    public int buttonHeight;
    public String buttonText;
    public boolean buttonTextBold;
    public int buttonTextColor;
    public int buttonTextSize;
    public int buttonWidth;
    public int numberTop;
    public int navTextColor;
    public int numberOffsetX;
    public int numberSize;
    public boolean numberBold;
    public boolean privacyEnabled;
    public int privacyColor;
    public int agreementColor;
    public String privacyText;
    public int privacyMarginLeft;
    public int privacyMarginRight;
    public int privacyTitleLayout;
    public int privacyTitleColor;
    public int privacyTitleSize;
    public int privacyOffsetY;
    public int privacyTextSize;
    public int theme;
    public String privacyName1;
    public String privacyUrl1;
    public boolean checkedByDefault;
    public String privacyName2;
    public String privacyUrl2;
    public int statusBarColor;
    public boolean statusBarLightMode;
    public String uiStyle;
    public PrivacyAlert privacyAlert;

    private b_2() {
    }

    public static class b_3 {
        private final b_2 config = new b_2();

        public b_3 e0(android.view.View authView) {
            config.authView = authView;
            return this;
        }

        public b_3 f0(String enterAnim, String exitAnim) {
            config.pageEnterAnim = enterAnim;
            config.pageExitAnim = exitAnim;
            return this;
        }

        public b_3 g0(String enterAnim, String exitAnim) {
            config.dialogEnterAnim = enterAnim;
            config.dialogExitAnim = exitAnim;
            return this;
        }

        public b_3 h0(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public b_3 i0(int height) {
            config.windowHeight = height;
            return this;
        }

        public b_3 j0(boolean dialog) {
            config.dialog = dialog;
            return this;
        }

        public b_3 k0(int width) {
            config.windowWidth = width;
            return this;
        }

        public b_3 l0(boolean bottom) {
            config.windowBottom = bottom;
            return this;
        }

        public b_3 m0(boolean backToClose) {
            config.backToClose = backToClose;
            return this;
        }

        public b_3 n0(int width) {
            config.checkBoxWidth = width;
            return this;
        }

        public b_3 o0(int height) {
            config.checkBoxHeight = height;
            return this;
        }

        public b_3 p0(int offsetY) {
            config.logoOffsetY = offsetY;
            return this;
        }

        public b_3 q0(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public b_3 r0(boolean hidden) {
            config.numberHidden = hidden;
            return this;
        }

        public b_3 s0(int margin) {
            config.buttonMarginLeft = margin;
            return this;
        }

        public b_3 t0(int margin) {
            config.buttonMarginRight = margin;
            return this;
        }

        public b_3 u0(int top) {
            config.buttonTop = top;
            return this;
        }

        public b_3 v0(int drawableId) {
            config.buttonBackground = drawableId;
            return this;
        }

        public b_3 w0(int height) {
            config.buttonHeight = height;
            return this;
        }

        public b_3 x0(String text) {
            config.buttonText = text;
            return this;
        }

        public b_3 y0(boolean bold) {
            config.buttonTextBold = bold;
            return this;
        }

        public b_3 z0(int color) {
            config.buttonTextColor = color;
            return this;
        }

        public b_3 A0(int size) {
            config.buttonTextSize = size;
            return this;
        }

        public b_3 B0(int width) {
            config.buttonWidth = width;
            return this;
        }

        public b_3 C0(int top) {
            config.numberTop = top;
            return this;
        }

        public b_3 D0(int color) {
            config.navTextColor = color;
            return this;
        }

        public b_3 E0(int offsetX) {
            config.numberOffsetX = offsetX;
            return this;
        }

        public b_3 F0(int size, boolean bold) {
            config.numberSize = size;
            config.numberBold = bold;
            return this;
        }

        public b_3 G0(boolean enabled) {
            config.privacyEnabled = enabled;
            return this;
        }

        public b_3 H0(int privacyColor, int agreementColor) {
            config.privacyColor = privacyColor;
            config.agreementColor = agreementColor;
            return this;
        }

        public b_3 I0(String text) {
            config.privacyText = text;
            return this;
        }

        public b_3 J0(int margin) {
            config.privacyMarginLeft = margin;
            return this;
        }

        public b_3 K0(int margin) {
            config.privacyMarginRight = margin;
            return this;
        }

        public b_3 L0(int layoutId) {
            config.privacyTitleLayout = layoutId;
            return this;
        }

        public b_3 M0(int color) {
            config.privacyTitleColor = color;
            return this;
        }

        public b_3 N0(int size) {
            config.privacyTitleSize = size;
            return this;
        }

        public b_3 O0(int offsetY) {
            config.privacyOffsetY = offsetY;
            return this;
        }

        public b_3 P0(int size) {
            config.privacyTextSize = size;
            return this;
        }

        public b_3 Q0(int themeId) {
            config.theme = themeId;
            return this;
        }

        public b_3 R0(String text, String url) {
            config.privacyName1 = text;
            config.privacyUrl1 = url;
            return this;
        }

        public b_3 S0(boolean checked) {
            config.checkedByDefault = checked;
            return this;
        }

        public b_3 T0(String text, String url) {
            config.privacyName2 = text;
            config.privacyUrl2 = url;
            return this;
        }

        public b_3 U0(int color, boolean lightMode) {
            config.statusBarColor = color;
            config.statusBarLightMode = lightMode;
            return this;
        }

        public b_3 V0(String style) {
            config.uiStyle = style;
            return this;
        }

        public b_3 W0(PrivacyAlert privacyAlert) {
            config.privacyAlert = privacyAlert;
            return this;
        }

        public b_2 d0() {
            return config;
        }
    }
}
