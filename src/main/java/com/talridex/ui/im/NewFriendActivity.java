/*
 * Shows incoming friend requests in a pull-to-refresh list and loads them page by page on a
 * background thread. A refresh sets page and offset back to zero before loading, while a load-more
 * call loads with the current values. Each load ends in onLoadFinished, which stops the list
 * indicators and decides whether more pages may follow. Roster and logout broadcasts go to a
 * receiver registered in initViews and unregistered in onDestroy. Pressing back clears the
 * new-friend unread state and tells the contact list to refresh before the screen closes.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.NewFriendAdapter;
import com.talridex.data.NoticeManager;
import com.talridex.data.NoticeMsgManager;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.NewFriendsData;
import com.talridex.util.xmpp.NewFriendsHelper;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendActivity extends ActivityBackupSupport implements OnLoadMoreListener, OnRefreshListener {
	Context context;
	private TitleBarView titleBar;
	protected RelativeLayout emptyLayout;
	ListView listView;
	NewFriendAdapter adapter;
	protected ImageView emptyImage;
	protected TextView emptyText;
	protected Button actionButton;
	private NewFriendReceiver receiver;

	/**
	 * The adapter is given this list itself, so changes made to it show up in the list after the
	 * adapter is notified.
	 */
	List<NewFriendsData> newFriends = new ArrayList<NewFriendsData>();
	List<NewFriendsData> pendingFriends = new ArrayList<NewFriendsData>();
	/**
	 * Only the size of this map is checked by updateEmptyView, which shows the empty layout when
	 * the map is null or empty.
	 */
	Map<Integer, NewFriendsData> friendMap = new HashMap<Integer, NewFriendsData>();
	int page = 0;
	/**
	 * A page of at least this many items turns load-more on, and a shorter page marks the last
	 * page.
	 */
	private final int pageSize = 30;
	int offset = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends);
		
		this.context = this;

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyImage = (ImageView) findViewById(R.id.empty_iv);
		emptyImage.setImageResource(R.drawable.im_pic_friends_empty);
		emptyText = (TextView) findViewById(R.id.empty_tv);
		emptyText.setText("暂无添加好友信息");
		actionButton = (Button) findViewById(R.id.addfriends_bt);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new NewFriendAddressListener(this));
		initViews();
		this.setIsCloseView(true);
	}

	final void updateEmptyView() {
		if (friendMap == null || friendMap.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void initViews() {
		this.titleBar = (TitleBarView)findViewById(R.id.title_bar);
		this.titleBar.setTitleText("新的朋友");
		this.titleBar.setBtnLeft(R.drawable.selector_back_btn);
		this.titleBar.setBtnLeftOnclickListener(new NewFriendBackListener(this));
		this.titleBar.setBtnRight(R.drawable.selector_add_btn);
		this.titleBar.setBtnRightOnclickListener(new NewFriendAddClickListener(this));
		this.listView = (CustomListView) findViewById(R.id.listview);
		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);
		adapter = new NewFriendAdapter(context, listView, newFriends);
		listView.setAdapter(adapter);

		// Called with null, this turns load-more off and hides the footer until the first page
		// arrives.
		updateLoadMore(null);

		((CustomListView) listView).refreshInBackground();
		receiver = new NewFriendReceiver(this);
		registerReceivers();
	}

	@Override
	public void onRefresh() {
		// Both counters go back to zero so that the reload starts from the first page.
		this.page = 0;
		this.offset = 0;
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	/**
	 * This one runnable instance is passed to every load thread.
	 */
	Runnable loadRunnable = new NewFriendLoader(this);

	/**
	 * Created by a field initializer while the activity is being built, so it is bound to that
	 * thread's looper.
	 */
	Handler handler = new NewFriendHandler(this);
	
	private void loadData() {
		// Each call starts a new thread, and calls can overlap when refresh and load-more are both
		// triggered.
		new Thread(loadRunnable).start();
	}

	/**
	 * Both list indicators are stopped on every result, but a null result leaves the load-more
	 * state as it was.
	 */
	protected void onLoadFinished(List<NewFriendsData> friends) {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();
		if (friends != null) {
			this.updateLoadMore(friends);
		}
	}
	
	private void updateLoadMore(List<NewFriendsData> friends) {
		// With 30 items load-more stays on, and with 12 it is turned off and the footer is hidden.
		// A last page of exactly 30 leaves load-more on, so one more load runs and gets fewer
		// items.
		if (friends != null && friends.size() >= pageSize) {
			((CustomListView) listView).setCanLoadMore(true);
		} else {
			((CustomListView) listView).setCanLoadMore(false);
			((CustomListView) listView).hideFooter();
		}
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.added");
		filter.addAction("roster.updated");
		filter.addAction("roster.deleted");
		filter.addAction("roster.subscribe");
		filter.addAction("connection.logout");
		context.registerReceiver(receiver, filter);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the current chat context while it is visible, and onPause clears
		// it again.
		NoticeManager.getInstance().setChatContext(
				NewFriendActivity.class.getName(), null, 0, 0);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NoticeManager.getInstance().setChatContext(null, null, 0, 0);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
	
	/**
     * 通知联系人消息更新
     */
    final void notifyContactFragment() {
		NewFriendsHelper.saveNewFriendState(context, null, null, 0, true);
		OtherMessageDao.getInstance(context).clearUnread();
		NoticeManager.getInstance().refreshNotice(context, NoticeMsgManager.unreadNoticeId, true);
		Intent intent = new Intent("ContactFragment.BroadcastReceiver");
		intent.putExtra("type", 0);
		context.sendBroadcast(intent);
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Only the key-down of back is handled here and reported as consumed. Its key-up and all
		// other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			// This runs before onBackPressed so the contact list is told about the change before
			// the screen closes.
			notifyContactFragment();
			this.onBackPressed();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	
}
