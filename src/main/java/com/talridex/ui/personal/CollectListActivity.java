/*
 * Shows the user's collected items as a paged list, fetched 20 at a time by refreshRunnable on a
 * new Thread and displayed through CollectAdapter. onRefresh sets offset to 0 and onLoadMore moves
 * it forward. handleCollectData removes type 2 entries, updates hiddenCount and signals the
 * handler with message 21 for a first page, 20 for a later page or 28 with an error text. offset,
 * collectList, extraList and hiddenCount are shared between the UI thread and the worker. A
 * receiver is registered in initViews for "refresh_AllPage" and "login_to_refresh" and
 * unregistered in onDestroy.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.CollectAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyCollect;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMyCollectData;
import com.talridex.entity.WkSubmitMyCollectInfo;
import com.talridex.widget.CustomListView;
import com.talridex.widget.MessageDialog;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CollectListActivity extends BasicLisetActivity implements
		OnLoadMoreListener, OnRefreshListener {
	CollectAdapter adapter;
	List<MyCollect> collectList = new ArrayList<MyCollect>();
	Context context4;

	Runnable refreshRunnable = new CollectListTask(this);
	Handler handler = new CollectListHandler(this);
	/**
	 * Holds the latest filtered page fetched at a non-zero offset; handleCollectData does not add
	 * it to collectList itself.
	 */
	List<MyCollect> extraList;
	Runnable deleteRunnable = new DeleteCollectTask(this);

	ProgressDialog progressDialog;

	private BroadcastReceiver refreshReceiver = new CollectRefreshReceiver(this);
	/**
	 * Index into collectList read by showItemDialog; it must be within collectList's size when the
	 * dialog is opened.
	 */
	int selectedIndex;
	/**
	 * Number of type 2 entries received from the server and dropped from the list.
	 */
	int hiddenCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context4 = this;
		// Runs first because it configures listView and titleBar, which come from
		// BasicLisetActivity, before the adapter is attached.
		initList();
		// The adapter gets the list object that exists now, along with the handler.
		adapter = new CollectAdapter(this, collectList, handler);
		((CustomListView) listView).setAdapter(adapter);

		// collectList is still empty here, so load-more is turned off and the footer hidden until
		// data arrives.
		updateLoadState(collectList);
		((CustomListView) listView).refreshInBackground();
		// Registers the receiver. This must happen before onDestroy, because unregisterReceiver
		// throws IllegalArgumentException for a receiver that was never registered.
		initViews();
		setIsCloseView(true);
		emptyLayout.setOnClickListener(new CollectReminderConfirmListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * userType only chooses the empty-state icon and text. The empty layout is shown when
	 * collectList is null or has no items, and hidden otherwise.
	 */
	void updateEmptyState(int userType) {

		if (userType == 1) {
			emptyIcon.setImageResource(R.drawable.img_logo);
			emptyText.setText(getString(R.string.no_data_pink));
		} else {
			emptyIcon.setImageResource(R.drawable.empty_img_notice);
			emptyText.setText("暂无收藏列表");
		}
		if (collectList == null || collectList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void initList() {
		listView.setBackgroundColor(getResources().getColor(R.color.pink));

		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("我的收藏");
	};

	/**
	 * Shows the content of the entry at selectedIndex, with a confirm action handled by
	 * SubmitProgressCallback.
	 */
	final void showItemDialog() {
		MessageDialog dialog = new MessageDialog(context4);
		dialog.setMessage(collectList.get(selectedIndex).getContent(), 0, 0);
		dialog.showWithConfirm(context4, new SubmitProgressCallback(this));

	}

	/**
	 * Asks for 20 entries from the current offset for the logged-in user info id.
	 */
	final String toCollectJson() {
		WkSubmitMyCollectInfo submitInfo = new WkSubmitMyCollectInfo(
				LoginSuccessInfo.getInstance(this).getUserInfoId(), offset, 20);
		Gson gson = new Gson();
		return gson.toJson(submitInfo);
	}

	/**
	 * Example: a first page of 20 entries with 3 of type 2 leaves collectList at 17 and
	 * hiddenCount at 3, so the next load uses offset 20. A second page of 20 with 5 of type 2
	 * leaves extraList at 15 and hiddenCount at 8. Once collectList holds 32 entries, the
	 * following offset is 40.
	 */
	void handleCollectData(WkReturnMyCollectData result) {
		if (result != null) {
			int statusCode = WkApi.getStatusCode(result.getStatusInfo());
			if (statusCode == 1) {
				if (offset == 0) {
					// The list from the result replaces collectList and is then filtered in place.
					collectList = result.getList();
					// entries of type 2 are not listed
					List<MyCollect> cheList = new ArrayList<MyCollect>();
					for (MyCollect c : collectList) {
						if (c.getType() == 2)
							cheList.add(c);
					}
					// Type 2 entries are dropped after paging, so a page can show fewer than 20
					// items. The next offset adds the dropped items back to match the server's count.
					hiddenCount = cheList.size();
					collectList.removeAll(cheList);
					handler.sendEmptyMessage(21);
				} else {
					extraList = result.getList();
					List<MyCollect> cheList = new ArrayList<MyCollect>();
					for (MyCollect c : extraList) {
						if (c.getType() == 2)
							cheList.add(c);
					}
					// Accumulates rather than assigns, because every page since the last offset-0
					// load adds its dropped entries to the count.
					hiddenCount += cheList.size();
					extraList.removeAll(cheList);
					handler.sendEmptyMessage(20);
				}
			} else {
				Message m = new Message();
				m.what = 28;
				m.obj = WkApi.getErrorMessage(context4, result.getStatusInfo());
				handler.sendMessage(m);
			}
		} else {
			Message m = new Message();
			m.what = 28;
			m.obj = WkApi.getErrorMessage(context4, null);
			handler.sendMessage(m);
		}

	}

	@Override
	public void onRefresh() {
		// hiddenCount is not cleared here; the offset-0 branch of handleCollectData sets it again
		// when the response arrives.
		offset = 0;
		new Thread(refreshRunnable).start();
	}

	@Override
	public void onLoadMore() {
		// The next page starts at the current size plus the dropped entries. It is read before the
		// worker thread starts, so it matches what is on screen.
		offset = collectList.size() + hiddenCount;
		new Thread(refreshRunnable).start();
	}

	/**
	 * A null list leaves the load-more state unchanged. An empty list turns load-more off and
	 * hides the footer; any other list turns it on.
	 */
	void updateLoadState(List<MyCollect> list) {
		if (list != null) {
			if (list.size() > 0) {
				((CustomListView) listView).setCanLoadMore(true);
			} else {
				((CustomListView) listView).setCanLoadMore(false);
				((CustomListView) listView).hideFooter();
			}
		}
	}

	/**
	 * Ends both the refresh and load-more indicators, whichever of the two started the request.
	 */
	final void finishLoading() {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();

	}

	/**
	 * The same receiver handles both actions. It stays registered until onDestroy unregisters it.
	 */
	public void initViews() {
		IntentFilter RefreshFilter = new IntentFilter();
		RefreshFilter.addAction("refresh_AllPage");
		RefreshFilter.addAction("login_to_refresh");
		registerReceiver(refreshReceiver, RefreshFilter);
	}

}
