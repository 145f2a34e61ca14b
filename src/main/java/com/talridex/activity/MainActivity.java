/*
 * Main screen with a sliding menu behind the content and a tab bar driven by MainTabController.
 * onCreate installs the menu fragment, resets static instances, initialises the controller with
 * the tab views, registers a receiver and opens the panel named in the intent. The receiver
 * updates the unread count on the friends tab or switches panels. Back first closes a merchant
 * child page, then leaves panels above index 3, and only then exits.
 */
package com.talridex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.data.NoticeManager;
import com.talridex.fragment.LeftFragments;
import com.talridex.merchant.MerchantMainFragment;
import com.talridex.slidingmenu.SlidingFragmentActivity;
import com.talridex.ui.home.HomeExpFragment;
import com.talridex.ui.home.HomeFragment;
import com.talridex.ui.im.FriendFragment;
import com.talridex.util.MainTabController;

/**
 * 主界面：底部四个标签（首页、发现、好友、我的）加上附近、商户、设置三个面板，由 MainTabController
 * 切换；侧滑菜单是 LeftFragments。
 */
public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {

	private TextView[] tabs;
	private MainReceiver receiver = new MainReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, LeftFragments.getInstance(null)).commit();
		getSlidingMenu().setTouchModeAbove(0);

		tabs = new TextView[] { (TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_seach),
				(TextView) findViewById(R.id.main_tab_friend),
				(TextView) findViewById(R.id.main_tab_personal) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Reset before init so the controller and the home fragments are created fresh rather than
		// reused from an earlier MainActivity.
		MainTabController.instance = null;
		HomeFragment.instance = null;
		HomeExpFragment.instance = null;
		MainTabController.getInstance().init(this, findViewById(R.id.main_tab_overlay),
				(LinearLayout) findViewById(R.id.main_tab_bar),
				(ImageView) findViewById(R.id.main_tab_image), tabs[0], tabs[1], tabs[2], tabs[3], null);

		// Listens to two actions; MainReceiver handles both the same way, by the extras.
		IntentFilter filter = new IntentFilter("MainActivity.BroadcastReceiver");
		filter.addAction("refersh_notice_message");
		registerReceiver(receiver, filter);
		// Also called from onNewIntent, so a notification that reaches an existing MainActivity
		// still switches panels.
		showView(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showView(intent);
	}

	/** 通知栏进入时，extra view 指明要显示的面板 */
	private void showView(Intent intent) {
		String view = intent.getStringExtra("view");
		// Example: view "FriendFragment" selects index 2, the friends tab. A missing or unknown
		// view keeps the current tab.
		if (FriendFragment.class.getSimpleName().equals(view)) {
			MainTabController.getInstance().selectTab(2);
		} else if (MerchantMainFragment.class.getSimpleName().equals(view)) {
			MainTabController.getInstance().selectTab(5);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// Matches by identity, so only the four tab views can select tabs 0 to 3.
			if (tabs[i] == v) {
				MainTabController.getInstance().selectTab(i);
			}
		}
	}

	/** 好友标签上显示未读消息数 */
	private void showUnreadCount(int count) {
		// Example: 150 shows 好友(99+), 5 shows 好友(5), 0 shows 好友.
		tabs[2].setText(count > 0 ? "好友(" + (count > 99 ? "99+" : count) + ")" : "好友");
	}

	@Override
	public void onBackPressed() {
		// 商户面板上打开的子页面先关闭，回到商户首页；附近、商户、设置面板返回到打开它们之前的面板
		Fragment tile = getSupportFragmentManager().findFragmentById(R.id.merchant_fragment_container);
		if (tile != null) {
			getSupportFragmentManager().beginTransaction().remove(tile).commit();
		} else if (MainTabController.getInstance().getCurrentIndex() > 3) {
			MainTabController.getInstance().goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A message_count extra wins. Otherwise type 1 switches to the merchant panel, and
			// anything else recounts unread messages through NoticeManager.
			if (intent.hasExtra("message_count")) {
				showUnreadCount(intent.getIntExtra("message_count", 0));
			} else if (intent.getIntExtra("type", 0) == 1) {
				MainTabController.getInstance().selectTab(5);
			} else {
				showUnreadCount(NoticeManager.countUnreadMessages(context, 2));
			}
		}
	}
}
