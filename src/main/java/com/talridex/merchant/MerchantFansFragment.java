/*
 * Lists the merchant's followers with a group filter spinner in the title bar, reached through a
 * static getInstance. fetchFansData starts FansFetchThread, while loadData and onLoadMore run
 * fansTask on new threads. handleGroupData and handleFansData turn replies into state and report
 * outcomes to handler as message codes. loadMode, set before each request, tells handleFansData
 * whether to replace the list or keep an extra page. groupNames, groupMap and spinnerData are
 * built together, and a null groupNames means groups are not yet loaded.
 */
package com.talridex.merchant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentSupportListView;
import com.talridex.adapter.MerchantFansAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKReturnFansGroupData;
import com.talridex.entity.WKReturnFansGroupData.FansGroup;
import com.talridex.entity.WKReturnFansListData;
import com.talridex.entity.WKReturnFansListData.FansList;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyCreateFansGroupDialog;
import com.talridex.widget.MySpinnerView;
import com.talridex.widget.MySpinnerView.SpinnerData;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家 关注我的 Fragment
 */
public class MerchantFansFragment extends FragmentSupportListView implements View.OnClickListener, 
	OnLoadMoreListener, OnRefreshListener {
	
	/**
	 * fansList is what the adapter shows and is replaced on each full load. moreFans holds only
	 * the page returned by the latest load-more request.
	 */
	List<FansList> fansList;
	List<FansList> moreFans;
	MerchantFansAdapter adapter;
	MySpinnerView groupSpinner;
	
	int screenWidth;
	int merchantId;
	/**
	 * These three are rebuilt together in handleGroupData. groupNames staying null means groups
	 * were never loaded, which showCreateGroupDialog and onClick treat as a cue to fetch instead.
	 */
	List<String> groupNames;
	List<SpinnerData> spinnerData;
	Map<String, FansGroup> groupMap;
	
	// load mode 0 - refresh, 1 - load more
	int loadMode = 0;
	/**
	 * -1 matches the id given to the synthetic all-fans group. updateReminder treats any id above
	 * 0 as a real group.
	 */
	int selectedGroupId = -1;
	
	/**
	 * This must equal the name given to the synthetic group in handleGroupData, because
	 * updateSpinner looks the group up in groupMap by this label.
	 */
	String allFansLabel = "全部粉丝";
	
	boolean isLoading = false;
	
	/**
	 * Holds the static single instance. release clears it so the next getInstance builds a fresh
	 * fragment.
	 */
	private static MerchantFansFragment instance;
	public static MerchantFansFragment getInstance() {
		if (instance == null)
			instance = new MerchantFansFragment();
		
		return instance;
	}
	/**
	 * Queues removal of the instance in a fade transaction and drops the static reference.
	 */
	public void release(FragmentActivity context) {
        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        trans.remove(instance);
        instance = null;
	}

	private int totalFans;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Marks tab index 3 as selected in the main fragment each time the activity is created.
		MerchantMainFragment.getInstance().setSelectedTab(3);
		
		// fansList is null only before the first setup, so the view wiring and first fetch happen
		// once per instance.
		if (fansList == null) {
			fansList = new ArrayList<FansList>();
			initView2();
		}
	}

	private void initView2() {
		context = getActivity();
			
		screenWidth = CommonUtils.getScreenSize(context)[0];
		
		titleBarView.setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		groupSpinner = titleBarView.getSpinner();
		groupSpinner.setVisibility(View.VISIBLE);
		
		// A merchant id already set on the instance is kept. A value of 0 means unset and falls
		// back to the logged-in user's merchant.
		if (merchantId == 0) {
			merchantId = LoginSuccessInfo.getInstance(context).getMerchantId();
		}
		
		setupList();
		
		setBackupFragment(view, MerchantMainFragment.getInstance(), null);
		
		reminderLayout.setOnClickListener(new FansReminderClickListener(this));
	}
	
	/**
	 * setup fans list
	 */
	private void setupList() {		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		adapter = new MerchantFansAdapter(context, listView, fansList, handler);
		listView.setAdapter(adapter);
		
		groupSpinner.setOnClickListener(this);
		
		// get fans data from server
		if (CommonUtils.isNetworkAvailable(context)) {
			dialog = DialogUtil.showLoading(context, dialog);
			fetchFansData(true);
		} else {
			DialogUtil.showToast(context, "网络连接不可用");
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

	/**
	 * get fans data from server
	 */
	public void fetchFansData(boolean fetchGroup) {
		// Each call starts a new FansFetchThread. The flag says whether groups should be fetched
		// too.
		new FansFetchThread(this, fetchGroup).start();
	}
	
	/**
	 * load data
	 */
	Runnable fansTask = new FansLoadRunnable(this);

	Handler handler = new FansFragmentHandler(this);
	/**
	 * load data
	 */
	public void loadData() {
		// The reminder is hidden through runOnUiThread so loadData can be called from any thread.
		// With no context, that step is skipped.
		if (context != null)
			((FragmentActivity) context).runOnUiThread(new FansReminderHideRunnable(this));

		// Mode 0 makes handleFansData replace fansList rather than treat the result as an extra
		// page.
		loadMode = 0;
		new Thread(fansTask).start();
	}

	
	/**
	 * judge load more is possible
	 */
	final void updateCanLoadMore(List<FansList> list) {
		// Pages hold up to 20 items. A short page, such as 15 items, means the end was reached, so
		// the footer is hidden; 20 or more keeps load more on. A null list leaves the current
		// setting unchanged.
		if (list == null) {
			return;
		} else if (list.size() == 0 || list.size() < 20) {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		} else {
			listView.setCanLoadMore(true);
		}
	}
	
	public void refreshReminder(List<FansList> list) {
		if (list == null) 
			updateReminder(1);
		else 
			updateReminder(2);
	}
	
	/**
	 * refresh reminder
	 */
	void updateReminder(int i) {
		// State 1 is the load-failure look (tap to load). Any other value shows the empty look,
		// worded for a single group when selectedGroupId is positive. Visibility depends only on
		// whether fansList is empty, so a failure with cached fans keeps the reminder hidden.
		if (i == 1) {
			reminderIcon.setImageResource(R.drawable.empty_nonetwork);
			reminderTitle.setText(context.getString(R.string.reminder_click_load));
		} else {
			reminderIcon.setImageResource(R.drawable.empty_fans);
			
			if (selectedGroupId > 0) {
				reminderTitle.setText("该分组暂无粉丝");
			} else {
				reminderTitle.setText("暂时还没有用户关注你");
			}
		}

		if (fansList == null 
				|| fansList.size() == 0) {
			reminderLayout.setVisibility(View.VISIBLE);
		} else {
			reminderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * handle group data
	 */
	final void handleGroupData(WKReturnFansGroupData data, boolean update) {
		// Message 4 reports failure to the handler. arg1 is set to 1 only when the server answered
		// with a non-success status.
		Message msg = new Message();
		msg.what = 4;
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {	
				groupNames = new ArrayList<String>();		
				groupMap = new HashMap<String, FansGroup>();
				
				spinnerData = new ArrayList<SpinnerData>();
				
				totalFans = 0;
				if (data.getList() != null) {				
					for (FansGroup group : data.getList()) {
						// Groups with no fans are deleted on the server and left out of every
						// list. For example, A(3), B(0) and C(5) deletes B and yields the names A
						// and C plus the all-fans entry with count 8.
						if (group.getFansCount() == 0) {
							RequestApi.deleteGroup(context, 
									LoginSuccessInfo.getInstance(context).getUserId(), merchantId, group.getGroupId());
						} else {
							groupNames.add(group.getName());
							groupMap.put(group.getName(), group);
							totalFans += group.getFansCount();	
							
							SpinnerData sd = new SpinnerData(
									group.getName() + "(" + group.getFansCount() + ")", group.getName());
							spinnerData.add(sd);
						}						
					}	

					// "全部粉丝"
					FansGroup group = new FansGroup();
					group.setFansCount(totalFans);
					group.setGroupId(-1);
					group.setName("全部粉丝");
					
					groupNames.add(group.getName());
					groupMap.put(group.getName(), group);
					
					SpinnerData sd = new SpinnerData(
							group.getName() + "(" + group.getFansCount() + ")", group.getName());
					spinnerData.add(sd);

					// Message 3 tells the handler the group data is ready. The fan list is
					// reloaded here only when update is true.
					handler.sendEmptyMessage(3);
					
					if (update)
						loadData();
				} else {
					handler.sendMessage(msg);
				}				
			} else {
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		} else {
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * handle fans data
	 */
	void handleFansData(WKReturnFansListData data) {
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				// In mode 0 a non-null list replaces fansList, and message 21 is sent either way.
				// Mode 1 stores the page in moreFans and sends 20. Any failure sends 28 with an
				// error text in obj.
				if (loadMode == 0) {
					if (data.getList() != null) {
						fansList = data.getList();
					}
					
					handler.sendEmptyMessage(21);
				} else {
					moreFans = data.getList();
					
					handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context, data.getStatusInfo());				
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);				
			handler.sendMessage(msg);
		}
	}

	/**
	 * show create fans group dialog
	 */
	void showCreateGroupDialog(final FansList fans) {
		// Until groups are loaded the dialog has nothing to list, so a group fetch starts instead
		// and the user must open the dialog again.
		if (groupNames == null) {
			// fetch group data
			dialog = DialogUtil.showLoading(context, dialog);
			fetchFansData(true);
		} else {
			// The header row is the new-group entry, shown with the plus icon and with its
			// checkbox hidden.
			View headerView = LayoutInflater.from(context).inflate(R.layout.my_common_dialog_listview_item, null);
			ImageView plusImageView = (ImageView) headerView
				.findViewById(R.id.headerPlusImageView);
			TextView plusTextView = (TextView) headerView
				.findViewById(R.id.itemText);
			CheckBox hiddenCheckBox = (CheckBox) headerView
					.findViewById(R.id.headerVisibleCheckBox);
			plusImageView.setVisibility(View.VISIBLE);
			plusTextView.setText("新建分组");
			hiddenCheckBox.setVisibility(View.GONE);
			
			MyCreateFansGroupDialog dialog = new MyCreateFansGroupDialog(context);
			dialog.setTitle("选择分组", 
					-7829368, 3);
			dialog.addHeaderView(headerView);
			dialog.setItems(groupNames);
			dialog.setConfirmText("确定");
			dialog.setDismissOnConfirm(true);
			dialog.setCancelOnBack(true);
			// FansGroupSelectListener keeps the fan entry the dialog was opened for.
			dialog.show(context, new FansGroupSelectListener(this, fans));
		}
	}
	
	/**
	 * update group spinner
	 */
	final void updateSpinner() {
		// Two names means one real group plus the all-fans entry, and then the spinner gets no
		// selection callback. Both branches read the count from groupMap, so this must run after
		// handleGroupData has built it.
		if (groupNames.size() == 2) {
			groupSpinner.setText(allFansLabel + "(" + groupMap.get(allFansLabel).getFansCount() + ")");
			groupSpinner.setData(null, spinnerData);
		} else {
			groupSpinner.setText(allFansLabel + "(" + groupMap.get(allFansLabel).getFansCount() + ")");		
			groupSpinner.setData(new FansSpinnerCallback(this), spinnerData);
		}			
	}

	/* refresh while pulling down */
	@Override
	public void onRefresh() {
		// A pull-down refresh fetches groups as well as fans through fetchFansData(true).
		reminderLayout.setVisibility(View.GONE);
		loadMode = 0;
		fetchFansData(true);
	}
	
	/* load more while scrolling to the end */
	@Override
	public void onLoadMore() {
		// Mode 1 is set before the task starts, because handleFansData reads it when the result
		// arrives.
		loadMode = 1;
		new Thread(fansTask).start();
	}

	final void finishLoading() {
		// Both are ended because either a refresh or a load more may be in progress.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_spinner_button:
			// When no groups are loaded, the spinner button fetches them first (if a network is
			// available) rather than opening an empty popup.
			if (groupNames == null) {
				if (CommonUtils.isNetworkAvailable(context)) {
					dialog = DialogUtil.showLoading(context, dialog);
					fetchFansData(true);
				} else {
					DialogUtil.showToast(context, "网络连接不可用");
				}				
			} else {				
				groupSpinner.showPopup();
			}
			break;
		default:
			break;
		}
	}
}
