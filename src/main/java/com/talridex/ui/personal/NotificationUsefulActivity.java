/*
 * Drives a paged list screen from replies fetched off the main thread. onRefresh starts from index
 * 0 and onLoadMore from the count held, and each runs fetchTask on a new thread. buildRequestJson
 * sends the user id, startIndex and a page size of 20. handleUsefulData files the reply into
 * usefuls or loadedMore and posts what 0 or 1, or posts 2 with an error code. updateList and
 * updateEmptyView adjust the footer and the placeholder.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.talridex.adapter.NoticeUsefulAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnUsefulListData;
import com.talridex.entity.WkSubmitUsefulInfo;
import com.talridex.api.WkApi;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import com.talridex.activity.R;

public class NotificationUsefulActivity extends NotificationListActivity implements OnRefreshListener,
		OnLoadMoreListener {

	List<WkReturnUsefulListData.UsefulList> usefuls;
	List<WkReturnUsefulListData.UsefulList> loadedMore;
	private Handler handler;
	Runnable fetchTask;
	NoticeUsefulAdapter adapter;

	public NotificationUsefulActivity() {
		super();
		// An empty list here gives the adapter and onLoadMore something to work on before the
		// first reply.
		usefuls = new ArrayList<WkReturnUsefulListData.UsefulList>();
		handler = new NoticeUsefulHandler(this);
		fetchTask = new UsefulFetchTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList();
	}

	private void setupList() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new NoticeUsefulAdapter(this, usefuls, adapterOptions);
		listView.setAdapter(adapter);
		// Both listeners are attached before this call, so the refresh it starts has somewhere to
		// report.
		listView.refreshInBackground();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 处理点评通知列表结果
	 * 
	 * @param usefulList
	 */
	void handleUsefulData(WkReturnUsefulListData usefulList) {
		if (usefulList != null) {
			if (WkApi.getStatusCode(usefulList.getStatusInfo()) == 1) {
				// The branch is chosen by startIndex at the moment the reply is handled, not when
				// the request was sent.
				if (startIndex == 0) {
					usefuls = usefulList.getList();
					handler.sendEmptyMessage(0);
				} else {
					loadedMore = usefulList.getList();
					handler.sendEmptyMessage(1);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = usefulList.getStatusInfo().getErrorCode();
				handler.sendMessage(msg);
			}

		} else {
			Message msg = new Message();
			msg.what = 2;
			// A null reply posts 0 as its error code, since there is no status to read.
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}

	// 列表请求参数
	final String buildRequestJson() {
		WkSubmitUsefulInfo usefulInfo = new WkSubmitUsefulInfo(LoginSuccessInfo.getInstance(this).getUserInfoId(),
				startIndex, 20);
		Gson json = new Gson();
		return json.toJson(usefulInfo);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onLoadMore() {
		// Offset equals rows held. With 20 rows, the next request starts at 20.
		startIndex = usefuls.size();
		new Thread(fetchTask).start();
	}

	@Override
	public void onRefresh() {
		startIndex = 0;
		new Thread(fetchTask).start();
	}

	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * 更新列表界面
	 * 
	 * @param users
	 */
	void updateList(List<WkReturnUsefulListData.UsefulList> users) {
		if (users != null) {
			// A page of exactly 20 keeps load-more on. Any other size, such as 12, turns it off
			// and hides the footer. A null list changes nothing.
			if (users.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	void updateEmptyView(int flag) {
		if (flag == 1) {
			emptyImage.setImageResource(R.drawable.draw_orange_dark_3);
			emptyText.setText(getString(com.talridex.activity.R.string.network_failure));
		} else {
			emptyImage.setImageResource(R.drawable.draw_graygray_30);
			emptyText.setText("暂无数据");
		}
		// Only usefuls decides visibility. flag picks the failure or no-data image and text.
		if (usefuls == null || usefuls.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
