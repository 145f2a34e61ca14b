/*
 * Shows a merchant's topics as a paged list with pull-to-refresh and load-more, through one shared
 * fragment instance. Loads run on worker threads: onRefresh, onLoadMore and the broadcast receiver
 * set loadMode and start loadTask, and its result goes to handleDiscussData. handleDiscussData
 * stores the page in fetchedTopics and posts a code to handler. The handler then replaces or
 * extends topics, refreshes the adapter, the empty-state reminder and the load-more footer, and
 * closes the loading dialog. Codes the handler does not know go to topicHandler; loadMode and
 * fetchedTopics are shared between these threads.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.FragmentSupportListView;
import com.talridex.adapter.MerchantTopicAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import com.talridex.activity.R;

public class MerchantTopicFragment extends FragmentSupportListView implements
		OnLoadMoreListener, OnRefreshListener {

	/**
	 * The one fragment handed out by getInstance; removeFragment sets it back to null so the next
	 * call builds a new one.
	 */
	private static MerchantTopicFragment instance;
	final private int defaultType = 1;

	/**
	 * 0 means reload from the first page and replace the list, 1 means fetch the next page and
	 * append; handleDiscussData picks the handler code from it.
	 */
	int loadMode = 0;
	ShareDialog shareDialog;
	MerchantTopicAdapter adapter;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	int pageCounter;
	int deletePosition;
	List<WkReturnMyDiscussData.DiscussListData> topics;

	public static MerchantTopicFragment getInstance() {
		if (instance == null)
			instance = new MerchantTopicFragment();
		return instance;
	}

	/**
	 * Drops the static reference, so getInstance returns a new fragment afterwards.
	 */
	public void removeFragment(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.remove(instance);
		instance = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		prefs = PreferenceUtil.getPrefs(context);
		prefsEditor = PreferenceUtil.getPrefsEditor(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MerchantMainFragment.getInstance().setSelectedTab(2);
		// topics stays non-null once set, so views and the adapter are set up only on the first
		// activity creation, not when the view is recreated. The receiver, unregistered at
		// onDestroy, is registered again.
		if (topics == null) {
			topics = new ArrayList<WkReturnMyDiscussData.DiscussListData>();
			initViews();
		}
		if (!receiverRegistered) {
			registerReceiver();
		}
	}

	private void initViews() {
		titleBarView.setTitleText("话题");
		titleBarView.setBtnRight(R.drawable.header_icon_edit);
		titleBarView
				.setBtnRightOnclickListener(new com.talridex.merchant.MerchantAddTopicClickListener(this));
		// ↓↓↓-------topic list----------------------------------↓↓↓
		if (topics.size() == 0) {
			// The adapter gets handler so list items can send their actions back here, where codes
			// the handler does not handle itself reach topicHandler.
			adapter = new MerchantTopicAdapter(context, topics, handler);
			listView.setOnRefreshListener(this);
			listView.setOnLoadListener(this);
			listView.setAdapter(adapter);
			// With the list still empty, this turns load-more off and hides the footer until the
			// first page arrives.
			updateLoadMore(topics);
			// The loading dialog opened here is closed by handler when the first result or error
			// comes back.
			dialog = DialogUtil.showLoading(context, dialog);
			resetList();
		}

		// ↓↓↓-------reminder----------------------------------↓↓↓
		setBackupFragment(this.view, MerchantMainFragment.getInstance(), null);
		reminderLayout.setOnClickListener(this.new MerchantReminderClickListener());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		// The flag stops a second unregister, which Android rejects with IllegalArgumentException
		// for a receiver that is not registered.
		if (receiverRegistered) {
			this.context.unregisterReceiver(refreshReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	public void resetList() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}

	final void updateLoadMore(List<WkReturnMyDiscussData.DiscussListData> list) {
		if (list == null)
			return;
		// Pages hold 20 items, so a shorter page counts as the last one: 20 items keep load-more
		// on, while 19 or 0 turn it off and hide the footer. A null list leaves the footer as it
		// was.
		if (list.size() == 0 || list.size() < 20) {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		} else {
			listView.setCanLoadMore(true);
		}
	}

	public void updateReminder(
			List<WkReturnMyDiscussData.DiscussListData> data) {
		// A null page (no successful fetch yet) shows the no-network prompt with the click-to-load
		// text; any list, even an empty one, shows the no-topics text.
		if (data == null)
			this.setReminderState(1);
		else
			this.setReminderState(2);
	}

	void setReminderState(int state) {
		if (state == -1) {
			reminderIcon.setImageResource(R.drawable.empty_topic);
			reminderTitle.setText(context.getString(R.string.str_topic_recommend));
		} else if (state == 1) {
			reminderIcon.setImageResource(R.drawable.empty_nonetwork);
			reminderTitle.setText(context.getString(R.string.reminder_click_load));
		} else {
			reminderIcon.setImageResource(R.drawable.empty_topic);
			reminderTitle.setText("暂无相关话题");
		}
		// Visibility depends on the current topics, not on state: the reminder shows only while
		// the list is empty.
		if (topics != null && topics.size() != 0) {
			reminderLayout.setVisibility(View.GONE);
		} else {
			reminderLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the loader's thread, so it only stores the page and posts a code, and all view work
	 * happens in handler. A status code of 1 counts as success. On an error, fetchedTopics keeps
	 * the page from the last success, and HANDLE_ERROR then uses it.
	 */
	void handleDiscussData(WkReturnMyDiscussData data) {
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				if (loadMode == 0) {
					fetchedTopics = data.getList();
					handler.sendEmptyMessage(HANDLE_REBIND);
				} else {
					fetchedTopics = data.getList();
					handler.sendEmptyMessage(HANDLE_REBIND_APPEND);
				}
			} else {
				Message message = new Message();
				message.what = HANDLE_ERROR;
				message.obj = WkApi.getErrorMessage(context,
						data.getStatusInfo());
				handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = HANDLE_ERROR;
			message.obj = WkApi.getErrorMessage(context, null);
			handler.sendMessage(message);
		}
	}

	/**
	 * Codes the handler acts on itself; list items must use other what values to reach
	 * topicHandler.
	 */
	static final int SHOW_PROGRESS_DIALOG = 10, HIDE_PROGRESS_DIALOG = 11,
			HANDLE_REBIND = 21, HANDLE_REBIND_APPEND = 20, HANDLE_ERROR = 24;

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_REBIND:
				// A reload replaces the list: 40 shown items and a fresh page of 20 leave 20.
				topics.clear();
				if (fetchedTopics != null) {
					topics.addAll(fetchedTopics);
				}
				adapter.notifyDataSetChanged();
				updateReminder(fetchedTopics);
				stopRefreshing();
				updateLoadMore(fetchedTopics);
				DialogUtil.closeLoading(dialog);
				break;
			case HANDLE_ERROR:
				updateReminder(fetchedTopics);
				stopRefreshing();
				updateLoadMore(fetchedTopics);
				DialogUtil.closeLoading(dialog);
				break;
			// Appending leaves the reminder and the loading dialog alone, since a load-more starts
			// with items already on screen.
			case HANDLE_REBIND_APPEND:
				if (fetchedTopics != null) {
					topics.addAll(fetchedTopics);
				}
				adapter.notifyDataSetChanged();
				stopRefreshing();
				updateLoadMore(fetchedTopics);
				break;
			case SHOW_PROGRESS_DIALOG:
				dialog = DialogUtil.showLoading(context, dialog);
				break;
			case HIDE_PROGRESS_DIALOG:
				DialogUtil.closeLoading(dialog);
				break;
			default:
				// 删除、分享、评论、举报等由列表项发来的消息交给 MerchantTopicHandler
				topicHandler.handleMessage(msg);
				break;
			}
		}
	};

	Handler topicHandler = new MerchantTopicHandler(this);

	/**
	 * Takes the first image as a small-image path, or an empty string when the item has none.
	 * shareType 1 shares the short URL and any other value shares the full URL. position must be a
	 * valid index into topics.
	 */
	final WkSubmitShareCollectInfo buildShareInfo(int shareType, int position) {
		WkReturnMyDiscussData.DiscussListData info = topics.get(position);
		String imgUrl = "";
		if (info.getImageUrl().size() == 0) {
			imgUrl = "";
		} else {
			imgUrl = info.getImageUrl().get(0);
		}
		if (!StringUtil.isEmpty(imgUrl)) {
			imgUrl = ImageUtils.getSmallImagePath(imgUrl);
		}
		String obUrl = shareType == 1 ? info
				.getShortUrl() : info.getUrl();
		WkSubmitShareCollectInfo sInfo = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(context).getUserInfoId(),
				info.getDiscussId(), imgUrl, obUrl, info.getContent(),
				shareType, info.getUserName(), StringUtil.getSummary(info
						.getContent()), info.getUserInfoId(), 1);
		return sInfo;
	}

	@Override
	public void onRefresh() {
		// Each refresh or load-more starts its own thread; loadMode is set first because the load
		// and handleDiscussData read it when they run.
		loadMode = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		new Thread(loadTask).start();
	}

	final void stopRefreshing() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	Runnable loadTask = new com.talridex.merchant.MerchantTopicLoader(this);

	// 删除 deletePosition 位置上的话题（MerchantTopicHandler 35）
	Runnable deleteTask = new MerchantTopicDeleter(this);

	// reloads the list from the first page
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// Forces reload mode, then runs loadTask on the current thread, so callers start this
			// on a worker thread, as the receiver does.
			loadMode = 0;
			loadTask.run();
		}
	};

	private class MerchantTopicLoader implements Runnable {

		@Override
		public void run() {
			// Page 1 on reload, the next page on load-more; the offset is (pageCounter - 1) * 20,
			// so the third page asks for items from offset 40.
			if (loadMode == 0) {
				pageCounter = 1;
			} else if (loadMode == 1) {
				pageCounter++;
			}
			WkReturnMyDiscussData data = com.talridex.api.RequestApi
					.requestMyDiscuss(context, LoginSuccessInfo.getInstance(context).getMerchantUserInfoId(),
							(pageCounter - 1) * 20, 20, 1);
			handleDiscussData(data);
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 根据Action来更新界面
			if (intent.getAction().equals("refresh_AllPage")) {
				// Both actions do the same thing: show the loading dialog through handler, then
				// reload from page one on a new thread.
				handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
				Thread thread = new Thread(refreshTask);
				thread.start();
			} else if (intent.getAction().equals("login_to_refresh")) {
				handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
				Thread thread = new Thread(refreshTask);
				thread.start();
			}
		}
	};

	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_AllPage");
		filter.addAction("login_to_refresh");
		// Registered against the activity context from onActivityCreated, until onDestroy.
		this.context.registerReceiver(refreshReceiver, filter);
		receiverRegistered = true;
	}

	/**
	 * True between registerReceiver and onDestroy; it guards against registering or unregistering
	 * twice.
	 */
	private boolean receiverRegistered;

	/**
	 * Last page returned by a successful fetch, handed from the loader thread to handler; null
	 * until then.
	 */
	List<WkReturnMyDiscussData.DiscussListData> fetchedTopics;

	private class MerchantAddTopicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, com.talridex.ui.personal.AddTopicActivity.class);
			startActivity(intent);
		}
	}

	private class MerchantReminderClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tapping the empty-state reminder retries: it shows the dialog and reloads from the
			// top.
			dialog = DialogUtil.showLoading(context, dialog);
			resetList();
		}
	}

}
