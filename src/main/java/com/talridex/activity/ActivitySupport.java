/*
 * Base for startup and login screens. It stores the context and default preferences in onCreate,
 * and offers checks that show a toast when the network or the storage card is missing. It also
 * offers phone identity lookups. The checks use context, so they only work after onCreate has run.
 */
package com.talridex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.DialogUtil;

/**
 * 启动、登录等界面的父类：上下文、默认配置、网络与存储卡检查、手机信息
 */
public class ActivitySupport extends Activity {
	/**
	 * Set in onCreate, so both are null before then.
	 */
	protected Context context;
	protected SharedPreferences preferences;//默认配置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = PreferenceUtil.getPreferences(this);
	}

	/**
	 * 检查网络，无网络时提示
	 * 
	 * @return true 有网络
	 */
	public boolean validateInternet() {
		if (CommonUtils.isNetworkAvailable(context)) {
			return true;
		}
		// Only the false path shows a toast, so a caller can simply stop on false without its own
		// message.
		DialogUtil.showToast(context, "网络不可用，请检查网络设置");
		return false;
	}

	/**
	 * 检查存储卡，未装载时提示
	 */
	public void checkMemoryCard() {
		if (!CommonUtils.isSdCardMounted()) {
			DialogUtil.showToast(context, "未检测到存储卡，请检查后重试");
		}
	}

	/**
	 * 获取本机号码，可能为null
	 */
	public String getMobileNumber() {
		return CommonUtils.getPhoneNumber(this);
	}

	/**
	 * 获取IMEI，可能为null
	 */
	public String getImeiCode() {
		return CommonUtils.getDeviceId(this);
	}

	/**
	 * 获取IMSI，可能为null
	 */
	public String getImsiCode() {
		// Goes straight to the system telephony service rather than through CommonUtils like the
		// other two lookups.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

}
