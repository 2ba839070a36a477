/*
 * A singleton that runs two login flows. preLogin and startAuthPage each bind sdkCore to the
 * NetworkInfo for the context. Each wraps the caller's LoginCallback in a PreLoginCallback that
 * maps JSON result codes to success or ErrorInfo failures, registers it through sdkCore.request,
 * and runs a task through TaskExecutor. Before requesting, startAuthPage copies a UiConfig onto an
 * AuthPageConfig builder, builds it and stores the result in sdkCore.pageConfig. The page,
 * checkbox and button listeners read the uiConfig field when they fire, so a later startAuthPage
 * call changes what earlier listeners see.
 */
package quicklogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

import auth.UiConfig;
import common.ErrorInfo;
import common.UiStyle;
import login.LoginCallback;

/**
 * 一键登录 Manager 类
 */

public class QuickLoginManager2 {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile QuickLoginManager2 instance;
    /**
     * Overwritten on every preLogin and startAuthPage call; startAuthPage binds it to the
     * application context.
     */
    public NetworkInfo sdkCore;
    /**
     * The builder while startAuthPage fills it in. It is set to null after build, and again when
     * the login result is 200020.
     */
    public AuthPageConfig.Builder authPageConfig = null;
    /**
     * The UiConfig passed to the latest startAuthPage call, or a default one. Listeners read it
     * through the field, not through a captured local.
     */
    public UiConfig uiConfig = null;

    /**
     * 单例
     *
     * @return QuickLoginManager2 类的对象
     */
    public static QuickLoginManager2 getInstance() {
        // The first check skips the lock once the instance exists; the second, under the class
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (QuickLoginManager2.class) {
                if (instance == null) {
                    instance = new QuickLoginManager2();
                }
            }
        }
        return instance;

    }


    /**
     * 预取号
     *
     * @param context      上下文
     * @param callback     预取号结果回调
     * @param operatorInfo 运营商参数
     */
    public void preLogin(final Context context,
                         final LoginCallback callback, final InitResponse.OperatorInfo operatorInfo) {
        // A null callback returns at once, with no request sent.
        if (callback == null) {
            return;
        }
        // operatorInfo must be non-null; its activityID and currentTime fields are sent to the
        // task as appId and appKey.
        sdkCore = NetworkInfo.of(context);

        final String appId = operatorInfo.activityID;
        final String appKey = operatorInfo.currentTime;
        PreLoginCallback preLoginCallback = new PreLoginCallback() {
            @Override
            public void onResult(int requestCode, JSONObject json) {
                if (json != null) {

                    // optInt gives 0 when resultCode is missing, so such a reply takes the generic
                    // failure branch with its desc.
                    int resultCode = json.optInt("resultCode");

                    //检查运营商渠道
                    final String channel = json.optString("operatorType");
                    // The carrier name is compared case-insensitively and becomes type 2, 3 or 1.
                    // Any other value, including an empty one, stays 0. The type goes to the
                    // success callback and to every failure callback.
                    int type = 0;
                    if (channel.equalsIgnoreCase("移动")) {
                        type = 2;
                    } else if (channel.equalsIgnoreCase("联通")) {
                        type = 3;
                    } else if (channel.equalsIgnoreCase("电信")) {
                        type = 1;
                    }

                    // 103000 passes the whole JSON as a string. 200005 and 200022 replace desc
                    // with fixed messages. Every other code reports the reply's own desc.
                    if (resultCode == 103000) {
                        callback.onPreLoginSuccess(json.toString(), type);
                        return;
                    } else if (resultCode == 200005) {
                        callback.onPreLoginFailure(ErrorInfo.of(resultCode, "用户未授权（READ_PHONE_STATE）"), type);
                        return;
                    } else if (resultCode == 200022) {
                        callback.onPreLoginFailure(ErrorInfo.of(resultCode, "无网络"), type);
                        return;
                    }

                    final String resultMsg = json.optString("desc");
                    callback.onPreLoginFailure(ErrorInfo.of(resultCode, resultMsg), type);
                } else {
                    // A null reply fails with code 55552 and type 0, because no carrier could be
                    // read.
                    callback.onPreLoginFailure(ErrorInfo.of(55552, "移动预登陆接口json为空"), 0);
                }
            }

        };
        //预登陆的处理逻辑
        RequestHandle requestHandle = sdkCore.request(preLoginCallback);
        // Pre-login tags its request with SDKRequestCode 8000; the login in startAuthPage uses -1.
        requestHandle.setParam("SDKRequestCode", 8000);


        // The same handle fills both handle parameters of the task.
        TaskExecutor.execute(new PreLoginTask(sdkCore,
                sdkCore.client, requestHandle, requestHandle, appId, appKey,
                preLoginCallback));

    }


    /**
     * 开启授权页
     *
     * @param context      上下文
     * @param callback     登录结果回调
     * @param operatorInfo 运营商参数
     * @param config       开发者自定义参数
     */
    public void startAuthPage(final Context context, final LoginCallback callback, InitResponse.OperatorInfo operatorInfo, UiConfig config) {


        if (callback == null) {
            return;
        }

        // Holds the config in use; when no config is passed, this is the default built below.
        if (config == null) {
            // 未传入配置时使用默认的样式
            config = new UiConfig.Builder().build();

        }
        // Stored before any listener is built, because each listener reads this field when it
        // runs.
        uiConfig = config;

        sdkCore = NetworkInfo.of(context.getApplicationContext());

        // Result "200087" goes to onAuthPageInSuccess and any other code to onAuthPageInFailure.
        // Both calls are skipped when the UiConfig has no page listener.
        sdkCore.authPageListener = new AuthPageListener() {
            public void onEvent(String cm, JSONObject jsonObject) {

                if (cm.equals("200087")) {
                    if (QuickLoginManager2.this.uiConfig.getAuthPageListener() != null) {
                        QuickLoginManager2.this.uiConfig.getAuthPageListener().onAuthPageInSuccess(jsonObject);
                    }
                } else {
                    if (QuickLoginManager2.this.uiConfig.getAuthPageListener() != null) {
                        QuickLoginManager2.this.uiConfig.getAuthPageListener().onAuthPageInFailure(jsonObject);
                    }
                }
            }
        };
        SoftReference<View> customAuthViewRef = new SoftReference<>(config.getAuthView());
        //授权页设计的参数
        AuthPageConfig.Builder pageBuilder = new AuthPageConfig.Builder();

        // 自定义界面
        pageBuilder.contentView = customAuthViewRef.get();
        // Set to -1 while contentView carries the custom view from the config.
        pageBuilder.contentLayoutId = -1;

        int orientation = config.getOrientation();
        boolean fullScreen = config.isFullScreen();
        pageBuilder.orientation = orientation;
        pageBuilder.fullScreen = fullScreen;

        // 设置授权页的状态栏
        pageBuilder.statusBarColor = config.getStatusBarColor();

        int cornerRadius = config.getCornerRadius();
        boolean cornerRadiusEnabled = config.isCornerRadiusEnabled();
        // The radius and its enabled flag apply only above 8. For example, 8 keeps the builder
        // defaults, and the flag is ignored as well.
        if (cornerRadius > 8) {

            // 设置弹窗的圆角
            pageBuilder.cornerRadius = cornerRadius;
            pageBuilder.cornerRadiusEnabled = cornerRadiusEnabled;
        }
        // 设置弹窗的边框
        pageBuilder.borderColor = config.getBorderColor();
        pageBuilder.borderRadius = config.getBorderRadius();

        // From here on, the field and pageBuilder refer to the same builder.
        authPageConfig = pageBuilder;

        // -1 means unset. Setting X zeroes Y, then setting Y zeroes X. So navX 20 with navY 40
        // ends as X 0, Y 40.
        if (config.getNavX() != -1) {
            authPageConfig.navTitleX = config.getNavX();
            authPageConfig.navTitleY = 0;
        }
        if (config.getNavY() != -1) {
            authPageConfig.navTitleY = config.getNavY();
            authPageConfig.navTitleX = 0;
        }

        // The resource entry name of the background id, not a package name, becomes
        // backgroundImage below. An id that does not resolve makes getResourceEntryName throw
        // Resources.NotFoundException.
        String packageName = context.getResources().getResourceEntryName(config.getBackgroundResId());
        // 自定义标题栏
        authPageConfig.logoImage = config.getLogoImage();
        authPageConfig.logoWidth = config.getLogoWidth();
        authPageConfig.logoHeight = config.getLogoHeight();
        authPageConfig.navTitleColor = config.getTitleColor();
        authPageConfig.navReturnId = "returnId";
        authPageConfig.navTextColor = config.getNavTextColor();
        // 空白标语不覆盖默认值
        String sloganText = config.getSloganText();
        // The pattern matches text made only of whitespace. "  \n" keeps the default slogan, while
        // "Hi" replaces it and turns off useDefaultSlogan.
        if (!TextUtils.isEmpty(sloganText) && !Pattern.compile("^\\s*\\n*$").matcher(sloganText).matches()) {
            authPageConfig.sloganText = sloganText;
            authPageConfig.useDefaultSlogan = false;
        }
        authPageConfig.sloganColor = config.getSloganColor();
        authPageConfig.backgroundImage = packageName;
        String slogan = config.getSloganText();
        int sloganColor = config.getSloganColor();
        // Size and boldness are copied as given, with no range check.
        int sloganSize = config.getSloganSize();
        boolean sloganBold = config.isSloganBold();
        if (!TextUtils.isEmpty(slogan) && !Pattern.compile("^\\s*\\n*$").matcher(slogan).matches()) {
            authPageConfig.sloganText = slogan;
            authPageConfig.useDefaultSlogan = false;
        }
        authPageConfig.sloganColor = sloganColor;
        authPageConfig.sloganSize = sloganSize;
        authPageConfig.sloganBold = sloganBold;
        // 状态栏上边距
        if (config.getStatusBarPaddingTop() > 0) {
            // Padding is applied only when positive; zero or negative keeps the builder's value.
            authPageConfig.statusBarPaddingTop = config.getStatusBarPaddingTop();
        }

        // Same rule as the title: when both back-button coordinates are given, only Y is kept and
        // X becomes 0.
        if (config.getNavBackX() != -1) {
            // 设置按钮返回键的位置
            authPageConfig.navBackX = config.getNavBackX();
            authPageConfig.navBackY = 0;
        }
        if (config.getNavBackY() != -1) {

            authPageConfig.navBackY = config.getNavBackY();
            authPageConfig.navBackX = 0;
        }

        authPageConfig.hidePrivacy = true;
        // Calls onCheckboxToggled on whichever UiConfig is current when the box changes.
        authPageConfig.checkedChangeListener = new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                QuickLoginManager2.this.uiConfig.onCheckboxToggled();

            }
        };
        int buttonWidth = config.getButtonWidth();
        int buttonHeight = config.getButtonHeight();
        authPageConfig.buttonWidth = buttonWidth;
        authPageConfig.buttonHeight = buttonHeight;
        int buttonMarginLeft = config.getButtonMarginLeft();
        int buttonMarginTop = config.getButtonMarginTop();
        authPageConfig.buttonMarginLeft = buttonMarginLeft;
        authPageConfig.buttonMarginTop = buttonMarginTop;
        // These anonymous instances override nothing, so the interfaces' own method bodies apply.
        authPageConfig.viewListener = new ViewListener() {};
        authPageConfig.pageListener = new PageListener() {};
        int checkBoxWidth = config.getCheckBoxWidth();
        int checkBoxHeight = config.getCheckBoxHeight();
        // Fixed drawable names; the config's checkbox sizes go with them.
        authPageConfig.checkedImage = "umcsdk_check_image";
        authPageConfig.uncheckedImage = "umcsdk_uncheck_image";
        authPageConfig.checkBoxWidth = checkBoxWidth;
        authPageConfig.checkBoxHeight = checkBoxHeight;
        authPageConfig.checkedByDefault = config.isCheckedByDefault();
        authPageConfig.loginButtonBackground = config.getButtonBackground();
        authPageConfig.privacyState = config.isPrivacyClickable();
        // Replaces the listener assigned earlier. The builder keeps this one, which calls
        // onCheckboxToggled and then onPrivacyToggled.
        authPageConfig.checkedChangeListener = new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                QuickLoginManager2.this.uiConfig.onCheckboxToggled();
                QuickLoginManager2.this.uiConfig.onPrivacyToggled();
            }
        };

        // getUiStyle must be non-null. DEFAULT sets the config's animation, SHAKE adds the shake
        // animation and a click hook, and POPUP adds a dismiss listener and the same hook. Any
        // other style sets none of these.
        if (config.getUiStyle().equalsIgnoreCase(UiStyle.DEFAULT)) {

            authPageConfig.setAnimation(config.getAnimationStyle());

        } else if (config.getUiStyle().equalsIgnoreCase(UiStyle.SHAKE)) {

            authPageConfig.shakeAnimation = "umcsdk_anim_shake";
            authPageConfig.loginClickListener = new ClickListener() {
                @Override
                public void onClick(Context context, JSONObject jsonObject) {

                    QuickLoginManager2.this.uiConfig.onButtonClick();
                }
            };
        } else if (config.getUiStyle().equalsIgnoreCase(UiStyle.POPUP)) {
            authPageConfig.dismissListener = new ShakeListener() {};

            authPageConfig.loginClickListener = new ClickListener() {
                @Override
                public void onClick(Context context, JSONObject jsonObject) {

                    QuickLoginManager2.this.uiConfig.onButtonClick();
                }
            };

        }

        // The window fields below go onto the builder that setDialogLayout returns. The popup,
        // privacy and status-bar fields, and build, use authPageConfig.
        AuthPageConfig.Builder dialogBuilder = authPageConfig.setDialogLayout(config.getDialogWidth(),
                config.getDialogHeight(),
                config.getDialogOffsetX(),
                config.getDialogOffsetY(),
                config.getDialogBottomY(),
                config.getDialogMarginLeft(),
                config.getDialogMarginRight(),
                config.getDialogMarginTop(),
                config.getDialogMarginBottom());

        // 设置窗口的宽高
        int windowWidth = config.getWindowWidth();
        int windowHeight = config.getWindowHeight();
        int windowX = config.getWindowX();
        boolean windowDismissable = config.isWindowDismissable();
        dialogBuilder.windowWidth = windowWidth;
        dialogBuilder.windowHeight = windowHeight;
        dialogBuilder.windowX = windowX;
        dialogBuilder.windowDismissable = windowDismissable;
        // Always false, whatever the config holds.
        dialogBuilder.windowStyleEnabled = false;
        int windowY = config.getWindowY();
        int windowAnimation = config.getWindowAnimation();
        dialogBuilder.windowY = windowY;
        dialogBuilder.windowAnimation = windowAnimation;
        int windowOffsetX = config.getWindowOffsetX();
        int windowOffsetY = config.getWindowOffsetY();
        dialogBuilder.windowOffsetX = windowOffsetX;
        dialogBuilder.windowOffsetY = windowOffsetY;
        dialogBuilder.windowBackground = config.getWindowBackground();


        // 根据传入的值确定弹出的偏移
        if (config.getPopupOffsetX() != -1) {
            // When both popup offsets are given, only Y survives and X becomes 0, as with the
            // title and back button.
            authPageConfig.popupOffsetX = config.getPopupOffsetX();
            authPageConfig.popupOffsetY = 0;
        }
        if (config.getPopupOffsetY() != -1) {
            authPageConfig.popupOffsetY = config.getPopupOffsetY();
            authPageConfig.popupOffsetX = 0;
        }

        // Prefix and suffix are applied only as a pair. If either is empty, neither is set, and
        // the same holds for the two privacy URLs.
        if (!TextUtils.isEmpty(config.getPrivacyPrefix()) && !TextUtils.isEmpty(config.getPrivacySuffix())) {
            String privacyPrefix = config.getPrivacyPrefix();
            String privacySuffix = config.getPrivacySuffix();
            authPageConfig.privacyPrefix = privacyPrefix;
            authPageConfig.privacySuffix = privacySuffix;
        }
        if (!TextUtils.isEmpty(config.getPrivacyUrl1()) && !TextUtils.isEmpty(config.getPrivacyUrl2())) {
            String privacyUrl2 = config.getPrivacyUrl2();
            authPageConfig.privacyUrl1 = config.getPrivacyUrl1();
            authPageConfig.privacyUrl2 = privacyUrl2;
        }

        //设置协议信息的位置
        authPageConfig.agreementX = 0;
        // Defaults to position 0,0. The block below overrides it, with size and colors, only when
        // privacy is enabled in the config.
        authPageConfig.agreementY = 0;
        authPageConfig.privacyColor = config.getPrivacyColor();


        if (config.isPrivacyEnabled()) {
            // 设置协议文字控件的位置和尺寸
            int agreementX = config.getAgreementX();
            int agreementY = config.getAgreementY();
            authPageConfig.agreementX = agreementX;
            authPageConfig.agreementY = agreementY;
            int agreementWidth = config.getAgreementWidth();
            int agreementHeight = config.getAgreementHeight();
            authPageConfig.agreementWidth = agreementWidth;
            authPageConfig.agreementHeight = agreementHeight;

            authPageConfig.privacyColor = config.getPrivacyColor();
            authPageConfig.agreementColor = config.getAgreementColor();
            authPageConfig.agreementIcon = config.getAgreementIcon();

        }
        authPageConfig.statusBarMode = config.getStatusBarMode();

        // The field is cleared right after build, so the manager keeps no builder between calls.
        AuthPageConfig authPageConfig_s = authPageConfig.build();
        authPageConfig = null;

        SoftReference<AuthPageConfig> authPageConfigRef = new SoftReference<>(authPageConfig_s);
        // authPageConfig_s still strongly holds the built config, so get returns it rather than
        // null.
        sdkCore.pageConfig = authPageConfigRef.get();

        String appId = operatorInfo.activityID;
        String appKey = operatorInfo.currentTime;

        // Every outcome reports type 2. 103000 succeeds with the raw JSON. 200020 clears
        // authPageConfig and returns without calling the callback. Other codes fail with desc, and
        // a null reply fails with 55551.
        PreLoginCallback loginCallback = new PreLoginCallback() {

            @Override
            public void onResult(int requestCode, JSONObject json) {


                if (json != null) {
                    // 登陆成功后的处理逻辑

                    int resultCode = json.optInt("resultCode");
                    if (resultCode == 103000) {
                        callback.onAuthSuccess(json.toString(), 2);

                        return;

                    } else if (resultCode == 200020) {
                        authPageConfig = null;

                        return;
                    }
                    final String resultMsg = json.optString("desc");
                    callback.onAuthFailure(ErrorInfo.of(resultCode, resultMsg), 2);

                } else {
                    // 返回数据为空的回调
                    callback.onAuthFailure(ErrorInfo.of(55551, "移动登陆接口数据返回异常"), 2);
                }


            }

        };

        RequestHandle requestHandle = sdkCore.request(loginCallback);
        // Login tags its request with -1, unlike the 8000 used by preLogin.
        requestHandle.setParam("SDKRequestCode", -1);
        // The same request handle fills both handle parameters, as in preLogin.
        LoginTask task = new LoginTask(sdkCore,
                sdkCore.client, requestHandle, requestHandle, appId, appKey,
                loginCallback);
        TaskExecutor.execute(task);
    }


}
