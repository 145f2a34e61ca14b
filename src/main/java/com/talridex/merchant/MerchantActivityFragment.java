/*
 * List screen of merchant activities on FragmentSupportListView. Pull-to-refresh and load-more
 * both start the same loadTask, with the static loadType telling it which. Results come back
 * through MerchantActivityHandler; finishLoading, updateReminder and updateLoadMoreState are the
 * hooks for the list state afterwards. One shared instance from getInstance lets other screens
 * call onRefresh.
 */
package com.talridex.merchant;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentSupportListView;
import com.talridex.adapter.MerchantActivityListAdapter;
import com.talridex.entity.WkReturnPartyListData;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家活动列表（下拉刷新、加载更多、长按删除），进程内单例，release 时清除
 */
public class MerchantActivityFragment extends FragmentSupportListView implements OnLoadMoreListener, OnRefreshListener {
	/** 0 = 刷新，1 = 加载更多（PartyListLoadTask 读取） */
	static int loadType = 0;
	/**
	 * The adapter is built on this same list object, so changes here are what it shows.
	 */
	List<WkReturnPartyListData.Party> partyList = new ArrayList<WkReturnPartyListData.Party>();
	List<WkReturnPartyListData.Party> cachedParties;
	MerchantActivityListAdapter adapter;
	/** 删除时为被删除项的下标 */
	int deleteIndex;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Handler handler = new MerchantActivityHandler(this);
	Runnable loadTask = new PartyListLoadTask(this);
	Runnable deleteTask = new DeletePartyTask(this);

	/**
	 * Shared instance; after release the next getInstance builds a fresh fragment with empty
	 * lists.
	 */
	private static MerchantActivityFragment instance;

	public static MerchantActivityFragment getInstance() {
		if (instance == null) {
			instance = new MerchantActivityFragment();
		}
		return instance;
	}

	public void release(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(instance);
		// From here on, callers get a new fragment whose adapter is null until setupViews, so
		// their onRefresh calls do nothing.
		instance = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		prefs = PreferenceUtil.getPreferences(context);
		prefsEditor = prefs.edit();
		// Marks tab 1 on the main fragment each time this fragment's activity is created.
		MerchantMainFragment.getInstance().setSelectedTab(1);
		// setupViews runs only with an empty list; a reused instance that still holds items skips
		// it.
		if (partyList.size() == 0) {
			setupViews();
		}
	}

	private void setupViews() {
		titleBarView.setTitleText("商家活动");
		titleBarView.setBtnRight(R.drawable.title_menu_add_bg);
		titleBarView.setBtnRightOnclickListener(new MerchantCreateClickListener(this));
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// The adapter receives partyList itself, not a copy, and the handler, so it can send
		// messages to it.
		adapter = new MerchantActivityListAdapter(context, partyList, handler);
		listView.setAdapter(adapter);
		// -1 shows the loading text before the first result arrives.
		updateReminder(-1);
		setBackupFragment(view, MerchantMainFragment.getInstance(), null);
		reminderLayout.setOnClickListener(new PartyReminderClickListener(this));
		// Starts the first load right after setup.
		scrollToTop();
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

	/** 回到顶部并刷新 */
	void scrollToTop() {
		listView.setSelection(0);
		listView.refreshInBackground();
	}

	@Override
	public void onRefresh() {
		// 其他界面（发布、修改、详情）会调用刷新；列表尚未显示时不加载，显示时自会加载
		if (adapter == null) {
			return;
		}
		// loadType is static and written just before the thread starts; a refresh and a load-more
		// started together share it.
		loadType = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		// 1 tells the shared loadTask to append instead of replacing the list.
		loadType = 1;
		new Thread(loadTask).start();
	}

	/**
	 * Ends both indicators whichever kind of load ran; a null listView means the view is gone.
	 */
	final void finishLoading() {
		if (listView != null) {
			listView.onRefreshComplete();
			listView.onLoadComplete();
		}
	}

	/** -1 加载中，1 失败可点击刷新，其他为暂无活动 */
	void updateReminder(int status) {
		if (reminderLayout == null) {
			return;
		}
		if (status == -1) {
			reminderIcon.setImageResource(R.drawable.view_list_none_ic);
			reminderTitle.setText("正在加载...");
		} else if (status == 1) {
			reminderIcon.setImageResource(R.drawable.view_list_error_ic);
			reminderTitle.setText(context.getString(R.string.reminder_refresh_enable));
		} else {
			reminderIcon.setImageResource(R.drawable.view_list_none_ic);
			reminderTitle.setText("暂无相关活动");
		}
		// Visibility depends only on the list size: with items shown, the reminder stays hidden
		// even after a failed load.
		if (partyList.size() == 0) {
			reminderLayout.setVisibility(View.VISIBLE);
		} else {
			reminderLayout.setVisibility(View.GONE);
		}
	}

	void updateLoadMoreState(List<WkReturnPartyListData.Party> parties) {
		if (parties == null) {
			return;
		}
		// A batch of 20 or more enables load-more; 19 or fewer ends paging and hides the footer. A
		// null batch leaves the state as it was.
		if (parties.size() >= 20) {
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		}
	}
}
