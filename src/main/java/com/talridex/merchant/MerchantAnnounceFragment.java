/*
 * Lists the merchant's announcements in a list with pull-to-refresh and load-more, kept as one
 * shared static instance. On the first activity creation with an empty list, it sets up the title
 * bar, adapter and listeners and starts a refresh. Refresh and load-more both run the same loader
 * runnable on a new thread. They differ only in offset: 0 for a refresh, the current item count
 * for the next page. The loader, the delete task and the handler are constructed with this
 * fragment. finishLoading, updateReminder and updateLoadMore update the list state afterward.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentSupportListView;
import com.talridex.adapter.MerchantAnnounceAdapter;
import com.talridex.entity.WkReturnNotifyListData;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MerchantAnnounceFragment extends FragmentSupportListView implements OnLoadMoreListener, OnRefreshListener {
	protected int offset = 0;
	List<WkReturnNotifyListData.NotifyList> notifies = new ArrayList<WkReturnNotifyListData.NotifyList>();
	List<WkReturnNotifyListData.NotifyList> pendingNotifies;
	MerchantAnnounceAdapter adapter;
	Handler handler = new AnnounceFragmentHandler(this);
	int pageNum ;

	/**
	 * Lazily creates the shared fragment; the same object is returned until removeFragment clears
	 * the static field.
	 */
	public static MerchantAnnounceFragment getInstance() {
		if (instance == null) {
			instance = new MerchantAnnounceFragment();
		}
		return instance;
	}
	public void removeFragment(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(instance);
		// Clearing the static means the next getInstance call builds a fresh fragment with an
		// empty list.
		instance = null;
	}
	private static MerchantAnnounceFragment instance;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		// Marks tab 6 as selected in the main fragment each time the activity is created.
		MerchantMainFragment.getInstance().setSelectedTab(6);
		// Setup runs only while the list is empty, so a fragment that already holds data keeps its
		// existing views.
		if (notifies == null || notifies.size() == 0) {
			setupViews();
		} 
	}

	private void setupViews() {
		titleBarView.setTitleText("公告信息");
		titleBarView.setBtnRight(R.drawable.title_menu_add_bg);
		titleBarView.setBtnRightOnclickListener(new AnnounceAddClickListener(this));
		if (notifies.size() == 0) {
			listView.setOnRefreshListener(this);
			listView.setOnLoadListener(this);
			// The adapter wraps the same notifies list object, so later changes to that list are
			// what it displays.
			adapter = new MerchantAnnounceAdapter(context, handler, notifies, 0, null);
			listView.setAdapter(adapter);
			updateLoadMore(notifies);
			// With no data, starts a background refresh and shows the empty-state reminder.
			if(notifies == null || notifies.size() == 0){
				resetList();
				updateReminder(-1);
			}
			setBackupFragment(view, MerchantMainFragment.getInstance(), null);
		} 
		reminderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetList();
				onRefresh();
			}
		});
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

	public void resetList() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}
	@Override
	public void onLoadMore() {
		// Paging continues from the loaded count; with 20 items loaded, the next request starts at
		// offset 20.
		offset = notifies.size();
		new Thread(loadMoreTask).start();
	}
	@Override
	public void onRefresh() {
		offset = 0;
		new Thread(loadMoreTask).start();
	}
	/**
	 * Status -1 shows the empty text, 1 shows the retry hint, and any other value also removes
	 * list dividers; the reminder itself is visible only while the list is empty.
	 */
	void updateReminder(int status) {
		if (status == -1) {
			reminderIcon.setImageResource(R.drawable.view_list_none_ic);
			reminderTitle.setText("暂无相关公告");
		} else if (status == 1) {
			reminderIcon.setImageResource(R.drawable.view_list_error_ic);
			reminderTitle.setText(context.getString(R.string.pull_down_to_retry));
		} else {
			listView.setDivider(null);
			reminderIcon.setImageResource(R.drawable.view_list_none_ic);
			reminderTitle.setText("暂无相关公告");
		}
		if (notifies == null || notifies.size() == 0) {// 只有当没有数据的时候显示
			reminderLayout.setVisibility(View.VISIBLE);
		} else
			reminderLayout.setVisibility(View.GONE);
	}

	void updateLoadMore(List<WkReturnNotifyListData.NotifyList> notifies) {
		if (notifies == null)
			return;
		if (notifies.size() == 0) {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		} else if (notifies.size() >= 20) {
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		}
	}

	Runnable loadMoreTask = new AnnounceListLoader(this);
	Runnable deleteTask = new AnnounceDeleteTask(this);

	/**
	 * Ends both the refresh and the load-more indicators, since one loader serves both actions.
	 */
	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
}
