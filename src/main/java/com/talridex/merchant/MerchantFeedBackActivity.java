/*
 * Shows merchant feedback suggestions in a pull-to-refresh list that pages by offset. Refresh and
 * load more set pageOffset and run loadTask on a new thread. The adapter and FeedBackHandler work
 * with this activity, and stopLoading, showState and updateCanLoadMore reflect each result on
 * screen. A list header doubles as the empty or error reminder. The list view is held statically
 * so refreshSuggests can start a reload from elsewhere.
 */
package com.talridex.merchant;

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
import com.talridex.adapter.MerchantFeedBackAdapter;
import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 建议反馈
 * 
 */
public class MerchantFeedBackActivity extends ActivityBackupSupport implements OnLoadMoreListener, OnRefreshListener {

	Context context;
	private TitleBarView titleBar;
	protected LinearLayoutBackupSupport resizeLayout;
	
	// view component
	static CustomListView listView;
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	protected TextView headerText;
	protected ImageView headerIcon;
	
	// data
	List<Suggest> suggests = new ArrayList<Suggest>();
	MerchantFeedBackAdapter adapter;
	List<Suggest> pendingSuggests;	
	
	/**
	 * Gives the offset of the first item to request: 0 on refresh, or the current item count on
	 * load more, for example 40 after two full pages.
	 */
	int pageOffset = 0;
	// image loader
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		setContentView(R.layout.merchant_feedback);
		
		initViews();
		initList();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages and callbacks are dropped so none reach the views of a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (listView != null && listView.getContext() == this) {
			listView = null;
		}
	}

	private void initViews() {
		resizeLayout = (LinearLayoutBackupSupport) findViewById(R.id.feedBackResizeLayout);
		listView = (CustomListView) findViewById(R.id.listView);
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("建议反馈");
		titleBar.setBtnLeft(R.drawable.header_icon_back);
		titleBar.setBtnLeftOnclickListener(new FeedBackBackListener(this));

		View headerView = LayoutInflater.from(context).inflate(R.layout.reminder_view, null);
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.headerReminderLayout);
		emptyIcon = (ImageView) headerView.findViewById(R.id.headerReminderImageView);
		emptyText = (TextView) headerView.findViewById(R.id.itemText);
		headerText = (TextView) headerView.findViewById(R.id.headerTextView);
		headerIcon = (ImageView) headerView.findViewById(R.id.headerImageView);
		
		// The reminder lives in a list header, so it is shown or hidden inside the list rather
		// than replacing it.
		listView.addHeaderView(headerView);
		
		emptyLayout.setOnClickListener(new FeedBackHeaderClickListener(this));
	}

	private void initList() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		adapter = new MerchantFeedBackAdapter(context, handler, suggests, imageLoader);
		listView.setAdapter(adapter);
		
		// This runs with the still-empty list, which disables load more until the first page
		// arrives. refreshInBackground then starts the first load.
		updateCanLoadMore(suggests);
		listView.refreshInBackground();
	}

	@Override
	public void onLoadMore() {
		pageOffset = suggests.size();
		
		new Thread(loadTask).start();
	}

	@Override
	public void onRefresh() {
		pageOffset = 0;
		
		new Thread(loadTask).start();
	}

	final void stopLoading() {
		// Returns quietly once onDestroy has cleared the shared list view.
		if (listView == null) {
			return;
		}
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
	
	Handler handler = new FeedBackHandler(this);
	Runnable loadTask = new FeedBackLoadTask(this);
		
	void showState(int state) {
		// State 1 shows the no-network look with tap-to-load text, and other values show the empty
		// look. The layout appears only while suggests is empty.
		if (state == 1) {
			emptyIcon.setImageResource(R.drawable.empty_nonetwork);
			emptyText.setText(getString(R.string.reminder_click_load));
		} else {
			emptyIcon.setImageResource(R.drawable.empty_community);
			emptyText.setText("暂无数据");
		}
		
		if (suggests == null 
				|| suggests.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * judge load more is possible
	 */
	void updateCanLoadMore(List<Suggest> list) {
		if (list == null || listView == null) {
			return;
		} else if (list.size() != 20) {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		} else {
			listView.setCanLoadMore(true);
		}
	}
	
	/**
	 * refresh suggests from others
	 */
	public static void refreshSuggests() {
		// Does nothing when no feedback screen is open.
		if (listView == null) {
			return;
		}
		listView.refreshInBackground();
	}
}
