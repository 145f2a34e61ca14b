/*
 * Static helpers for an Android app: device, storage and network queries, dp/px conversion,
 * soft-keyboard control, distance and media-type formatting, APK install, and vibration or
 * notification-sound feedback. The methods keep no state of their own. getScreenSize reads the
 * screen-size array cached on WkApplication. vibrate and playRingtone read the vibrate and voice
 * switches from ReConnectService.getLoginConfig, and playRingtone also defers to VoicePlayer. Most
 * methods that take a Context call into it without a null check, so callers must pass a live one
 * unless the method tests for null itself.
 */
package com.talridex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.activity.WkApplication;
import com.talridex.service.ReConnectService;
import com.talridex.util.xmpp.VoicePlayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些常用工具类
 */
public class CommonUtils {
	
	/**
	 * 存储卡是否存在
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		// True only when the state is exactly MEDIA_MOUNTED, so a read-only mount gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取本地的进行版本
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context){
		String VersionNumber = "";
		// Returns versionName, or "" when it is null or empty. If the lookup throws, the error is
		// printed and the initial "" is returned.
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			VersionNumber = pi.versionName;
			int nMajorVersionCode = pi.versionCode;
			if(null != VersionNumber && VersionNumber.length() > 0){
				return VersionNumber;
			}else{
				return "";
			}
		}catch (Exception e){
			System.out.println("VersionInfo" + e);
		}
		return VersionNumber;
	}
	
    /** 
     * 根据手机的分辨率从dp 的单位 转成为px(像素) 
     */  
    public static int dpToPx(Context context, float dpValue) { 
    	if (context != null) {
    		// Scales by density and adds 0.5 before truncating, so positive values round to the
    		// nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23px.
    		final float scale = context.getResources().getDisplayMetrics().density;  
    		return (int) (dpValue * scale + 0.5f);
		}else {
			// With no context there is no density, so the dp value comes back truncated, as if
			// density were 1.
			return (int) dpValue;
		}
	  } 


    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int pxToDp(Context context, float pxValue) {  
       // Inverse of dpToPx with the same +0.5 rounding: 45px at density 3.0 gives 15.5, truncated
       // to 15dp. There is no null check, so context must be non-null.
       final float scale = context.getResources().getDisplayMetrics().density;  
       return (int) (pxValue / scale + 0.5f);  
     } 
	
	/**
	 * 获取设备标识
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){ 
    	// The value comes straight from TelephonyManager and may be null when the device cannot
    	// supply it, as with the phone number and SIM serial below.
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId();
    }
    
    /**
     * 获取本机号码
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context){
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
    
    /**
     * 获取手机机型
     * @return
     */
    public static String getPhoneModel(){
        return Build.MODEL;
    }
    
    /**
     * 获取SIM卡的序列号
     * @param context
     * @return
     */
    public static String getSimSerialNumber(Context context){
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getSimSerialNumber();
    }
    
	/*
	 * 验证是否手机号码
	 */
	public static boolean isMobileNumber(String number) {
		// 定义手机号码格式规则
		String MOBILE = "^(13[0-9]|15[0-9]|18[7|8|9|6|5])\\d{8}$";
		/* 判断手机 */
		return matchesPattern(MOBILE, number);
	}

	/**
	 * Compiles the pattern on each call and uses matches(), so the whole input must fit. With the
	 * mobile rule, "13812345678" passes, while "1381234567" (ten digits) and "13812345678x" fail.
	 */
	private static boolean matchesPattern(final String patternStr, String input) {
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}
	
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public final static boolean isNetworkAvailable(Context context) {
		// A null context or no active network gives false; otherwise isAvailable decides.
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
			return activeInfo != null && activeInfo.isAvailable();
		} else {
			return false;
		}
	}
	
	/**
	 * 获取屏幕的宽度、高度
	 * @param context
	 * @return
	 */
	public final static Integer[] getScreenSize(Context context) {
		Integer[] dmValue;
		// A positive cached width wins, and the shared WkApplication array itself is returned, not
		// a copy.
		if (WkApplication.dmValue[0] > 0) {
			dmValue = WkApplication.dmValue;
		} else if (context!=null) {
			DisplayMetrics dm = new DisplayMetrics();
			// Application-context metrics are used, so the result does not depend on which context
			// is passed.
			dm = context.getApplicationContext().getResources().getDisplayMetrics();
			// 获得宽度和高度
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			dmValue = new Integer[] { width, height };
		}else {
			// With no cache and no context the result is {0, 0}, so a zero width means unknown.
			dmValue = new Integer[] { 0, 0};
		}
		return dmValue;
	}
	
	/**获取通知栏高度
	 * @return
	 */
	public static int getStatusBarHeight() {
		// Reads the platform's own status_bar_height dimension through system resources, in
		// pixels, so no context is needed.
		return  Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height","dimen", "android"));
	}
	
	/**
	 * 获取本地错误信息
	 * @param context
	 * @param error
	 * @return
	 */
	public static String getLocalizedMessage(Context context, String error) {
		String errorMessage = "网络连接不可用,请稍后重试";
		// Offline, the fixed network-unavailable text is always returned.
		if (isNetworkAvailable(context)) {
			Resources res = context.getResources();
			if (StringUtil.isEmpty(error)) {
				errorMessage = "网络连接不可用,请稍后重试";
			}
			// The code names a string resource: error "1001" looks up e1001 in
			// com.talridex.activity. A null error looks up "enull". If no resource matches, resId
			// is 0 and the default text stays.
			int resId = res.getIdentifier("e" + error, "string",
					"com.talridex.activity");
			if (resId != 0) {
				errorMessage = context.getString(resId);
			} 
		} else {
			errorMessage = "网络连接不可用,请稍后重试";
		}
		return errorMessage;
	}
	
	/**
	 * 显示或者隐藏软键盘
	 */
	public static void toggleSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flips the keyboard's current state instead of setting one.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
  
  /**
   * 设置设置软键盘
   */
  public static void setSoftKeyboardVisible(Context context, boolean visible) {
  	// Acts only for an Activity with a focused view, whose window token both calls need.
  	// imm.isActive() stands for "open", and a call is made only when the requested state differs
  	// from it.
  	if (context instanceof Activity) {
  		if (((Activity) context).getCurrentFocus() != null) {
  			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  			boolean isOpen = imm.isActive();
  			if (visible && !isOpen) {
  				imm.showSoftInputFromInputMethod(((Activity) context).getCurrentFocus().getWindowToken(), 0);
  			} else if (!visible && isOpen) {
  				imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  			}
  		}
  	}
  }
  
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyboard(Context context,Activity activity) {
		// Without a focused view there is no window token, so the method returns. activity must be
		// non-null.
		if (activity.getCurrentFocus() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 距离转成格式 保留两位小数
	 * 
	 * @param startPoint
	 * @param endPoint
	 * @return
	 */
	public static String formatDistance(GeoPoint startPoint, GeoPoint endPoint) {
		// Anything under 1000 m shows as "0.00km". Otherwise metres are divided by 1000 and given
		// two decimals: 1234.5 m gives 1.2345, shown as "1.23km".
		double distance = DistanceUtil.getDistance(startPoint, endPoint);
		//不到一千米时，显示0.00km
		if (distance<1000) {
			return "0.00"+"km";
		}
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		String km = decimalFormat.format(distance/ 1000);
		//将距离显示为：    0.01km
		return new StringBuilder(km).append("km").toString();
	}
	
	/**
	 * 判断是否有存储卡
	 * 
	 * @return true 有 ， false 无
	 */
	public static boolean isSdCardMounted() {
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 安装apk文件
	 * 
	 * @param context
	 * @param apkPath
	 *            Not null
	 */
	public static void installApk(String apkPath, Context context) {
		File apkFile = new File(apkPath);
		// A missing file returns silently and starts nothing.
		if (!apkFile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed so the installer can be started from a non-Activity context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}
	
	/**
	 * 返回文件类型
	 * @param url
	 * @return
	 */
	public static String getMediaType(String url) {
		// The extension is the text after the last dot, lower-cased: "a/b.MP3" gives "mp3", so the
		// result is "audio". With no dot, pos is 0 and the whole string is tested. Unknown
		// extensions leave "*".
		String type = "*";
		// 得到扩展名的位置
		int pos = url.lastIndexOf(".") + 1;
		// 得到文件类型
		String ext = url.substring(pos, url.length()).toLowerCase();
		// 如果是音频文件
		if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid") || ext.equals("xmf") || ext.equals("ogg") || ext.equals("wav")) {
			type = "audio";
		// 如果是视频文件
		} else if (ext.equals("3gp") || ext.equals("mp4")) {
			type = "video";
		// 如果是图片文件
		} else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("bmp")) {
			type = "image";
		}
		return type;
	}
	
    /**
     * 播放振动
    * @param context
    * @param sv 默认振动 
    */
    public static synchronized void vibrate(Context context, Vibrator sv) {
            if (sv == null) {
                    sv = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Vibrates only if the login config allows it. The pattern waits 100 ms, vibrates 350,
            // pauses 250, vibrates 350, and -1 stops it repeating. Both feedback methods are
            // static synchronized, so they never run at once.
            if (ReConnectService.getLoginConfig(context).isVibrate()) {
                    // 震动时间数组
                    sv.vibrate(new long[] { 100, 350, 250, 350 }, -1);
            }
    }

    /**
     * 播放声音
    * @param context
    * @param ringtone 默认铃声 
    */
    public static synchronized void playRingtone(Context context, Ringtone ringtone) {
            // A null ringtone is replaced by the default notification sound. getRingtone may still
            // return null, which the next check covers.
            if (ringtone == null) {
	            Uri notification = RingtoneManager
	                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	            ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
            }
            // 允许提示音时才播放
            if (ringtone != null && !VoicePlayer.getInstance().isPlaying()) {
                    // Plays only if VoicePlayer is idle and the login config's voice switch is on,
                    // so it never plays over VoicePlayer.
                    if (ReConnectService.getLoginConfig(context).isVoice()) {
                            ringtone.play();
                    }
            }
    }
}
