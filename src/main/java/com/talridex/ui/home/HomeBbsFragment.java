/*
 * Shows a pull-to-refresh, searchable list of discussion topics, seeded from a cache and then
 * fetched in pages of 20 on a worker thread. loadRunnable reads keyword and offset, and
 * handleResponse either replaces discussList when offset is 0 or parks the page in pendingList
 * when it is above 0. Messages to the main-thread handler then append that page and push the list
 * to the adapter. A search keeps the current list in savedList, and clearing the search box
 * restores it. A broadcast receiver lets other screens trigger a refresh or a redraw, and the
 * selected item can be turned into share data as JSON.
 */
package com.talridex.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.HomeBbsAdapter;
import com.talridex.api.WkApi;
import com.talridex.data.HomeCache;
import com.talridex.entity.DiscussList;
import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDiscussListData;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.StringUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论页面
 */

public class HomeBbsFragment extends HomeBasicFragment implements
		TextWatcher, View.OnKeyListener, OnRefreshListener,
		OnLoadMoreListener {
	SharedPreferences sharedPrefs;
	SharedPreferences.Editor editor;
	String keyword = "";
	HomeBbsAdapter adapter;
	List<DiscussList> discussList = new ArrayList<DiscussList>();
	ShareDialog sharePanel;
	ProgressDialog progressDialog;
	/**
	 * Start index for the next request: 0 means a fresh first page that replaces the list, and any
	 * larger value means an appended page.
	 */
	int offset = 0;
	private static HomeBbsFragment instance;
	/**
	 * Page fetched on the worker thread, held here until the main thread appends it to
	 * discussList.
	 */
	List<DiscussList> pendingList;
	/**
	 * 之前查询的结果
	 */
	private List<DiscussList> savedList;
	/**
	 * Position in discussList of the item that buildShareInfo reads.
	 */
	int selectedIndex;

	/**
	 * Creates the fragment lazily on first call and returns that same object on every later call.
	 */
	public static HomeBbsFragment getInstance() {
		if (instance == null)
			instance = new HomeBbsFragment();
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs only while the list is empty. loadCachedDiscuss reassigns discussList, so the
		// adapter must be built after it to wrap the cached list.
		if (discussList.size() == 0) {
			sharedPrefs = PreferenceHelper.getPreferences(context);
			editor = PreferenceHelper.getEditor(context);
			listView.setOnRefreshListener(this);
			listView.setOnLoadListener(this);
			listView.setCanLoadMore(false);
			searchInput.setOnKeyListener(this);
			searchInput.addTextChangedListener(this);
			loadCachedDiscuss();
			adapter = new HomeBbsAdapter(context,
					HomeBbsFragment.class.getSimpleName(), discussList, handler,
					0);
			listView.setAdapter(adapter);

			// An active search keyword suppresses the automatic refresh, so search results are not
			// overwritten.
			if (StringUtil.isEmpty(keyword)) {
				refresh();
			}
		}
		// This runs on every activity creation, even when setup was skipped; the receiver is
		// unregistered again when the view is destroyed.
		registerReceiver();
	}

	private void loadCachedDiscuss() {
		// A null cache result becomes an empty list, so size() and addAll calls elsewhere stay
		// valid.
		discussList = HomeCache.getInstance(context).getDiscussList();
		if (discussList == null)
			discussList = new ArrayList<DiscussList>();
	}

	/**
	 * 数据在主线程进行处理
	 */
	final void loadInBackground() {
		// The page of results is appended on the main thread; message 21 then tells the handler to
		// push the grown list to the adapter.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (pendingList != null) {
					discussList.addAll(pendingList);
				}

				handler.sendEmptyMessage(21);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		context.unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refetches on every start while there is no search and nothing to show, for example when
		// the cache was empty.
		if (StringUtil.isEmpty(keyword)
				&& (discussList == null || discussList.size() == 0)) {
			refresh();
		}

	}

	public void refresh() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}

	public void onListLoaded(List<DiscussList> data) {
		// Only a null result during a search selects the search-empty image; an empty list, even
		// during a search, gets the default one.
		if (data == null && StringUtil.isNotEmpty(keyword)) {
			updateEmptyView(1);
		} else {
			updateEmptyView(2);
		}
	}

	/**
	 * @param empty
	 *            1:搜索无结果 2:无数据以及其他
	 */
	private void updateEmptyView(int empty) {
		if (empty == 1) {
			emptyImage.setImageResource(R.drawable.empty_search);
			emptyText.setText(context.getString(R.string.empty_search));
		} else {
			emptyImage.setImageResource(R.drawable.empty_list);
			emptyText.setText("暂无话题");
		}
		// An empty or null list shows the empty layout; a non-empty one hides it.
		if (discussList == null || discussList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void updateLoadMore(List<DiscussList> data) {
		if (data != null) {
			// 20 matches the page size passed in loadRunnable, so 20 or more entries keep
			// load-more enabled. A shorter list disables it and hides the footer, and null leaves
			// the current state unchanged.
			if (data.size() >= 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	private void handleResponse(WkReturnDiscussListData data) {
		if (data != null) {
			// Runs on the worker thread. Status 1 is success; any other status, or null data, only
			// ends the loading indicators and leaves the list untouched.
			switch (WkApi.getStatusCode(data.getStatusInfo())) {
			case 1:
				// Appended pages go through pendingList and message 20 rather than touching
				// discussList from this thread.
				if (offset > 0) {
					pendingList = data.getList();
					handler.sendEmptyMessage(20);
				} else {
					discussList = data.getList();
					handler.sendEmptyMessage(21);
				}
				break;
			default:
				handler.sendEmptyMessage(28);
				break;
			}
		} else {
			handler.sendEmptyMessage(28);
		}
	}

	@Override
	public void onRefresh() {
		offset = 0;
		new Thread(loadRunnable).start();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page after what is already shown: with 20 entries loaded, offset is 20
		// and entries 20 to 39 are asked for.
		offset = discussList.size();
		new Thread(loadRunnable).start();
	}

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			// Both keyword and offset are read here at run time, so they must be set before the
			// thread starts.
			WkReturnDiscussListData data = RequestApi.requestDiscussList(context, keyword,
					LoginSuccessInfo.getInstance(context).getUserInfoId(), null, offset, 20);
			handleResponse(data);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 28 only ends loading. 20 appends pendingList through a posted runnable, which then
			// sends 21. 21 updates load-more, hands the list to the adapter and refreshes the
			// empty view.
			switch (msg.what) {
			case 28:
				completeLoading();
				break;
			case 20:
				loadInBackground();
				completeLoading();
				break;
			case 21:
				updateLoadMore(discussList);
				adapter.refresh(discussList);
				onListLoaded(discussList);
				break;
			default:
				break;
			}
		}
	};

	Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			if (adapter != null) {
				adapter.refresh(discussList);
			}
		}
	};

	Runnable clearRunnable = new Runnable() {

		@Override
		public void run() {
			// Builds a fresh adapter around the current discussList and re-evaluates the empty
			// view.
			adapter = new HomeBbsAdapter(context,
					HomeBbsFragment.class.getSimpleName(), discussList, handler,
					0);
			listView.setAdapter(adapter);
			onListLoaded(discussList);
		}
	};
	Runnable emptyRunnable = new Runnable() {

		@Override
		public void run() {
			// Detaches the list from the view entirely.
			adapter = null;
			listView.setAdapter(null);
		}
	};

	final void completeLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the box after a search leaves search mode: keyword becomes empty, the
		// pre-search list comes back from savedList, and message 21 redraws it.
		if (s.length() == 0 && !StringUtil.isEmpty(keyword)) {
			keyword = "";
			discussList = savedList;
			savedList = null;
			handler.sendEmptyMessage(21);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so a search starts once per Enter press and not again on key
		// up.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The current list is kept so that clearing the search box can restore it without a
			// network call.
			savedList = discussList;
			keyword = searchInput.getText().toString();
			onRefresh();
		}
		// Returning false lets the key event continue to the view's default handling.
		return false;
	}

	final String toJsonString() {
		return new Gson().toJson(buildShareInfo(2));
	}

	private WkSubmitShareCollectInfo buildShareInfo(int platform) {
		// selectedIndex must be a valid position in discussList.
		DiscussList discuss = discussList.get(selectedIndex);

		String imageUrl;
		if (discuss.getImageUrl().size() == 0)
			imageUrl = "";
		else
			imageUrl = discuss.getImageUrl().get(0);
		// With no first image the video thumbnail is used instead. Platform 1 keeps the full image
		// path, and other platforms get the small image path: toJsonString passes 2, so an image
		// URL goes through getSmallImagePath.
		if (StringUtil.isEmpty(imageUrl))
			imageUrl = discuss.getVideoImageUrl();
		else if (platform != 1)
			imageUrl = ImageUtils.getSmallImagePath(imageUrl);
		String url;
		// Platform 1 shares the short URL, and every other platform shares the full one.
		if (platform == 1)
			url = discuss.getShortUrl();
		else
			url = discuss.getUrl();
		return new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(context).getUserInfoId(),
				discuss.getDiscussId(), imageUrl, url, discuss.getContent(),
				platform, discuss.getName(),
				StringUtil.getPlainText(discuss.getContent()), discuss.getUserInfoId(), 0);
	}

	public void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh_AllPage");
		myIntentFilter.addAction("save_RecentlyUsed");
		context.registerReceiver(receiver, myIntentFilter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// refresh_AllPage reloads from the server; save_RecentlyUsed only redraws the current
			// list, posted to the handler so the adapter is touched on the main thread.
			if ("refresh_AllPage".equals(action)) {
				refresh();
			} else if ("save_RecentlyUsed".equals(action)) {
				handler.post(refreshRunnable);
			}
		}
	};
}
