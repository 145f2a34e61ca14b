/*
 * Comment notifications screen built on a pull-to-refresh, load-more list. Both gestures set
 * pageOffset and then start a new thread running the one shared loadTask;
 * NotificationCommentHandler is the handler given to the adapter. The empty view is added as a
 * list header, so it scrolls with the rows and stays hidden until updateLoadState finds no rows.
 * finishRefresh, addToTime and updateLoadState are package-visible helpers for updating the list
 * after a load.
 */
package com.talridex.ui.personal;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.NoticeCommentAdapter;
import com.talridex.entity.WkReturnNoticeDataListData.DataItem;
import com.talridex.widget.CustomListView;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

// 消息通知：评论（可回复）
public class NotificationCommentActivity extends ActivityBackupSupport
		implements OnRefreshListener, OnLoadMoreListener {

	Context context;
	CustomListView listView;
	RelativeLayout emptyLayout;
	TextView actionText;
	// 回复弹窗随键盘调整的根布局
	LinearLayoutBackupSupport rootLayout;
	ImageLoader imageLoader = ImageLoader.getInstance();
	NoticeCommentAdapter commentAdapter;
	/**
	 * The adapter is built around this list, and both load more and updateLoadState read its size.
	 */
	List<DataItem> noticeList = new ArrayList<DataItem>();
	List<DataItem> noticeItems;
	/**
	 * Offset of the next request: 0 for a refresh, or the current row count for load more.
	 */
	int pageOffset = 0;
	Handler handler = new NotificationCommentHandler(this);
	/**
	 * The same Runnable instance is started on a fresh thread for every refresh and load more, so
	 * overlapping loads share it and share pageOffset.
	 */
	private Runnable loadTask = new NotificationCommentLoadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_comment);
		context = this;
		rootLayout = (LinearLayoutBackupSupport) findViewById(R.id.root_layout);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.btn_back_normal);
		titleBar.setTitleText("评论");
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		listView = (CustomListView) findViewById(R.id.discover_listview);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.ui_view_emptylayout, null);
		emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.layout_nodata);
		actionText = (TextView) emptyView.findViewById(R.id.text);
		emptyLayout.setVisibility(View.GONE);
		// The empty layout is clickable, so a tap on the failed or empty state reaches
		// NotificationCommentClearListener.
		emptyLayout.setOnClickListener(new NotificationCommentClearListener(this));
		listView.addHeaderView(emptyView);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		commentAdapter = new NoticeCommentAdapter(this, noticeList, imageLoader, handler);
		listView.setAdapter(commentAdapter);
		listView.refreshInBackground();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first row, whatever is already loaded.
		pageOffset = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		// For example, with 40 rows loaded the next request starts at offset 40. A null list falls
		// back to 0, the same as a refresh.
		pageOffset = noticeList == null ? 0 : noticeList.size();
		new Thread(loadTask).start();
	}

	final void finishRefresh() {
		// Both states are ended, because either gesture may have started the load that just
		// finished.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	// 一页满 20 条才允许继续加载
	final void addToTime(List<DataItem> page) {
		// Only a page of exactly 20 keeps load more enabled. A page of 15, an empty page or null
		// disables it and hides the footer. A last page of exactly 20 therefore allows one more
		// request, which comes back short.
		if (page != null && page.size() == 20) {
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		}
	}

	// 1：加载失败（点击重试）；其它：成功，列表为空时显示"暂无数据"
	final void updateLoadState(int flag) {
		if (flag == 1) {
			actionText.setText(getString(R.string.text_again_load));
		} else {
			actionText.setText("暂无数据");
		}
		// Visibility depends only on the row count, not on flag, so the retry text is seen only
		// when the list is empty.
		if (noticeList == null || noticeList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
