/*
 * Runs a paged list screen that a background fetch fills. onRefresh sets startIndex to 0 and
 * onLoadMore sets it to the number of rows held, then each starts fetchTask on a new thread.
 * buildRequestJson puts the user id, startIndex and a page size of 20 into the request.
 * handleShareData stores the reply and posts what 0, 1 or 2 to handler. updateList and
 * updateEmptyView set the footer and the placeholder.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.talridex.adapter.NoticeShareAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNoticeShareListData;
import com.talridex.entity.WkSubmitNoticeShareListInfo;
import com.talridex.api.WkApi;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import com.talridex.activity.R;

public class NotificationShareActivity extends NotificationListActivity implements OnRefreshListener,
		OnLoadMoreListener {

	List<WkReturnNoticeShareListData.ShareList> shares;
	List<WkReturnNoticeShareListData.ShareList> loadedMore;
	private Handler handler;
	Runnable fetchTask;
	NoticeShareAdapter adapter;

	public NotificationShareActivity() {
		super();
		// Starts empty, not null, so the adapter built in setupList and the size read in
		// onLoadMore have a list from the outset.
		shares = new ArrayList<WkReturnNoticeShareListData.ShareList>();
		handler = new ShareHandler(this);
		fetchTask = new ShareFetchTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList();
	}

	private void setupList() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new NoticeShareAdapter(this, shares, adapterOptions);
		listView.setAdapter(adapter);
		listView.refreshInBackground();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 处理通知列表结果
	 * 
	 * @param shareList
	 */
	void handleShareData(WkReturnNoticeShareListData shareList) {
		if (shareList != null) {
			if (WkApi.getStatusCode(shareList.getStatusInfo()) == 1) {
				// startIndex is read when the reply is handled, so whatever onRefresh or
				// onLoadMore set last decides between replacing shares and filling loadedMore.
				// getList may return null, and updateEmptyView allows for that.
				if (startIndex == 0) {
					shares = shareList.getList();
					handler.sendEmptyMessage(0);
				} else {
					loadedMore = shareList.getList();
					handler.sendEmptyMessage(1);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = shareList.getStatusInfo().getErrorCode();
				handler.sendMessage(msg);
			}

		} else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}

	// 列表请求参数
	final String buildRequestJson() {
		WkSubmitNoticeShareListInfo shareInfo = new WkSubmitNoticeShareListInfo(LoginSuccessInfo.getInstance(this)
				.getUserInfoId(), startIndex, 20);
		Gson json = new Gson();
		return json.toJson(shareInfo);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onLoadMore() {
		// The next offset is the number of rows already held. With 40 rows, the request carries
		// startIndex 40.
		startIndex = shares.size();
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
	void updateList(List<WkReturnNoticeShareListData.ShareList> users) {
		if (users != null) {
			// Exactly 20 rows is a full page, so more may follow. With 7 rows the end is reached,
			// so load-more is turned off and the footer hidden. A null list leaves both as they
			// are.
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
		// Visibility depends only on shares. flag only picks the failure look or the no-data look.
		if (shares == null || shares.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
