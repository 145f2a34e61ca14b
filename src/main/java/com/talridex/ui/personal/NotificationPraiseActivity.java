/*
 * Lists praise notices in pages of 20, following the same refresh and paging flow as the
 * collection list. Refresh reloads from index 0 and load-more continues from the current size,
 * each on a new thread running loadRunnable. handleResponse hands first pages, later pages and
 * failures to the handler as what 0, 1 and 2. updateLoadMore and updateEmptyView adjust paging and
 * the empty layout afterwards.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.adapter.NoticeDiscussPraiseListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNoticeDiscussPraiseListData;
import com.talridex.entity.WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import com.talridex.activity.R;

// 消息通知：赞
public class NotificationPraiseActivity extends NotificationListActivity
		implements OnRefreshListener, OnLoadMoreListener {

	/**
	 * Begins empty for the adapter; a successful first page replaces the reference.
	 */
	List<NoticeDiscussPraiseList> praiseList = new ArrayList<>();

	/**
	 * Keeps only the latest page fetched after the first.
	 */
	List<NoticeDiscussPraiseList> pageList;

	NoticeDiscussPraiseListAdapter praiseAdapter;

	private Handler handler = new NoticePraiseHandler(this);
	Runnable loadRunnable = new NoticePraiseRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initList();
	}

	private void initList() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		praiseAdapter = new NoticeDiscussPraiseListAdapter(
				this, praiseList, adapterOptions);
		listView.setAdapter(praiseAdapter);
		listView.refreshInBackground();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	void handleResponse(WkReturnNoticeDiscussPraiseListData response) {
		if (response != null) {
			// Only status code 1 is success; other codes travel in what 2 as the server's error
			// code.
			if (WkApi.getStatusCode(response.getStatusInfo()) == 1) {
				if (this.startIndex == 0) {
					praiseList = response.getList();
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
			// A missing response is reported as what 2 with code 0.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onLoadMore() {
		// Continues after the items held, so with 20 items the next request starts at 20.
		this.startIndex = praiseList.size();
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

	void updateLoadMore(List<NoticeDiscussPraiseList> page) {
		if (page != null) {
			// Only a full page of 20 leaves paging on; a page of 12 disables it and hides the
			// footer, and null leaves it as it was.
			if (page.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	void updateEmptyView(int flag) {
		// Flag 1 means network failure, and any other value means no data. The layout shows only
		// when praiseList is null or empty.
		if (flag == 1) {
			emptyImage.setImageResource(R.drawable.draw_orange_dark_3);
			emptyText.setText(getString(com.talridex.activity.R.string.network_failure));
		} else {
			emptyImage.setImageResource(R.drawable.draw_graygray_30);
			emptyText.setText("暂无数据");
		}
		if (praiseList == null || praiseList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
