/*
 * Shows a paged list of "useful" entries for one item and loads each page on a worker thread.
 * onRefresh sets offset to 0 and onLoadMore sets it to the current list size, and each then starts
 * loadRunnable on a new thread. handleResponse checks the reply. It posts message 21 when a first
 * page replaces the list, 20 when a later page is appended, or 28 with error text. Pages hold 20
 * entries, and showList allows loading more only after a full page.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.UsefulAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnExperienceUsefulListData;
import com.talridex.entity.WkSubmitUsefulListInfo;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UsefulActivity extends BaseListActivity implements
		OnLoadMoreListener, OnRefreshListener {

	List<WkReturnExperienceUsefulListData.UsefulList> moreList;
	List<WkReturnExperienceUsefulListData.UsefulList> usefulList = new ArrayList<WkReturnExperienceUsefulListData.UsefulList>();

	/** 消息处理者 */
	private Handler handler = new UsefulHandler(this);

	int usefulCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// A nonzero experienceId extra is stored in currentPage, which buildRequestJson sends as
		// the first request field; with zero, currentPage keeps its inherited value.
		if ((Integer) (getIntent().getSerializableExtra("experienceId")) != 0) {
			currentPage = (Integer) (getIntent()
					.getSerializableExtra("experienceId"));
		}
		// Asks the list view for the first load through the refresh listener that initViews
		// registered on it.
		listView.refreshInBackground();
		setIsCloseView(true);
		emptyLayout.setOnClickListener(new UsefulClickListener(this));
	}

	UsefulAdapter adapter;

	private void initViews() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new UsefulAdapter(usefulList, this);
		listView.setAdapter(adapter);
		// Runs on the still-empty list, so size 0 is not 20: load-more is switched off and the
		// footer is hidden until a full page arrives.
		showList(usefulList);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); // 保证 onPageEnd 在onPause
																// 之前调用
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onStart() {
		super.onStart();
	}

	void handleResponse(WkReturnExperienceUsefulListData data) {
		if (data != null) {
			int statusCode = WkApi.getStatusCode(data.getStatusInfo());
			// Status 1 is success; any other code is sent to the handler as message 28 with the
			// server's error text.
			if (statusCode == 1) {
				if (data.getUsefulCount() != null) {
					usefulCount = data.getUsefulCount().getCount();
				}
				// Offset 0 means a refresh, so the returned page replaces usefulList; any other
				// offset is a later page, kept in moreList for the handler.
				if (offset == 0) {
					usefulList = data.getList();
					handler.sendEmptyMessage(21);
				} else {
					moreList = data.getList();
					handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, null);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取有用列表请求的json
	 */
	final String buildRequestJson() {
		// The page size 20 here must match the size check in showList, or load-more would switch
		// off too early or stay on.
		WkSubmitUsefulListInfo info = new WkSubmitUsefulListInfo(currentPage,
				offset, 20);
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	public void onLoadMore() {
		// Requests continue after the items already shown: after one full page the offset is 20,
		// and after two it is 40.
		offset = usefulList.size();
		new Thread(loadRunnable).start();
	}

	public void onRefresh() {
		offset = 0;
		new Thread(loadRunnable).start();
	}

	Runnable loadRunnable = new UsefulLoadTask(this);

	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	void showList(List<WkReturnExperienceUsefulListData.UsefulList> list) {
		if (list != null) {
			// A page of exactly 20 may have more behind it. For example, 20 items keeps load-more
			// on, while 7 items turns it off and hides the footer. A null list leaves the state
			// unchanged.
			if (list.size() == 20) {
				/* 满一页，表示可能还有下一页数据，允许加载更多 */
				listView.setCanLoadMore(true);
			} else {
				/* 不满一页，表示无下一页数据，设置不允许加载数据 */
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	void updateEmptyView(int status) {
		// Status 1 shows the load-failed icon and text; any other status shows the no-data look.
		if (status == 1) {
			emptyIcon.setImageResource(R.drawable.requestfailed_icon);
			emptyText.setText(getString(R.string.loadfailed));
		} else {
			emptyIcon.setImageResource(R.drawable.donotdiscoverdata_icon);
			emptyText.setText("暂无数据");
		}
		// Visibility depends only on whether usefulList has entries, whatever the status, so a
		// failed refresh over a filled list keeps the empty layout hidden.
		if (usefulList != null && usefulList.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
