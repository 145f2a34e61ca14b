/*
 * Lists experiences, either the logged-in user's or another user's, in pages of 20, with
 * pull-to-refresh and load-more. Both callbacks set the inherited offset and run refreshTask,
 * which builds its request with buildListJson. handleExperienceList then either replaces the list
 * (message 21) or parks the page in pendingExperiences (message 20), and failures post 28. A
 * broadcast receiver registered in onCreate reloads the list on the "refresh_AllPage" and
 * "login_to_refresh" actions. onItemAction leads to the login screen, to an uncollect thread or to
 * a share thread.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.ExpListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.FkSubmitMyExperienceInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMyExperienceData;
import com.talridex.entity.WkSubmitDeleteExperienceInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的经验
 * */
public class ExpListActivity extends BasicLisetActivity implements
		OnLoadMoreListener, OnRefreshListener {

	ExpListAdapter adapter;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	List<ExperienceListData> experiences = new ArrayList<ExperienceListData>();

	Context context5;
	/**
	 * Index of the experience that buildDeleteJson deletes. It must be within experiences when
	 * that method runs.
	 */
	int selectedPosition = 0;
	ProgressDialog progressDialog;
	/**
	 * Holds a load-more page between the loading thread and the handler's message 20.
	 */
	List<ExperienceListData> pendingExperiences;
	/**
	 * The handler and tasks are field initialisers, so they exist before onCreate passes the
	 * handler to the adapter.
	 */
	Handler handler = new ExpListHandler(this);
	Runnable refreshTask = new ExpListLoadTask(this);
	Runnable deleteTask = new ExpDeleteTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context5 = this;
		// Attaches the adapter and the list listeners before the background refresh starts.
		initList();
		preferences = PreferenceUtil.getPreferences(this);
		preferencesEditor = PreferenceUtil.getEditor(this);
		// The loading dialog is shown before the first load begins.
		progressDialog = DialogUtil.showLoading(context5, progressDialog);
		((CustomListView) listView).refreshInBackground();
		// Registers the broadcast receiver. onDestroy unregisters it, and unregisterReceiver
		// throws IllegalArgumentException for a receiver that was never registered.
		initViews();
		setIsCloseView(true);
		// Tapping the empty-state layout is handled by ExpFilterClickListener.
		emptyLayout.setOnClickListener(new ExpFilterClickListener(this));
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

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	void updateLoadMoreState(List<ExperienceListData> exps) {
		if (exps != null) {
			// A page of exactly 20 matches the page size in buildListJson, so more may exist. Any
			// other size ends load-more.
			if (exps.size() == 20) {
				((CustomListView) listView).setCanLoadMore(true);
			} else {
				((CustomListView) listView).setCanLoadMore(false);
				((CustomListView) listView).hideFooter();
			}
		}
	}

	void updateEmptyView(int isNetWorkError) {
		// 1 chooses the network-failure icon and text. Visibility depends only on whether
		// experiences is empty.
		if (isNetWorkError == 1) {
			this.emptyIcon.setImageResource(R.drawable.icon_fav_empty);
			this.emptyText.setText(this.getString(R.string.network_failure));
		} else {
			this.emptyIcon.setImageResource(R.drawable.icon_exp_empty);
			this.emptyText.setText("暂无体验");
		}
		if (this.experiences == null || this.experiences.size() == 0) {
			this.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			this.emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化主体列表
	 * */
	private void initList() {
		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);
		// The right title-bar button is handled by AddExpClickListener.
		titleBar.setBtnRightOnclickListener(new AddExpClickListener(this));
		adapter = new ExpListAdapter(ExpListActivity.this,
				ExpListActivity.class.getSimpleName(), experiences, handler,
				1);
		((CustomListView) listView).setAdapter(adapter);
		// The list is still empty here, so load-more starts disabled.
		updateLoadMoreState(experiences);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	final String buildDeleteJson() {
		// Uses the experience at selectedPosition together with the inherited listType and the
		// logged-in user id.
		WkSubmitDeleteExperienceInfo peasonlInfo = new WkSubmitDeleteExperienceInfo(
				experiences.get(selectedPosition).getExperienceId(), listType,
				LoginSuccessInfo.getInstance(this).getUserInfoId());
		Gson gson = new Gson();
		String mJson = gson.toJson(peasonlInfo);
		return mJson;
	}

	/**
	 * 经验列表请求返回
	 * */
	void handleExperienceList(WkReturnMyExperienceData result) {
		// A status of 1 from WkApi.getStatusCode counts as success. Any other status, or a null
		// result, posts 28 with the error text.
		if (result != null) {
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
				// offset 0 means a refresh, so the list field is replaced. For example, onLoadMore
				// with 20 items sets offset 20 and takes the else branch.
				if (offset == 0) {
					experiences = result.getList();
					handler.sendEmptyMessage(21);
				} else {
					// pendingExperiences is set before the message is sent, so the handler reads
					// this page.
					pendingExperiences = result.getList();
					handler.sendEmptyMessage(20);
				}
			} else {
				Message message = new Message();
				message.what = 28;
				message.obj = WkApi
						.getErrorMessage(context5, result.getStatusInfo());
				handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = 28;
			message.obj = WkApi
					.getErrorMessage(context5, (StatusInfo) null);
			handler.sendMessage(message);
		}
	}

	final String buildListJson() {
		FkSubmitMyExperienceInfo sInfo = null;
		// A non-empty otherFlag asks for otherUserId's experiences, seen by the logged-in user.
		// Otherwise both ids are the logged-in user's.
		if (!TextUtils.isEmpty(otherFlag)) {
			sInfo = new FkSubmitMyExperienceInfo(otherUserId,
					LoginSuccessInfo.getInstance(this).getUserInfoId(),
					listType, offset, 20);
		} else {
			sInfo = new FkSubmitMyExperienceInfo(LoginSuccessInfo.getInstance(
					this).getUserInfoId(), LoginSuccessInfo.getInstance(this)
					.getUserInfoId(), listType, offset,
					20);
		}

		Gson gson = new Gson();
		String mJson = gson.toJson(sInfo);

		return mJson;
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_AllPage")
					|| intent.getAction().equals("login_to_refresh")) {
				// If the broadcast names this class, the list reloads straight away from offset 0.
				// Any other broadcast of these actions shows a loading dialog and starts the
				// list's background refresh.
				if (ExpListActivity.class.getSimpleName().equals(intent
						.getStringExtra("className"))) {
					offset = 0;
					new Thread(refreshTask).start();
				} else {
					// Clears the reference so that showLoading starts from null and does not reuse
					// the earlier dialog.
					progressDialog = null;
					progressDialog = DialogUtil.showLoading(
							ExpListActivity.this, progressDialog);
					((CustomListView) listView).refreshInBackground();
				}
			}
		}
	};

	public void initViews() {
		IntentFilter filterIntentFilter = new IntentFilter();
		filterIntentFilter.addAction("refresh_AllPage");
		filterIntentFilter.addAction("login_to_refresh");
		this.registerReceiver(refreshReceiver, filterIntentFilter);
	}

	final void onItemAction(int position, int action) {
		// A user id of 0 counts as not logged in and opens the login screen.
		if (LoginSuccessInfo.getInstance(context5).getUserInfoId() == 0) {
			Intent intent = new Intent(context5, LoginUserActivity.class);
			context5.startActivity(intent);
		} else if (experiences.get(position).getIsCollect() == 1) {
			new ExpUncollectThread(ExpListActivity.this, position).start();
		} else if (LoginSuccessInfo.getInstance(context5).getUserInfoId() != 0) {
			progressDialog = DialogUtil.showSubmitDialog(context5,
					progressDialog);
			new ExpListShareThread(ExpListActivity.this, position, action)
					.start();
		}
	}

	/**
	 * Picks the share image from the first image path. If there is none, it uses the video cover.
	 * For action 1 the full path is kept, and for any other action the small-image path from
	 * ImageUtils is used. For example, images ["p.jpg"] with action 2 give the small path of
	 * "p.jpg".
	 */
	final String buildShareJson(int position, int action) {
		String shareImgUrl = "";
		if (experiences.get(position).getImageUrl() != null
				&& experiences.get(position).getImageUrl().size() > 0) {
			shareImgUrl = experiences.get(position).getImageUrl().get(0);
		}
		if (StringUtil.isEmpty(shareImgUrl)) {
			shareImgUrl = experiences.get(position).getVideoImageUrl();
		} else {
			if (action == 1)
				shareImgUrl = shareImgUrl;
			else
				shareImgUrl = ImageUtils.getSmallImagePath(shareImgUrl);
		}
		String linkUrl = "";
		if (experiences.get(position).getUrl() != null) {
			linkUrl = experiences.get(position).getUrl();
		}

		WkSubmitShareCollectInfo shareInfo = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(context5).getUserInfoId(), 1,
				experiences.get(position).getExperienceId(), shareImgUrl,
				experiences.get(position).getUrl(), experiences.get(position)
						.getContent(), action, experiences.get(position)
						.getUserName(), experiences.get(position).getTitle(),
				experiences.get(position).getUserInfoId());
		Gson gson = new Gson();
		String mJson = gson.toJson(shareInfo);
		return mJson;
	}

	/**
	 * 手动刷新
	 * */
	@Override
	public void onRefresh() {
		// Resets to the first page. handleExperienceList then replaces the list.
		this.offset = 0;
		new Thread(refreshTask).start();
	}

	/**
	 * 自动加载更多
	 * */
	@Override
	public void onLoadMore() {
		// Uses the number of loaded items as the next offset. With 40 loaded, the request asks for
		// items from 40 on.
		this.offset = experiences.size();
		new Thread(refreshTask).start();
	}

	/**
	 * Ends both indicators, since a refresh or a load-more may be running.
	 */
	final void stopRefreshing() {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();
	}



}
