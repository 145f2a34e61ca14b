/*
 * Shows the followed-merchant list with pull-to-refresh and load-more, fetching each page on a new
 * background thread. onRefresh sets offset to 0 and onLoadMore sets it to the current row count,
 * then both start loadTask. handleResponse reads offset to decide whether a successful response
 * replaces merchants (message 21) or is kept in moreMerchants (message 20), and it sends message
 * 28 with an error text on failure. The handler, adapter and Runnables all share this activity's
 * fields, so offset must be set before a load thread starts. A receiver for "refresh_MerchantList"
 * lives from onCreate to onDestroy.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.AttenMerchantListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnAttentionMerchantListData;
import com.talridex.entity.WkReturnAttentionMerchantListData.AttentionMerchantListData;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AttenMerchantListActivity extends ActivityBackupSupport implements OnLoadMoreListener, OnRefreshListener {

	/**
	 * These views come from a header inflated in initViews, not from the activity layout;
	 * updateEmptyView switches their icon and text.
	 */
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected ImageView emptyHintIcon;
	protected TextView emptyText;
	protected TextView emptySubText;

	Context context;
	WkUserInfo userInfo;
	private TitleBarView titleBar;
	CustomListView listView;
	/**
	 * Holds only the latest appended page; merchants is what the adapter was built with.
	 */
	List<AttentionMerchantListData> moreMerchants;
	AttenMerchantListAdapter adapter;
	ImageLoader imageLoader;
	int pageSize;
	int pageNo;
	/**
	 * 0 means a full refresh; otherwise it is the number of rows already shown, e.g. 20 after one
	 * full page.
	 */
	int offset = 0;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;
	private MerchantListRefreshReceiver refreshReceiver;
	private final int stateIdle = 0x03;
	private final int stateLoading = 0x04;
	List<AttentionMerchantListData> merchants = new ArrayList<WkReturnAttentionMerchantListData.AttentionMerchantListData>();

	/**
	 * Field initializers run before onCreate, so the handler and tasks exist before any thread is
	 * started; each holds this activity to reach its fields.
	 */
	Handler handler = new AttenMerchantListHandler(this);
	Runnable initialLoadTask = new UserInfoLoader(this);
	Runnable loadTask = new MerchantListLoader(this);
	Runnable extraTask = new CancelAttentionTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_layout_uristlisttest);
		editor = PreferenceUtil.getEditor(this);
		preferences = PreferenceUtil.getPreferences(this);
		initViews();
		registerRefreshReceiver();
		setIsCloseView(true);
	}

	private void registerRefreshReceiver() {
		// 注册广播
		IntentFilter filter = new IntentFilter("refresh_MerchantList");
		refreshReceiver = new MerchantListRefreshReceiver(this);
		registerReceiver(refreshReceiver, filter);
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
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so the user info load repeats each time
		// on a fresh thread.
		new Thread(initialLoadTask).start();
	}

	@Override
	protected void onDestroy() {
		// Skips unregistering when no receiver was ever registered.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.btn_back_normal);
		titleBar.setTitleText("我的关注");
		listView = (CustomListView) findViewById(R.id.discover_listview);
		titleBar.setBtnLeftOnclickListener(new AttenMerchantBackListener(this));
		// Inflated with no parent and added as a list header, so the empty-state block scrolls
		// with the rows instead of covering them.
		View headerView = LayoutInflater.from(this).inflate(R.layout.ui_view_emptylayout, null);
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.layout_nodata);
		emptyIcon = (ImageView) headerView.findViewById(R.id.icon);
		emptyText = (TextView) headerView.findViewById(R.id.text);
		emptySubText = (TextView) headerView.findViewById(R.id.subtext);
		emptyHintIcon = (ImageView) headerView.findViewById(R.id.hint_icon);
		listView.addHeaderView(headerView);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new AttenMerchantListAdapter(this, merchants, imageLoader,handler);
		listView.setAdapter(adapter);
		// merchants is still empty here, so its size is not 20; load-more starts disabled and the
		// footer hidden.
		updateFooter(merchants);
		listView.refreshInBackground();

		emptyLayout.setOnClickListener(new SearchClearListener(this));
	}

	@Override
	public void onLoadMore() {
		// 点击加载更多或自动加载更多时调用
		offset = merchants.size();
		new Thread(loadTask).start();
	}

	@Override
	public void onRefresh() {
		offset = 0;
		new Thread(loadTask).start();
	}

	/**
	 * A null response and a non-1 status code both lead to message 28; the text comes from
	 * getErrorMessage, given a null StatusInfo in the first case. On status 1, offset 0 replaces
	 * merchants and any other offset keeps the page in moreMerchants.
	 */
	void handleResponse(WkReturnAttentionMerchantListData response) {
		if (response != null) {
			if (WkApi.getStatusCode(response.getStatusInfo()) == 1) {
				if (offset == 0) {
					merchants = response.getList();
					handler.sendEmptyMessage(21);
				} else {
					moreMerchants = response.getList();
					handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context, response.getStatusInfo());
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			handler.sendMessage(msg);
		}
	}

	final void stopLoading() {
		// Both indicators are ended because either a refresh or a load-more may be in progress.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * type 1 shows the error picture and the service error string, and any other value shows the
	 * no-data text. Visibility depends only on merchants, so an error after earlier results leaves
	 * the empty block hidden.
	 */
	void updateEmptyView(int type) {
		if (type == 1) {
			emptyIcon.setImageResource(R.drawable.icon_error_unetwork);
			emptyText.setText(getString(R.string.service_error));
		} else {
			emptyIcon.setImageResource(R.drawable.img_nodata_noresult);
			emptyText.setText("暂无数据");
		}
		if (merchants != null && merchants.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	void updateFooter(List<AttentionMerchantListData> moreList) {
		if (moreList != null) {
			// A page of exactly 20 items is taken to mean more may follow; a page of 7 turns
			// load-more off and hides the footer, and a null list leaves the footer unchanged.
			if (moreList.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}
}
