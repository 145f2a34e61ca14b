/*
 * Lists the current user's earlier feedback. Each refresh or load-more starts a worker thread that
 * posts a JSON body holding the user id and device id and parses the reply into
 * WkReturnUserSuggestListData. disposeData stores the list and signals the handler with 21 on
 * success or 28 on failure. The handler ends the list's loading state, rebuilds the adapter and
 * updates a reminder header that shows only when there is nothing to list. onStart asks for a
 * refresh whenever the list is empty.
 */
package com.talridex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.FeedbackListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnUserSuggestListData;
import com.talridex.entity.WkSubmitUserSuggestList;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends ActivityBackupSupport implements OnLoadMoreListener, OnRefreshListener {

	private TitleBarView titleBarView;
	CustomListView listView;
	Context context;
	FeedbackListAdapter adapter;
	
	/**
	 * Replaced as a whole by disposeData on the worker thread, then read by the handler on the
	 * main thread.
	 */
	List<WkReturnUserSuggestListData.UserSuggestList> userSuggestLists = new ArrayList<WkReturnUserSuggestListData.UserSuggestList>();
	
	protected TextView reminderTitle;
	protected ImageView reminderIcon, reminderAdd;
	protected RelativeLayout reminderLayout;
	protected TextView reminderExpOnck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_feedback_list);
		initView();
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

	private void initView() {
		listView = (CustomListView) findViewById(R.id.listView);
		
		titleBarView = (TitleBarView)findViewById(R.id.titleBarView);
		titleBarView.setBtnLeft(R.drawable.btn_back);
		titleBarView.setTitleText("意见反馈");

		titleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackListActivity.this.onBackPressed();
			};
		});
		
		// The reminder panel is inflated and added as the list's header; setReminderLayout later
		// changes its icon, text and visibility.
		View view = LayoutInflater.from(context).inflate(R.layout.reminder, null);
		reminderLayout=(RelativeLayout)view.findViewById(R.id.reminderLayout);
		reminderIcon=(ImageView)view.findViewById(R.id.reminderIcon);
		reminderTitle=(TextView)view.findViewById(R.id.reminderTitle);
		reminderExpOnck=(TextView)view.findViewById(R.id.reminderExpOnck);
		reminderAdd=(ImageView)view.findViewById(R.id.reminderAdd);
				
		listView.addHeaderView(view);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		adapter = new FeedbackListAdapter(this, userSuggestLists);
		listView.setAdapter(adapter);
		// Called on the still empty list, so load-more is off and the footer hidden until the
		// first fetch returns.
		isRemoveFooterView(userSuggestLists);
		
		reminderLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the error state reacts to taps, the one whose title equals reminder_msg as
				// set by setReminderLayout(1): the panel hides and a new fetch starts. In the
				// empty-data state a tap does nothing.
				if (context.getString(R.string.reminder_msg).equals(reminderTitle.getText().toString())) {
					reminderLayout.setVisibility(View.GONE);
					refresh();
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The null check runs first, so size() is only called on a list. A fetch
		// happens only when the list is missing or empty, which includes returning to an empty screen.
		if (userSuggestLists == null|| userSuggestLists.size() == 0) {
			refresh();
		}
	}

	/**
	 * Used by onStart and the reminder tap; selection 0 brings the header and first rows back into
	 * view.
	 */
	public void refresh() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Runs on the worker thread. Only status code 1 counts as success, and the new list is stored
	 * before 21 is sent so the handler sees it. Any other code, or a null reply, sends 28 with an
	 * error text and leaves the old list in place.
	 */
	final void disposeData(WkReturnUserSuggestListData userSuggestListData) {
		if (userSuggestListData != null) {
			int statusCode = WkApi.getStatusCode(userSuggestListData.getStatusInfo());
			if (statusCode == 1) {
				userSuggestLists = userSuggestListData.getList();
				handler.sendEmptyMessage(21);
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context,
						userSuggestListData.getStatusInfo());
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
	 * The body holds only the user id and device id, so every call builds the same request.
	 */
	final String getSubmitMyFeedData() {
		WkSubmitUserSuggestList submitUserSuggestList = new WkSubmitUserSuggestList(LoginSuccessInfo.getInstance(this).getUserInfoId(), CommonUtils.getDeviceId(this));
		Gson gson = new Gson();
		return gson.toJson(submitUserSuggestList);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Called first for both codes, so the refresh or load-more indicator stops whether the
			// fetch worked or not.
			onLoad();
			switch (msg.what) {
			case 21:
				// A new adapter is made because disposeData replaced the list object the previous
				// adapter was given.
				adapter = new FeedbackListAdapter(FeedbackListActivity.this, userSuggestLists);
				listView.setAdapter(adapter);
				isRemoveFooterView(userSuggestLists);
				setReminderLayout(2);
				break;
			case 28:
				setReminderLayout(1);
				if (StringUtil.isNotEmpty(msg.obj)) {
					String toastMsg = (String) msg.obj;
					DialogUtil.showToast(context, toastMsg);
				}
				break;
			}
		}
	};
	
	/**
	 * Shared by onRefresh and onLoadMore, so both send the same request and a load-more replaces
	 * the list rather than adding to it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			WkReturnUserSuggestListData userSuggestListData = WkApi.postAndParse(
					FeedbackListActivity.this, "other/other_userSuggestList.do", getSubmitMyFeedData(),
					WkReturnUserSuggestListData.class);
			disposeData(userSuggestListData);
		}
	};

	@Override
	public void onRefresh() {
		new Thread(runnable).start();
	}

	@Override
	public void onLoadMore() {
		new Thread(runnable).start();
	}
	
	final void onLoad() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
	
	final void isRemoveFooterView(
			List<WkReturnUserSuggestListData.UserSuggestList> userSuggestLists) {
		// Exactly 20 items is taken to mean more may exist. Example: 20 items keep load-more on,
		// while 7 or 21 turn it off and hide the footer. A null list leaves the footer state
		// unchanged.
		if (userSuggestLists != null) {
			if (userSuggestLists.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}
	
	/**
	 * 设置提示面板界面 1为logo和提示信息 其他为无数据图标和“暂无反馈”；列表为空时显示面板
	 * 
	 * @param type
	 */
	final void setReminderLayout(int type) {
		if (type == 1) {
			reminderIcon.setImageResource(R.drawable.youhuiquan_logo);
			reminderTitle.setText(getString(R.string.reminder_msg));
		} else {
			reminderIcon.setImageResource(R.drawable.nodata_paihangbang);
			reminderTitle.setText("暂无反馈");
		}
		// Visibility depends only on the list, not on type: after a failure with earlier items
		// still loaded, the panel stays hidden and only the toast shows.
		if (userSuggestLists == null|| userSuggestLists.size() == 0) {
			reminderLayout.setVisibility(View.VISIBLE);
		} else {
			reminderLayout.setVisibility(View.GONE);
		}

	}
}
