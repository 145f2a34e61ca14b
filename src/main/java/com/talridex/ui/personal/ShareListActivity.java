/*
 * Shows a refreshable, pageable list of one user's shares. The user is either the one passed in
 * the intent or the logged-in user. Pull-to-refresh and load-more each set the request offset and
 * start loadTask on a new thread. handleShareData takes a server reply, drops type-2 shares and
 * posts a message to handler for the UI update. loadedCount tracks the server-side position so the
 * next offset skips filtered items, and each request asks for 20 items from that offset.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.ShareListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnShareListData;
import com.talridex.entity.WkReturnShareListData.WkShareListData;
import com.talridex.entity.WkSubmitShareListInfo;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends BasicLisetActivity implements
		OnLoadMoreListener, OnRefreshListener {

	/**
	 * 要查询的userid
	 */
	private int userId;

	ShareListAdapter adapter;

	List<WkReturnShareListData.WkShareListData> shares = new ArrayList<WkReturnShareListData.WkShareListData>();
	/**
	 * Filtered items of a later page, held here until the handler receives message 20, which is
	 * posted right after they are set.
	 */
	List<WkReturnShareListData.WkShareListData> pendingList;
	/**
	 * Number of items the server has returned so far, counting type-2 shares removed before display.
	 */
	int loadedCount;

	Runnable loadTask = new ShareListTask(this);

	Handler handler = new ShareListHandler(this);

	/**
	 * 被查询的userName
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent carrying "userInfoId" means another user's shares are viewed; the extra is
		// cast to Integer, and the title is built from the passed userName.
		if (getIntent().getSerializableExtra("userInfoId") != null) {
			userId = (Integer) getIntent().getSerializableExtra("userInfoId");
			userName = getIntent().getStringExtra("userName");
			titleBar.setTitleText(userName + "的分享");
		} else {

			// Without the extra, the logged-in user's id is queried.
			userId = LoginSuccessInfo.getInstance(this).getUserInfoId();
			titleBar.setTitleText("我的分享");
		}

		initViews();
		setIsCloseView(true);
		emptyLayout.setOnClickListener(new ShareListClickListener(this));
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

	/**
	 * 显示空状态界面
	 * 
	 * @param what
	 */
	void showEmptyState(int what) {
		// what 1 shows the network-error picture and text; any other value shows the no-shares
		// message. The layout is shown only while shares is null or empty, so an error after
		// shares have loaded leaves the list visible.
		if (what == 1) {
			emptyIcon.setImageResource(R.drawable.shop_none_data);
			emptyText.setText(getString(R.string.network_error));
		} else {
			emptyIcon.setImageResource(R.drawable.icon_share);
			emptyText.setText("暂无分享");
		}
		if (shares == null || shares.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);

		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		adapter = new ShareListAdapter(ShareListActivity.this, shares);
		((CustomListView) listView).setAdapter(adapter);

		// shares is still empty here, so load-more starts disabled with the footer hidden until a
		// page arrives.
		updateLoadMoreState(shares);

		((CustomListView) listView).refreshInBackground();
	}

	/** 更新加载更多状态 */
	void updateLoadMoreState(List<WkShareListData> page) {

		if (page != null) {

			// Any non-empty page enables load-more and only an empty page stops it; a null page
			// leaves the state unchanged.
			if (page.size() > 0) {// 能加载更多
				((CustomListView) listView).setCanLoadMore(true);
			} else {
				((CustomListView) listView).setCanLoadMore(false);
				((CustomListView) listView).hideFooter();
			}
		}
	}

	/**
	 * 处理分享数据返回
	 * 
	 * @param shareListInfo
	 */
	void handleShareData(WkReturnShareListData shareListInfo) {

		if (shareListInfo != null) {
			if (WkApi.getStatusCode(shareListInfo.getStatusInfo()) == 1) {
				// 第一次加载页数为0
				if (offset == 0) {

					shares = shareListInfo.getList();
					// Counted before the type-2 removal so it matches the server's position: 20
					// returned with 3 of type 2 shows 17 items but sets loadedCount to 20.
					loadedCount = shares.size();
					/*
					 * 从列表中去掉类型为2的分享
					 */
					List<WkShareListData> list = new ArrayList<WkShareListData>();
					for (WkShareListData s : shares) {
						if (s.getType() == 2) {
							list.add(s);
						}
					}
					// Removal goes through a separate list because removing inside the for-each
					// would throw ConcurrentModificationException.
					shares.removeAll(list);
					handler.sendEmptyMessage(21);
				} else {
					pendingList = shareListInfo.getList();
					// A later page advances from the offset it was requested at: offset 20 plus 20
					// returned gives loadedCount 40, however many type-2 items are then removed.
					loadedCount = offset + pendingList.size();
					/*
					 * 从列表中去掉类型为2的分享
					 */
					List<WkShareListData> list = new ArrayList<WkShareListData>();
					for (WkShareListData s : pendingList) {
						if (s.getType() == 2) {
							list.add(s);
						}
					}
					pendingList.removeAll(list);
					handler.sendEmptyMessage(20);
				}

			} else {
				// A non-success status posts what 28 with the status's error text as obj.
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context,
						shareListInfo.getStatusInfo());
				handler.sendMessage(msg);
			}

		} else {
			// A null reply takes the same path, with the error text for a null status.
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			handler.sendMessage(msg);
		}
	}

	final String buildRequestBody() {

		// Requests 20 items from offset for userId, serialized to JSON with Gson; offset must
		// already be set by onRefresh or onLoadMore.
		WkSubmitShareListInfo requestInfo = new WkSubmitShareListInfo(userId,
				offset, 20);
		Gson gson = new Gson();
		String requestData = gson.toJson(requestInfo);
		return requestData;
	}

	@Override
	public void onRefresh() {
		// Reset before the thread starts, since the request is built from offset.
		offset = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {

		// The next page starts after the items the server has returned, including removed type-2
		// shares.
		offset = loadedCount;
		new Thread(loadTask).start();

	}

	/**
	 * Ends both the refresh and the load-more indicators, since either one may be running.
	 */
	final void stopRefreshing() {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();

	}

}
