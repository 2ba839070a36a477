/*
 * Bridges a Unity game to Android. Unity calls methods on the single instance from getInstance,
 * and results go back through UnityPlayer.UnitySendMessage to the SDKInterface or
 * ThirdPartyWrapper objects, with arguments encoded by PackageParam. Work on windows, toasts, the
 * clipboard or activities is posted with runOnUiThread, so its effect lands after the call
 * returns. InitSDK stores the language and the log switch that Log reads, and InitNotchFitMode,
 * run from onCreate or InitUtils, fills the notch fields and reports them. Many login, pay,
 * agreement, notification and lifecycle methods only log, return an empty string, zero, null or
 * true, or do nothing.
 */
package com.garlenex.catsoup.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

import notch.NotchHelper;

import notchmodel.LoginCallback;
import notchmodel.NotchInfo;

import notchlistener.NotchCallback;

public class SDKInterface{
	/**
	 * Created lazily by getInstance; Log reads bLog through it.
	 */
	private static SDKInterface instance;
	/**
	 * Set true inside the runnable that InitSDK posts to the UI thread, not in InitSDK itself, and
	 * cleared by UnInitSDK.
	 */
	private boolean bInit = false;


	/**
	 * Gates Log; it stays false until InitSDK passes true, so messages before that are dropped.
	 */
	private boolean bLog = false;
	private boolean bUseTestUpdate = false;
	/**
	 * Both review flags are set only by InitVersion.
	 */
	private boolean bReviewPatentVersion = false;
	private boolean bReviewStoreVersion = false;

	/**
	 * Replaced by InitSDK and ChangeLanguage; GetCurGameDefine passes it on.
	 */
	private String strCurLanguage = "";		// 目前的语言种类
	private boolean bInitSdkPlugin = false;

	// 0表示异形屏幕不适配, 1表示异形屏幕适配
	private int nNotchFit = 0;
	// 刘海区域的宽度
	private int nNotchWidth = 0;
	// 刘海区域的高度
	private int nNotchHeight = 0;

	/**
	 * Reused across showToast calls, so a new message replaces the text of the existing toast
	 * instead of queuing another one; created on the first call and touched only on the UI thread.
	 */
	private Toast toast = null;


	// 打印log
	public static void Log(String strLog)
	{
		// When enabled, each message goes to logcat under GlobalDefine.TAG and also, through the
		// UI thread, to the Unity LogSDK handler.
		if(getInstance().bLog) {
			Log.w(GlobalDefine.TAG, strLog);
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					UnityPlayer.UnitySendMessage("SDKInterface", "LogSDK", strLog);
				}
			});
		}
	}



	// 打包参数：数量(2位)，然后每项为长度(4位)+内容，null项只写0000
	public static String PackageParam(String... args)
	{
		// Example: PackageParam("1", "") writes "02", then "0001" and "1", then "0000", giving
		// "02000110000". Lengths are String.length() values. A null argument and an empty one both
		// encode as "0000", so a reader cannot tell them apart. With 100 or more arguments, or an
		// argument of 10000 or more chars, the field just widens (for example "100"), so the fixed
		// widths hold only below those sizes.
		int argsNum = args.length;
		String strResult = new String();
		strResult += String.format("%02d", argsNum);
		for(String arg : args)
		{
			if(arg != null)
			{
				strResult += String.format("%04d", arg.length());
				strResult += arg;
			}
			else
			{
				strResult += String.format("%04d", 0);
			}
		}

		return strResult;
	}

	// 向Unity的SDKInterface对象发送消息
	public static void SendUnityMessage(String strMethod, String strParam)
	{
		// Targets the Unity object named SDKInterface; init and notch results go to
		// ThirdPartyWrapper instead.
		UnityPlayer.UnitySendMessage("SDKInterface", strMethod, strParam);
	}

	// 获取静态实例
	public static synchronized SDKInterface getInstance()
	{
		// Being synchronized, concurrent first calls still share one instance.
		if(instance == null)
		{
			instance = new SDKInterface();
		}
		return instance;
	}

	////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////

	public boolean IsNeedExitDialog(){
		return false;
	}

	// 是否开启log
	public boolean EnableLog()
	{
		return bLog;
	}

	// 游戏数据初始化
	private void InitGameDefine(){
	}

	private void InitPay()
	{
		Log("InitPay");
	}

	// 获取某一语言的游戏定义
	public GameDefine GetGameDefineByLanuage(String strLanguage){
		// Returns null for every language, so GetCurGameDefine also yields null and callers must
		// allow for it.
		return null;
	}

	// 获取当前语言的游戏定义
	public GameDefine GetCurGameDefine(){
		return GetGameDefineByLanuage(strCurLanguage);
	}

	public void LoadConfig()
	{
	}

	//SDK预初始化
	public void InitSDK(String strCurLanguage, boolean bLog)
	{
		// This call runs before bLog is updated below, so the previous setting decides whether it
		// is logged.
		Log("InitSDK");

		this.strCurLanguage = strCurLanguage;	// 设置当前的语言
		this.bLog = bLog;
		// Completion is reported asynchronously: bInit flips, and ThirdPartyWrapper.InitSDKResult
		// receives PackageParam("1", ""), which is "02000110000", after this method has returned.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				bInit = true;
				Log("InitSDKComplete");
				UnityPlayer.UnitySendMessage("ThirdPartyWrapper", "InitSDKResult", PackageParam(String.valueOf(GlobalDefine.RESULT_SUCCESS), ""));
			}
		});

	}

	//SDK卸载
	public void UnInitSDK()
	{
		Log("UnInitSDK");

		// Only clears the flag and cancels nothing already posted, so an InitSDK runnable still
		// pending can set bInit back to true.
		bInit = false;
	}

	// 切换语言
	public void ChangeLanguage(String strNewLanguage)
	{
		Log("ChangeLanguage " + strNewLanguage);
		this.strCurLanguage = strNewLanguage;
	}

	// 获取ChannelName
	public String GetChannelName()
	{
		return "";
	}
	// 获取业务渠道号
	public String GetChannelID()
	{
		return "";
	}

	// 获取平台号
	public int GetPlatform()
	{
		// Returns 700.
		return GlobalDefine.nPlatformCode;
	}

	//获取商品列表
	public String GetProductItems()
	{
		return "";
	}

	public int Pay(String strData, String strExtension)
	{
		Log("Pay: " + strData + " " + strExtension);
		// Always returns 0 and sends nothing back to Unity.
		return 0;
	}

	// 获取支付标识
	public String GetPaymentKey()
	{
		return "";
	}

	public void RealNameVerification(){
		Log("RealNameVerification");
	}

	public void RequestAgreementSigningStatus(){
		Log("RequestAgreementSigningStatus");
	}

	public String GetDeviceID()
	{
		return "";
	}

	public String GetImei()
	{
		return "";
	}

	// 有READ_PHONE_STATE权限时返回ANDROID_ID
	public String GetAndroidId()
	{
		String android_id = "";
		// ANDROID_ID is read only when READ_PHONE_STATE is granted and a TelephonyManager exists;
		// in every other case the empty string is returned.
		if(ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{
			// TELEPHONY_SERVICE is the static Context constant reached through an instance; the
			// manager serves only as a presence check.
			TelephonyManager tm = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.getApplicationContext().TELEPHONY_SERVICE);
			if(tm != null)
			{
				android_id = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return android_id;
	}

	// 获取系统信息
	public String GetDeviceName()
	{
		return android.os.Build.MODEL;				//设备名称
	}

	// 获取系统信息
	public String GetSystemVersion()
	{
		return android.os.Build.VERSION.RELEASE;//系统版本
	}

	// 获取默认系统语言
	public String GetSystemLanguage()
	{
		String strLanguage = "";

		// 获取当前语言配置
		Locale locale = LocaleList.getDefault().get( 0 );
		// LocaleList needs API 24 or higher, and entry 0 is the user's first preference. Example:
		// language "en" and country "US" give "en-US"; a locale with no country gives "en-".
		String lang = locale.getLanguage();
		String country = locale.getCountry();

		strLanguage = lang + "-" + country;	// 语言-国家

		Log("GetSystemLanguage " + strLanguage);

		return strLanguage;
	}

	// 设置当前屏幕的亮度
	public void SetScreenBrightness(float fMax)
	{
		try
		{
			// 限制一下最大亮度
			final float fValue = Math.min(fMax, 1.0f);

			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				// This field initializer runs on the calling thread when the Runnable is built, so
				// the attributes are fetched before posting and are changed and applied on the UI
				// thread.
				final WindowManager.LayoutParams lp = UnityPlayer.currentActivity.getWindow().getAttributes();
				public void run()
				{
					lp.screenBrightness = fValue;
					UnityPlayer.currentActivity.getWindow().setAttributes(lp);
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// 获取当前屏幕的亮度
	public float GetScreenBrightness()
	{
		try
		{
			WindowManager.LayoutParams lp = UnityPlayer.currentActivity.getWindow().getAttributes();
			if(lp != null)
			{
				// This can be negative while no brightness override is set; 0.8 is only the
				// fallback for null attributes or a failed lookup.
				return lp.screenBrightness;
			}
			else
			{
				return 0.8f;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0.8f;
		}
	}

	public String GetAgreementURL(int nId)
	{
		return "";
	}

	public String GetPlatformParam1()
	{
		return "";
	}

	public String GetPlatformParam2()
	{
		return "";
	}

	public String GetPlatformParam3()
	{
		return "";
	}

	/**
	 * Builds the name in stages: SOC_MODEL on Android 12 (API S) and later, then
	 * ro.board.platform, then ro.hardware, each appended only while the text so far contains no
	 * digit. Example: an empty SOC model, platform "abc" and hardware "xyz1" give "abcxyz1"; a SOC
	 * model that already holds a digit is returned alone.
	 */
	public String getCpuName()
	{
		String crupName = "";
		//android 12 及以上使用
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			crupName = android.os.Build.SOC_MODEL;
		}
		if(hasNoNumber(crupName))
		{
			crupName += getSystemProperty("ro.board.platform");
		}
		if(hasNoNumber(crupName))
		{
			crupName += getSystemProperty("ro.hardware");
		}

		return  crupName;
	}

	// 通过反射读取系统属性，失败时返回空串
	private String getSystemProperty(String propName) {
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection; the
			// second "" is the default for an unset property, and any lookup or access failure
			// also yields "".
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class );
			Object ret = get.invoke(null, propName, "");
			return (String)ret;
		} catch (Exception ex) {

			return "";
		}
	}

	/**
	 * Returns true for an empty string, which lets getCpuName move to the next source when nothing
	 * has been found yet; Character.isDigit accepts any Unicode digit.
	 */
	private boolean hasNoNumber(String str) {
		char[] chars = str.toCharArray();
		int length = chars.length;

		for (int i = 0; i < length; ++i) {
			char ch = chars[i];
			if (Character.isDigit(ch)) {
				return false;
			}
		}

		return true;
	}

	public void InitVersion(boolean bReviewPatentVersion, boolean bReviewStoreVersion)
	{
		Log("InitVersion");

		this.bReviewPatentVersion = bReviewPatentVersion;
		this.bReviewStoreVersion = bReviewStoreVersion;
	}

	// 获取当前的项目包名
	public String getAppPackageName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Holds the package name from PackageInfo and stays empty if the lookup throws.
			versionName = pi.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 获取当前的版本号
	public int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Reads the int versionCode field; 0 is returned if the lookup throws.
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void showToast(final String str)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(toast == null){
					toast = Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), str, Toast.LENGTH_SHORT);
				}else{
					toast.setText(str);
				}
				toast.show();
			}
		});
	}

	// Unity调用接口获取文件字节集合
	public byte[] LoadFile(String strFilePath)
	{
		InputStream data = null;

		try {
			// The path is relative to the APK assets; if opening fails, data stays null and
			// readtextbytes returns null, so a missing asset gives null rather than an exception.
			data = UnityPlayer.currentActivity.getAssets().open(strFilePath);
		} catch (IOException e) {
			Log("LoadFile Error " + e.getMessage());
		}

		return readtextbytes(data);
	}

	private byte[] readtextbytes(InputStream data){
		if(data == null)
		{
			return null;
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		try
		{
			// Copies in 1 KB chunks until read returns -1; if a read fails midway, the bytes
			// copied so far are still returned.
			byte [] buff = new byte [1024];
			int rc = 0;
			while ((rc = data.read(buff)) != -1)
			{
				bao.write(buff, 0, rc);
			}

			bao.close();
			data.close();

		}catch(IOException e)
		{
			Log("readtextbytes " + e.getMessage());
		}

		return bao.toByteArray();
	}

	// 跳转到商店
	public void JumpToAppStore(String appUrl, String market)
	{
		Log("JumpToAppStore " + appUrl);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try{
					// An empty URL does nothing. A non-empty market limits the intent to that
					// package, and a failure such as no app to handle it is only printed.
					if(TextUtils.isEmpty(appUrl)){
						return;
					}
					Uri uri = Uri.parse(appUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);

					if(!TextUtils.isEmpty(market)){
						intent.setPackage(market);
					}
					UnityPlayer.currentActivity.startActivity(intent);

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	public void Login()
	{
		Log("Login");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{

			}
		});
	}

	public void SDKLoginWithType(int nLoginType)
	{

	}

	public void SDKConfirmLoginWithType(int nLoginType, boolean bOK)
	{

	}

	public void SDKBindWithType(int nLoginType)
	{

	}

	public void SDKConfirmBindWithType( int nLoginType, boolean bOK )
	{

	}

	public void RequestServiceURL()
	{
		Log("RequestServiceURL.");
	}

	private void RequestAssignedAgreements()
	{
		Log("RequestAssignedAgreements.");
	}

	public void GetComplianceState()
	{
		Log("GetComplianceState");
	}

	public void SignAgreementSigning()
	{
		Log("RequestAgreementSigningStatus");
	}

	// 打开Url Scheme
	public boolean OpenUrlScheme(String strUrl)
	{
		// Unlike JumpToAppStore, this runs on the calling thread and adds FLAG_ACTIVITY_NEW_TASK.
		// The result reports only whether parsing or startActivity threw, for example when no app
		// handles the scheme.
		try
		{
			Log("OpenUrlScheme " + strUrl);
			Uri appBrowseIntent = Uri.parse(strUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW,appBrowseIntent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UnityPlayer.currentActivity.startActivity(intent);
			return true;
		}catch (Exception e){
			Log("CheckUrlScheme exception " + strUrl);
			e.printStackTrace();
			return false;
		}
	}

	public void ExceptionLog(String vndwd, String sddf)
	{
	}

	public void EventLog(String id, String param1, String param2, String param3, String param4, String param5, String param6)
	{
	}

	public void CopyToClipboard(final String value)
	{
		Log("CopyToClipboard" + value);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Runs on the UI thread; "Label" is only the clip's description, and value is the
				// copied text.
				ClipboardManager cm = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("Label", value));
			}
		});
	}

	public void TranslateText(String strId, String content, String strType)
	{
		Log("TranslateText: " + strId + " " + content + " " + strType);
	}

	public boolean Logout()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{

			}
		});
		// Returns true at once, before the empty posted runnable runs.
		return true;
	}

	public void CreateNotification(int nNotificationId, long fireTimer, String title, String content)
	{
	}

	public void CancelNotification(int nNotificationId)
	{

	}

	public void CancelAllNotification()
	{
	}

	// APP生命周期资源
	//--------------------------------------
	public void onResume(Intent intent)
	{

	}

	public void onDestroy(Activity activity)
	{

	}

	public void onNewIntent(Intent intent)
	{

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log("onActivityResult requestCode=>"+requestCode+" resultCode =>"+resultCode);
	}

	public void onCreate(Activity activity)
	{
		// Starts notch detection when the activity is created; InitUtils repeats it for the
		// current activity.
		InitNotchFitMode(activity);
	}

	// 初始化刘海屏适配
	public void InitNotchFitMode(Activity activity)
	{
		Log("InitNotchFitMode");
		// Results arrive later through onNotchReady. The fields are reset first, so a device
		// without a notch reports "03000100001000010" (0, 0, 0), while a 100 by 80 notch reports
		// "03000110003100000280".
		NotchHelper.fitNotch(activity, LoginCallback.FULL_SCREEN, new NotchCallback()
		{


			// 回调通知刘海适配情况
			public void onNotchReady(NotchInfo notchInfo)
			{
				// isNotch为true表示设备有刘海屏，false为无刘海屏。
				nNotchFit = 0;
				nNotchWidth = 0;
				nNotchHeight = 0;

				if(notchInfo.isNotch())
				{
					nNotchFit = 1;
					nNotchWidth = notchInfo.getNotchWidth();
					nNotchHeight = notchInfo.getNotchHeight();
				}
				Log("InitNotchFitMode " + String.valueOf(nNotchFit) + " " + String.valueOf(nNotchWidth) + " " + String.valueOf(nNotchHeight));
				UnityPlayer.UnitySendMessage("ThirdPartyWrapper", "InitNotchFitModeResult", SDKInterface.PackageParam(String.valueOf(nNotchFit), String.valueOf(nNotchWidth), String.valueOf(nNotchHeight)));
			}
		});
	}

	// 在UI线程初始化刘海屏适配
	public void InitUtils()
	{
		// Posting means the notch result reaches Unity only after this method returns.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				InitNotchFitMode(UnityPlayer.currentActivity);
			}
		});
	}
}
