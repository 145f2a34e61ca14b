/*
 * Shows a paged list of one merchant's announcements, with pull-to-refresh and load-more. The
 * merchant record comes from the "data" intent extra and is passed to the adapter. Refresh and
 * load-more both set pageOffset and then run loadTask on a new thread: refresh sets it to 0, and
 * load-more sets it to the number of items already in notifyList. The handler and loader are both
 * built with this activity. updateReminder, updateLoadState and stopRefreshAndLoad are
 * package-visible, so classes in this package can call them.
 */
package com.talridex.merchant.toUser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivitySupportListView;
import com.talridex.adapter.MerchantAnnounceAdapter;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnNotifyListData;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家公告信息
 */
public class MerchantAnnounceActivity extends ActivitySupportListView implements OnLoadMoreListener, OnRefreshListener {

	/**
	 * Read from the "data" extra in onCreate; it is null if that extra is absent, and it is passed
	 * unchanged to the adapter.
	 */
	WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;

	MerchantAnnounceAdapter adapter;
	List<WkReturnNotifyListData.NotifyList> cachedNotifyList;

	protected ProgressDialog progressDialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/** 起始偏移量 **/
	protected int pageOffset = 0;
	/**
	 * The announcements loaded so far; its size is the offset for the next page.
	 */
	List<WkReturnNotifyListData.NotifyList> notifyList = new ArrayList<WkReturnNotifyListData.NotifyList>();// 下载的公告列表
	Handler handler = new MerchantAnnounceHandler(this);
	// 下载公告线程
	Runnable loadTask = new MerchantAnnounceLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initListView, because the adapter is built with it and
		// updateReminder reads strings through it.
		context = this;
		// 获得基本信息传过来的值
		merchantInfo = (WkReturnMerchantBasicInfoData.MerchantBasicInfo) getIntent().getSerializableExtra("data");
		// merchantInfo is assigned on the line above, before initListView hands it to the adapter.
		initViews();
		initListView();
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
		titleBar.setTitleText("公告信息");// 设置标题
		// Tapping the reminder view, which is visible while the list is empty, runs
		// MerchantAnnounceRetryListener.
		reminderLayout.setOnClickListener(new MerchantAnnounceRetryListener(this));
	}

	// 初始化下载ListView
	private void initListView() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		// This first adapter shares the still empty notifyList; the first page replaces the list,
		// and code 21 builds a new adapter over a copy of it.
		adapter = new MerchantAnnounceAdapter(context, handler, notifyList, 1, merchantInfo);// adapter设置
		listView.setAdapter(adapter);
		// The list is empty here, so load-more is turned off and the footer is hidden.
		updateLoadState(notifyList);

		// In onCreate the list is always empty at this point, so the list view starts a background
		// refresh.
		if (notifyList == null || notifyList.size() == 0) {
			listView.refreshInBackground();
		}

	}

	/**
	 * 更新提醒视图
	 * 
	 * @param resultCode
	 *            结果回应码
	 */
	void updateReminder(int resultCode) {
		// Code 1 shows the loading text. Code -1 and every other code show the "no announcements"
		// text, and only the codes other than -1 and 1 also remove the divider.
		if (resultCode == -1) {
			reminderIcon.setImageResource(R.drawable.date_none);
			reminderTitle.setText("暂无相关公告");
		} else if (resultCode == 1) {
			reminderIcon.setImageResource(R.drawable.reminder_loading_bg);
			reminderTitle.setText(context.getString(R.string.page_reminder_title_loading));
		} else {
			listView.setDivider(null);
			reminderIcon.setImageResource(R.drawable.date_none);
			reminderTitle.setText("暂无相关公告");
		}
		// 列表为空时显示提醒视图，否则隐藏
		if (notifyList == null || notifyList.size() == 0) {
			reminderLayout.setVisibility(View.VISIBLE);
		} else {
			reminderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断能否加载更多
	 * 
	 * @param newsList
	 */
	void updateLoadState(List<WkReturnNotifyListData.NotifyList> newsList) {

		if (newsList != null) { // 判断能否加载更多
			// A page of fewer than 20 items counts as the last one. For example, 12 items turn off
			// load-more and hide the footer, while 20 items allow it. A null list leaves the state
			// unchanged.
			if (newsList.size() == 0 || newsList.size() < 20) {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			} else {
				listView.setCanLoadMore(true);
			}
		}
	}

	/**
	 * 停止刷新状态
	 */
	final void stopRefreshAndLoad() {
		// Ends both indicators, whichever of refresh or load-more was running.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	public void onLoadMore() {
		// With 20 items loaded, the next request starts at offset 20.
		pageOffset = notifyList.size();
		// pageOffset has to be set before the thread starts, since the same loadTask serves both
		// paths.
		new Thread(loadTask).start();
	}

	@Override
	public void onRefresh() {
		// An offset of 0 asks for the first page again.
		pageOffset = 0;
		new Thread(loadTask).start();
	}
}
