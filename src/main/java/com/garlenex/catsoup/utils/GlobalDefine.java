/*
 * Holds the integer codes shared with the Unity side: a log tag, the platform number that
 * SDKInterface.GetPlatform returns, and result codes for login, binding, logout, sharing, payment
 * and ads. Each group uses its own range, so one code names one outcome, except that the login
 * success and fail codes alias the generic 1 and 2. SDKInterface sends these codes as decimal
 * strings inside PackageParam.
 */
package com.garlenex.catsoup.utils;

public class GlobalDefine{
	public static final String TAG		= "UnityAndroidSDK";
	public static final int nPlatformCode	= 700;

	public static final int RESULT_SUCCESS	= 1;
	public static final int RESULT_FAIL		= 2;

	public static final int LOGIN_RESULT_SUCCESS 	= RESULT_SUCCESS;
	public static final int LOGIN_RESULT_FAIL		= RESULT_FAIL;
	public static final int LOGIN_RESULT_CANCEL		= 3;
	public static final int LOGIN_RESULT_LOGINING	= 4;
	public static final int LOGIN_RESULT_CHECKRELOGIN = 11;

	public static final int BIND_RESULT_SUCCESS		= 20;
	public static final int BIND_RESULT_FAIL		= 21;
	public static final int BIND_RESULT_CANCEL		= 22;

	public static final int LOGOUT_SUCCESS			= 23;
	public static final int LOGOUT_FORCE			= 24;
	public static final int LOGOUT_FAIL				= 25;

	public static final int SHARE_RESULT_SUCCESS	= 26;
	public static final int SHARE_RESULT_FAIL		= 27;
	public static final int SHARE_RESULT_CANCEL		= 28;

	public static final int PAY_SUCCESS				= 31;
	public static final int PAY_FAIL				= 32;
	public static final int PAY_CANCEL				= 33;

	public static final int PRELOAD_AD_RESULT_SUCCESS= 41;
	public static final int PRELOAD_AD_RESULT_FAIL	= 42;

	public static final int SHOW_AD_RESULT_SUCCESS	= 45;
	public static final int SHOW_AD_RESULT_FAIL		= 46;
}
