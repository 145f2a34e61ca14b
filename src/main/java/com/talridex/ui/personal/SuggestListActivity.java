/*
 * Shows the current user's feedback entries as a pull-to-refresh, pageable list. onRefresh and
 * onLoadMore set pageOffset and start loadTask on a new thread. The adapter and handler work on
 * this activity's suggests list, and updateLoadMoreState decides whether paging continues. The
 * empty-state view is inflated as a list header, so it scrolls with the list and is shown or
 * hidden by showEmptyState.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.SuggestListAdapter;
import com.talridex.entity.v2.WkReturnUserSuggestListData;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表页
 * 
 */
public class SuggestListActivity extends ActivityBackupSupport implements
		OnLoadMoreListener, OnRefreshListener {
	Context context;
	int pageOffset = 0;
	CustomListView listView;
	ProgressDialog progressDialog;
	protected RelativeLayout emptyLayout;
	protected TextView emptyText;
	protected ImageView emptyIcon;
	protected TextView headerText;
	protected ImageView headerImage;
	SuggestListAdapter adapter;
	List<WkReturnUserSuggestListData.Suggest> suggests = new ArrayList<WkReturnUserSuggestListData.Suggest>();
	List<WkReturnUserSuggestListData.Suggest> pendingSuggests;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private TitleBarView titleBar;

	Handler handler = new SuggestListHandler(this);
	
	Runnable loadTask = new SuggestListTask(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestlist);
		context = this;
		// initViews must run before setupList, because setupList uses the listView found there.
		initViews();
		setupList();
		setIsCloseView(true); 
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		listView = (CustomListView) findViewById(R.id.lv_suggest);
		titleBar = (TitleBarView) findViewById(R.id.base_title_bar);

		titleBar.setBtnLeft(R.drawable.icon_return);
		titleBar.setTitleText("我的意见");
		titleBar.setBtnLeftOnclickListener(new SuggestListBackListener(this));

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_list_empty_data_null, null);
		emptyLayout = (RelativeLayout) view
				.findViewById(R.id.list_empty_data_null);
		emptyIcon = (ImageView) view.findViewById(R.id.iv_none);
		emptyText = (TextView) view.findViewById(R.id.tv_none);
		headerText = (TextView) view.findViewById(R.id.tv_haderview_none_data);
		headerImage = (ImageView) view.findViewById(R.id.iv_add);
		// The empty layout lives inside this header, so it is part of the list rather than a
		// separate overlay.
		listView.addHeaderView(view);
		emptyLayout
				.setOnClickListener(new SuggestListClickListener(this));
	}

	/** 初始化列表 */
	private void setupList() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// The adapter is given the same suggests list and the handler, so changes to the list show
		// through it.
		adapter = new SuggestListAdapter(context, handler, suggests,
				imageLoader);
		listView.setAdapter(adapter);
		// suggests is empty at this point, so load-more starts off and the footer stays hidden
		// until data arrives.
		updateLoadMoreState(suggests);
		listView.refreshInBackground();
	}

	final void stopRefreshing() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	public void onLoadMore() {
		// The next page starts after the items already held: with 20 loaded, the offset is 20.
		pageOffset = suggests.size();
		new Thread(loadTask).start();
	}

	@Override
	public void onRefresh() {
		// Reset before the thread starts, so the task reads the new offset.
		pageOffset = 0;
		new Thread(loadTask).start();
	}

	void showEmptyState(int what) {
		// what 1 shows the network-error picture and text, and any other value shows the no-data
		// message. The layout appears only while suggests is null or empty.
		if (what == 1) {
			emptyIcon.setImageResource(R.drawable.shop_none_data);
			emptyText.setText(getString(R.string.network_error));
		} else {
			emptyIcon.setImageResource(R.drawable.icon_suggest);
			emptyText.setText("暂无数据");
		}
		if (suggests == null || suggests.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/** 更新加载更多状态 */
	void updateLoadMoreState(List<WkReturnUserSuggestListData.Suggest> suggests) {

		if (suggests != null) {
			// Only a list of exactly 20 enables load-more; any other size, including 0 or 40,
			// disables it and hides the footer, and null leaves the state as it is.
			if (suggests.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

}
