/*
 * Lists collection notices with pull-to-refresh and paging, 20 items at a time. onRefresh sets
 * startIndex to 0 and onLoadMore sets it to the current list size, and each then starts
 * loadRunnable on a new thread. buildRequestJson serialises the user id, startIndex and page size.
 * handleResponse passes the outcome to the handler as what 0 for a first page, 1 for a later page,
 * or 2 with an error code. updateLoadMore and updateEmptyView then set the footer and the empty
 * layout.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.talridex.adapter.NoticeCollectAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNoticeCollectListData;
import com.talridex.entity.WkReturnNoticeCollectListData.CollectList;
import com.talridex.entity.WkSubmitNoticeCollectListInfo;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import com.talridex.activity.R;

// 消息通知：收藏
public class NotificationCollectActivity extends NotificationListActivity
		implements OnRefreshListener, OnLoadMoreListener {
	/**
	 * Starts as an empty list so the adapter has something to show; a first-page response replaces
	 * this reference.
	 */
	List<CollectList> collectList = new ArrayList<>();

	/**
	 * Holds only the most recent later page, kept apart from collectList.
	 */
	List<CollectList> pageList;

	NoticeCollectAdapter collectAdapter;

	private Handler handler = new CollectHandler(this);
	Runnable loadRunnable = new NoticeCollectRunnable(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList();
	}

	private void initList() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		collectAdapter = new NoticeCollectAdapter(this, collectList,
				this.adapterOptions);
		listView.setAdapter(collectAdapter);
		listView.refreshInBackground();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	void handleResponse(WkReturnNoticeCollectListData response) {
		if (response != null) {
			// Status code 1 counts as success; any other code sends what 2 carrying the server's
			// error code.
			if (WkApi.getStatusCode(response.getStatusInfo()) == 1) {
				// startIndex decides the message, so it must not change between the request and
				// the response.
				if (this.startIndex == 0) {
					collectList = response.getList();
					handler.sendEmptyMessage(0);
				} else {
					pageList = response.getList();
					handler.sendEmptyMessage(1);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = response.getStatusInfo().getErrorCode();
				handler.sendMessage(msg);
			}
		} else {
			// A null response also sends what 2, with 0 as its code.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}

	final String buildRequestJson() {
		WkSubmitNoticeCollectListInfo submitInfo = new WkSubmitNoticeCollectListInfo(
				LoginSuccessInfo.getInstance(this).getUserInfoId(), this.startIndex, 20);
		Gson gson = new Gson();
		String submitJson = gson.toJson(submitInfo);
		return submitJson;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onLoadMore() {
		// The next page starts after the items already held, so with 40 items it asks from index
		// 40.
		this.startIndex = collectList.size();
		new Thread(loadRunnable).start();
	}

	@Override
	public void onRefresh() {
		this.startIndex = 0;
		new Thread(loadRunnable).start();
	}

	final void finishRefresh() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	void updateLoadMore(List<CollectList> page) {
		if (page != null) {
			// A page of exactly 20 means more may follow; a shorter page such as 7 turns paging
			// off and hides the footer, and a null page changes nothing.
			if (page.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	void updateEmptyView(int flag) {
		// Flag 1 shows the network failure image and text, and any other flag shows "暂无数据".
		// Whether the layout is visible depends only on collectList.
		if (flag == 1) {
			emptyImage.setImageResource(R.drawable.draw_orange_dark_3);
			emptyText.setText(getString(com.talridex.activity.R.string.network_failure));
		} else {
			emptyImage.setImageResource(R.drawable.draw_graygray_30);
			emptyText.setText("暂无数据");
		}
		if (collectList == null || collectList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
