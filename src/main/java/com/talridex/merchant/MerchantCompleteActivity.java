/*
 * Shows a paged list of suggestion entries below a header that also serves as the empty-state
 * view. onRefresh sets offset to 0 and onLoadMore sets it to the number of suggestions already
 * held; both then run loadRunnable on a new thread. The list view lives in a static field, so
 * stopRefreshAndLoad and updateLoadMoreState check it for null. Load-more is offered only when the
 * list checked holds exactly 20 entries.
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
import com.talridex.adapter.MerchantCompleteAdapter;
import com.talridex.entity.WkReturnMerchantSuggestListData;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MerchantCompleteActivity extends ActivityBackupSupport implements OnLoadMoreListener, OnRefreshListener {
	/**
	 * Static; cleared at onDestroy when it belongs to the activity being destroyed.
	 */
	static CustomListView listView;
	Context context;
	protected ImageView headerIcon;
	private TitleBarView titleBar;
	protected RelativeLayout emptyLayout;
	protected TextView emptyText, headerText;
	protected ImageView emptyIcon;
	protected LinearLayoutBackupSupport rootLayout;
	List<WkReturnMerchantSuggestListData.Suggest> loadedSuggests;
	/**
	 * Never reassigned here; its size gives the offset used for load-more.
	 */
	List<WkReturnMerchantSuggestListData.Suggest> suggests = new ArrayList<WkReturnMerchantSuggestListData.Suggest>();
	MerchantCompleteAdapter adapter;
	/**
	 * Position of the first entry to request: 0 on refresh, or the current count on load-more,
	 * e.g. 40 held gives 40.
	 */
	int offset = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Bound to the looper of the thread constructing the activity, and passed to the adapter
	 * together with the image loader.
	 */
	Handler handler = new MerchantCompleteHandler(this);
	Runnable loadRunnable = new MerchantCompleteLoadRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.merchant_activity_complete);
		initHeaderViews();
		initList();
		setIsCloseView(true);
	}

	/** 友盟分析 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/** 友盟分析 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static field; checking the view's context
		// keeps an older activity from clearing the newer one's list.
		if (listView != null && listView.getContext() == this) {
			listView = null;
		}
	}

	/**
	 * 初始化头部相关的视图
	 */
	private void initHeaderViews() {
		rootLayout = (LinearLayoutBackupSupport) findViewById(R.id.rootView);
		listView = (CustomListView) findViewById(R.id.listView);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("建议反馈");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new MerchantCompleteBackListener(this));

		// 添加ListView的空显示界面
		View view = LayoutInflater.from(this).inflate(R.layout.common_list_empty, null);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
		this.emptyIcon = (ImageView) view.findViewById(R.id.emptyIcon);
		this.emptyText = (TextView) view.findViewById(R.id.emptyText);
		this.headerText = (TextView) view.findViewById(R.id.merchant_tv_faq);
		this.headerIcon = (ImageView) view.findViewById(R.id.merchant_iv_suggest);
		// The same header carries the empty-state views and the suggestion header text and icon.
		listView.addHeaderView(view);

		emptyLayout.setOnClickListener(new MerchantCompleteReloadListener(this));
	}

	/**
	 * 初始化显示建议列表
	 */
	private void initList() {
		// 初始化ListView和适配器
		this.listView.setOnRefreshListener(this);
		this.listView.setOnLoadListener(this);
		this.adapter = new MerchantCompleteAdapter(context, handler, suggests, imageLoader);
		this.listView.setAdapter(adapter);
		// suggests is still empty here, and 0 ≠ 20, so load-more starts disabled and the footer
		// hidden.
		this.updateLoadMoreState(suggests);
		listView.refreshInBackground();
	}

	@Override
	public void onLoadMore() {
		// Using the held count as offset appends the next batch, e.g. 20 held requests entries
		// from 20 onward.
		offset = suggests.size();
		new Thread(loadRunnable).start();
	}

	@Override
	public void onRefresh() {
		offset = 0;
		new Thread(loadRunnable).start();
	}

	final void stopRefreshAndLoad() {
		// The static list may already be cleared by onDestroy, so late calls return without
		// touching it.
		if (listView == null) {
			return;
		}
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * 显示空数据提示界面
	 */
	void updateEmptyView(int status) {
		// 1 shows the load error; any other value shows the no-data message.
		if (status == 1) {
			this.emptyIcon.setImageResource(R.drawable.icon_load_error);
			this.emptyText.setText(context.getString(R.string.load_error));
		} else {
			this.emptyIcon.setImageResource(R.drawable.nomessage_icon);
			this.emptyText.setText("暂无数据");
		}
		
		// Visibility depends on the held suggestions, not on status.
		if (suggests == null|| suggests.size()==0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新是否可加载更多状态,当记录数据等于一页的记录数时能点加载更多
	 */
	void updateLoadMoreState(List<WkReturnMerchantSuggestListData.Suggest> suggests) {
		// The parameter shadows the suggests field, so the caller decides which list is measured;
		// a null list or cleared view changes nothing.
		if (suggests != null && listView != null) {
			// A batch of 13 disables load-more and hides the footer, while a batch of 20 keeps it
			// enabled.
			if (suggests.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter(); // 隐藏脚布局显示区域
			}
		}
	}
}
