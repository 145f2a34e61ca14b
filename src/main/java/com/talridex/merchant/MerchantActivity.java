/*
 * Runs the merchant user's main screen and marks the app as being in merchant mode by setting
 * WkApplication.USER_TYPE to 1 on every create and start. The one shared MerchantMainFragment
 * instance is placed in R.id.merchant_fragment_container, and showMainFragment puts it back there
 * from other screens. A broadcast receiver listens for three actions from onCreate until
 * onDestroy. Pausing starts a background login unless the login type is 3, and asks for the
 * connection status when a network is up. The back key never finishes the screen: on tab 0 it
 * opens the home launcher, and on any other tab it shows the main fragment again.
 */
package com.talridex.merchant;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;

/**
 * Main screen for a merchant user; hosts the shared MerchantMainFragment and its sub-screens in
 * R.id.merchant_fragment_container, and
 * listens for logout and unread-message broadcasts while it exists.
 */
public class MerchantActivity extends FragmentActivity {

	/**
	 * Created in onCreate and set back to null after it is unregistered in onDestroy, so it is
	 * unregistered at most once.
	 */
	MerchantActivityReceiver receiver;
	private PackageManager packageManager;
	/**
	 * Resolved once in onCreate; onKeyDown uses its activityInfo as the component to open when
	 * back is pressed on the first tab.
	 */
	private ResolveInfo homeResolveInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1: merchant user
		WkApplication.USER_TYPE = 1;
		setContentView(R.layout.activity_merchant);
		this.packageManager = this.getPackageManager();
		this.homeResolveInfo = packageManager.resolveActivity(new Intent(
				Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		packageManager.resolveActivity(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME), 0);

		// The shared home may still be the main screen's merchant tab (after 登陆商户 there); a
		// fragment has one container, so this screen then gets new ones.
		if (MerchantMainFragment.getInstance().getId() != 0) {
			MerchantMainFragment.getInstance().release(this);
		}
		// replace removes whatever the container holds and puts the shared singleton in its place;
		// commit() runs the change later, not immediately.
		this.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.merchant_fragment_container, MerchantMainFragment.getInstance())
				.commit();
		receiver = new MerchantActivityReceiver(this);
		registerBroadcastFilters();
	}

	/**
	 * 注册广播过滤器
	 */
	private void registerBroadcastFilters() {
		IntentFilter filter = new IntentFilter();
		// The action is the class simple name plus a suffix, giving
		// "MerchantActivity.BroadcastReceiver", which senders must match exactly.
		filter.addAction(MerchantActivity.class.getSimpleName()
				+ ".BroadcastReceiver");
		filter.addAction("connection.logout");
		filter.addAction("refresh_unread_message");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set again here because other screens can change the static; MerchantDetailActivity
		// rejects users while it equals 1.
		WkApplication.USER_TYPE = 1;

		MerchantMainFragment.getInstance().refreshHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Any login type other than 3 starts a background login; MerchantDetailActivity only opens
		// chat or follows when the type is 3.
		if (LoginSuccessInfo.getInstance(this).getLoginType() != 3) {
			ReConnectService.loginInBackground(this);
		}
		if (CommonUtils.isNetworkAvailable(this))
			ReConnectService.getConnectStatus(this);
	}

	@Override
	protected void onDestroy() {

		// The singleton outlives this activity, so it is released here in the same way onCreate
		// releases it from an earlier host.
		MerchantMainFragment.getInstance().release(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// An intent without extras is ignored, so a plain relaunch changes nothing.
		if (null == intent || null == intent.getExtras())
			return;
		String view = intent.getStringExtra("view");
		if (!StringUtil.isEmpty(view)) {
			// Only a "view" extra equal to "IMChatMsg" refreshes the unread badge; any other value
			// is ignored.
			if (view.equals(IMChatMsg.class.getSimpleName())) {
				MerchantMainFragment.getInstance().updateUnreadBadge();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed on both paths, so this activity stays alive; on tab 0 it is
			// left in the background behind the launcher.
			if (MerchantMainFragment.getInstance().getSelectedTab() == 0) {
				ActivityInfo ai = homeResolveInfo.activityInfo;
				Intent startIntent = new Intent(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setComponent(new ComponentName(ai.packageName,
						ai.name));
				startIntentSafely(startIntent);

			} else {
				MerchantActivity.showMainFragment(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void startIntentSafely(Intent intent) {
		// The launcher lives in another app's task; a missing or forbidden target is swallowed so
		// a back press cannot crash the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// ignored
		} catch (SecurityException e) {
			// ignored
		}
	}

	/**
	 * Static so that sub-screens can return to the main fragment through their host activity, with
	 * a fade transition.
	 */
	public static void showMainFragment(FragmentActivity activity) {
		activity.getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.merchant_fragment_container, MerchantMainFragment.getInstance()).commit();
	}

}
