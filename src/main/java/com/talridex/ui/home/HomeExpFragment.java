/*
 * Shows the home list of experiences, filled first from a preloaded list or the local cache and
 * then from the server. Refresh, load-more and the Enter key set startNum to 0 or to the current
 * list size and start loadTask on a new thread. handleResponse turns a server reply into message
 * 20, 21 or 24 for handler, keeping loadedList for the newest page and cachedList for all pages
 * since the last first-page reply. The fragment is a static singleton that also builds the JSON
 * bodies for list, delete and share requests, starts collect and uncollect threads, and listens
 * for four broadcast actions between onActivityCreated and onDestroy.
 */
package com.talridex.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentSupportListView;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.HomeExpAdapter;
import com.talridex.api.WkApi;
import com.talridex.data.HomeCache;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnExperienceData;
import com.talridex.entity.WkSubmitDeleteExperienceInfo;
import com.talridex.entity.WkSubmitExperienceListInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeExpFragment extends FragmentSupportListView implements
		View.OnKeyListener, OnLoadMoreListener, OnRefreshListener {

	/**
	 * The list the adapter shows; it may be the same object as preloadedList or the cache list,
	 * and onLoadMore uses its size as the next offset.
	 */
	List<ExperienceListData> experienceList = new ArrayList<ExperienceListData>();
	/**
	 * Every page received since the last reply with startNum 0, which clears it.
	 */
	private List<ExperienceListData> cachedList = new ArrayList<ExperienceListData>();

	boolean firstLoad = true;
	/**
	 * Page from the latest successful reply; null after a failed one.
	 */
	List<ExperienceListData> loadedList;
	/**
	 * Static, and set only when getInstance creates the fragment.
	 */
	private static List<ExperienceListData> preloadedList;

	/**
	 * Index into experienceList read by buildDeleteRequestJson; it must hold a valid position
	 * before that call.
	 */
	int deleteIndex;
	public static HomeExpFragment instance;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	HomeExpAdapter adapter;
	ShareDialog footerHolder;
	int pendingIndex;

	// 网络数据解析线程
	Runnable loadTask = new ExperienceLoadTask(this);

	Handler handler = new ExperienceHandler(this);

	/**
	 * Returns the static singleton; experiences is stored only on the call that creates it, and
	 * later arguments, null included, are ignored.
	 */
	public static HomeExpFragment getInstance(
			List<ExperienceListData> experiences) {
		if (instance == null) {
			instance = new HomeExpFragment();
			preloadedList = experiences;
		}
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefs = PreferenceUtil.getPreferences(context);
		prefsEditor = PreferenceUtil.getEditor(context);
		// 初始化控件
		titleBarView.setVisibility(View.GONE);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setCanLoadMore(false);
		listView.setMainHandler(handler);
		// The preloaded list is used only while experienceList is empty; otherwise, or when
		// preloadedList is null, the cache list replaces it, so experienceList is non-null after
		// either branch.
		if (preloadedList != null && experienceList.size() == 0) {
			experienceList = preloadedList;
		} else {
			loadExperiences();
		}

		// Built after experienceList is settled, since the adapter is given that list object.
		adapter = new HomeExpAdapter(context,
				HomeExpFragment.class.getSimpleName(), experienceList, handler,
				1);

		listView.setAdapter(adapter);

		// 加载更多按钮状态更新
		updateLoadMoreState(experienceList);
		// 注册广播
		registerRefreshReceiver();
		if (experienceList == null) {
			listView.refreshInBackground();
		}
		reminderLayout.setOnClickListener(new ReminderClickListener(this));

	}

	/**
	 * 读取本地缓存数据，没有缓存时使用空列表
	 */
	private void loadExperiences() {
		// The cache may return null, which becomes an empty list so later size() calls work.
		experienceList = HomeCache.getInstance(context).getExperienceList();
		if (experienceList == null) {
			experienceList = new ArrayList<ExperienceListData>();
		}
	}

	final void loadExperiencesAsync() {
		WkApplication.executorForDealData.submit(new HomeExpSaveTask(this));
	}

	/**
	 * 缓存最多前1000条体验
	 */
	public void saveExperiences() {
		// A null or empty list writes nothing and the cache keeps its previous contents. Example:
		// 1500 items save items 0 to 999 through a subList view of experienceList.
		if (experienceList != null && experienceList.size() > 0) {
			List<ExperienceListData> saveList = experienceList.size() <= 1000 ? experienceList
					: experienceList.subList(0, 1000);
			HomeCache.getInstance(context).saveExperienceList(saveList);
		}
	}

	final void updateLoadMoreState(List<ExperienceListData> experienceList) {
		if (experienceList != null) {
			// Load-more is on for 20 or more items and for exactly 5. Example: 12 items turn it
			// off and hide the footer, 5 or 20 turn it on, and a null list changes nothing.
			if (experienceList.size() < 20
					&& experienceList.size() != 5) {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			} else {
				listView.setCanLoadMore(true);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// An empty list, such as from an empty cache, triggers a refresh from the top when the
		// fragment starts.
		if (experienceList == null || experienceList.size() == 0) {
			refreshList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerRefreshReceiver, called from onActivityCreated.
		getActivity().unregisterReceiver(refreshReceiver);
	}

	public void refreshList() {
		listView.setSelection(0);
		listView.refreshInBackground();
	}

	public void onDataLoaded(List<ExperienceListData> experienceList) {
		// The parameter shadows the field: it chooses only the icon and text, while
		// updateEmptyState bases visibility on the field.
		if (experienceList == null) {
			updateEmptyState(1);
		} else {
			updateEmptyState(2);
		}
	}

	void updateEmptyState(int flag) {
		// Flag 1 shows the error image and hint; any other value shows the empty-list icon and
		// text.
		if (flag == 1) {
			reminderIcon.setImageResource(R.drawable.image_bg);
			reminderTitle.setText(context.getString(R.string.error_view_hint));
		} else {
			reminderIcon.setImageResource(R.drawable.icon);
			reminderTitle.setText("暂无相关体验");
		}
		// The reminder is shown whenever the displayed list is null or empty, whatever the flag.
		if (experienceList != null && experienceList.size() != 0) {
			reminderLayout.setVisibility(View.GONE);
		} else {
			reminderLayout.setVisibility(View.VISIBLE);
		}
	}

	void handleResponse(WkReturnExperienceData wkReturnExperienceData) {
		if (wkReturnExperienceData != null) {
			// Status code 1 is success; any other code, like a null reply, sends message 24
			// carrying the text from WkApi.getErrorMessage.
			if (WkApi.getStatusCode(wkReturnExperienceData.getStatusInfo()) == 1) {
				// startNum 0 means a first page, sending 21 and resetting cachedList to this page;
				// a later offset sends 20 and appends. Example: a refresh then one load-more
				// leaves both pages in cachedList.
				if (startNum == 0) {
					loadedList = wkReturnExperienceData.getList();
					handler.sendEmptyMessage(21);
					cachedList.clear();
					cachedList.addAll(loadedList);
				} else {
					loadedList = wkReturnExperienceData.getList();
					handler.sendEmptyMessage(20);
					cachedList.addAll(loadedList);
				}
			} else {
				loadedList = null;
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(
						context,
						wkReturnExperienceData == null ? null
								: wkReturnExperienceData.getStatusInfo());
				handler.sendMessage(msg);
			}
		} else {
			loadedList = null;
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(
					context,
					wkReturnExperienceData == null ? null
							: wkReturnExperienceData.getStatusInfo());
			handler.sendMessage(msg);
		}
	}

	/**
	 * 构建体验刷新PostJson
	 */
	final String buildListRequestJson() {
		// Asks for 20 items from offset startNum, the same page size updateLoadMoreState checks,
		// along with the device id and the user id.
		WkSubmitExperienceListInfo wkSubmitExperienceListInfo = new WkSubmitExperienceListInfo(
				null, startNum, 20, CommonUtils.getDeviceId(context),
				LoginSuccessInfo.getInstance(context).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(wkSubmitExperienceListInfo);
	}

	/**
	 * 关闭 LoadMoreListener
	 */
	final void finishLoading() {
		// Ends both the pull-to-refresh and the load-more states, whichever one is active.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * 构建删除体验PostJson
	 */
	final String buildDeleteRequestJson() {
		// Uses the item at deleteIndex; an index outside experienceList throws
		// IndexOutOfBoundsException.
		WkSubmitDeleteExperienceInfo wkSubmitDeleteExperienceInfo = new WkSubmitDeleteExperienceInfo(
				experienceList.get(deleteIndex).getExperienceId(), 1,
				LoginSuccessInfo.getInstance(context).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(wkSubmitDeleteExperienceInfo);
	}

	/**
	 * 执行收藏或点赞动作，未登录时跳转登录页
	 */
	final void onItemAction(int position, int type) {
		// A user id of 0 means not logged in, so the login screen opens and no request is made.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			Intent intent = new Intent(context, LoginUserActivity.class);
			context.startActivity(intent);
		} else {
			// An item with isCollect 1 is uncollected with no dialog and without type; otherwise
			// the submit dialog is shown and a collect thread receives type.
			if (experienceList.get(position).getIsCollect() == 1) {
				ExperienceUncollectThread thread = new ExperienceUncollectThread(
						this, position);
				thread.start();
			} else {
				if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {
					dialog = DialogUtil.showSubmitDialog(context, dialog);
					ExperienceCollectThread thread = new ExperienceCollectThread(
							this, position, type);
					thread.start();
				}
			}
		}
	}

	/**
	 * 构建分享PostJson
	 */
	final String buildShareJson(int position, int ShareType) {
		// Only the first image URL is used; with none, or an empty one, the video image URL is
		// taken unchanged.
		List<String> imageUrls = experienceList.get(position).getImageUrl();
		String imageUrl = "";
		if (imageUrls != null && imageUrls.size() > 0) {
			imageUrl = imageUrls.get(0);
		}
		if (StringUtil.isEmpty(imageUrl)) {
			imageUrl = experienceList.get(position).getVideoImageUrl();
		} else if (ShareType != 1) {
			imageUrl = ImageUtils.getSmallImagePath(imageUrl);
		}

		if (experienceList.get(position).getUrl() != null) {
			experienceList.get(position).getUrl();
		}

		WkSubmitShareCollectInfo wkSubmitShareCollectInfo = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(context).getUserInfoId(), 1,
				experienceList.get(position).getExperienceId(), imageUrl,
				experienceList.get(position).getUrl(), experienceList
						.get(position).getContent(), ShareType,
				experienceList.get(position).getUserName(), experienceList
						.get(position).getTitle(), experienceList
						.get(position).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(wkSubmitShareCollectInfo);
	}

	/**
	 * 
	 * 搜索框监听事件
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only Enter key-down reloads from offset 0; returning false leaves the event unconsumed
		// for other handlers.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			startNum = 0;

			new Thread(loadTask).start();
		}
		return false;
	}

	@Override
	public void onRefresh() {
		startNum = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		// Example: with 40 items shown, the next request starts at offset 40.
		startNum = experienceList.size();
		new Thread(loadTask).start();
	}

	Runnable hideTask = new ExperienceDeleteTask(this);

	private BroadcastReceiver refreshReceiver = new ExperienceReceiver(this);

	public void registerRefreshReceiver() {
		// 添加Action
		IntentFilter intentFilter = new IntentFilter();
		// refreshReceiver gets all four actions until onDestroy unregisters it.
		intentFilter.addAction("point_fx");
		intentFilter.addAction("refresh_AllPage");
		intentFilter
				.addAction("save_RecentlyUsed");
		intentFilter
				.addAction("login_to_refresh");
		context.registerReceiver(refreshReceiver, intentFilter);
	}

}
