/*
 * Shows the departments and employees of one department as a single list of OrganizationItem rows
 * (type 0 for a department, 1 for an employee). Pull-to-refresh sets the paging flags from
 * permissions 1101 and 1105 and starts loadTask with loadMode 0; load-more starts it with loadMode
 * 1. handleData turns the fetched pages into resultItems, keeps running counts, and clears a
 * has-more flag when that kind comes back short. updateLoadMoreState then turns those flags into
 * the list's footer state. A "more" title action opens a popup with new-department and
 * new-employee entries. One shared instance is handed out by getInstance.
 */
package com.talridex.merchant;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentSupportListView;
import com.talridex.adapter.MerchantOrganizationAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.entity.WkReturnEmployeeListData;
import com.talridex.entity.WkReturnEmployeeListData.Employee;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MerchantOrganizationFragment extends FragmentSupportListView implements OnLoadMoreListener, OnRefreshListener {
	
	int pageCount;
	/**
	 * A page shorter than this means that kind has no more rows. For example, 30 departments keep
	 * hasMoreDepts, while 12 clear it.
	 */
	final private int pageSize = 30;
	private final int modeRefresh = 1;
	
	/**
	 * items backs the adapter and is created once in onActivityCreated. resultItems is a scratch
	 * list that handleData clears and refills on each load; it is the only one of the two
	 * initialised here.
	 */
	List<OrganizationItem> items, resultItems = new ArrayList<OrganizationItem>();
	MerchantOrganizationAdapter adapter;
	
	Dialog popupDialog;
	
	Dept mainDept;
	
	/**
	 * loadMode 0 is a refresh, where the counts are reset; 1 appends, where the counts accumulate.
	 * deptCount and employeeCount total the rows received so far.
	 */
	int loadMode = 0, deptCount = 0, employeeCount = 0;
	boolean hasMoreDepts = false, hasMoreEmployees = false;
	
	int reminderType = 0;
	
	Handler handler;
	Runnable loadTask, deleteTask;
	
	/**
	 * refreshReceiver is assigned here, so it already exists when registerRefreshReceiver passes
	 * it to registerReceiver.
	 */
	public MerchantOrganizationFragment() {
		this.handler = new OrganizationHandler(this);
		this.loadTask = new OrganizationLoadTask(this);
		this.deleteTask = new OrganizationDeleteTask(this);
		this.refreshReceiver = new OrganizationRefreshReceiver(this);
	}
	
	private static MerchantOrganizationFragment instance = null;
	
	/**
	 * Lazily creates one shared fragment. removeInstance sets the field back to null, so the next
	 * call builds a new fragment.
	 */
	public static MerchantOrganizationFragment getInstance() {
		if(MerchantOrganizationFragment.instance == null) {
			MerchantOrganizationFragment.instance = new MerchantOrganizationFragment();
		}
		return MerchantOrganizationFragment.instance;
	}
	
	public void removeInstance(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.remove(MerchantOrganizationFragment.instance);
		MerchantOrganizationFragment.instance = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MerchantMainFragment.getInstance().setSelectedTab(2);
		// items is null only the first time this instance is created, so the views, adapter and
		// receiver are set up once; re-attaching the same instance skips this block.
		if (items == null) {
			items = new ArrayList<OrganizationItem>();
			initViews();
			registerRefreshReceiver();
		}
	}
	
	private void initViews() {
		context = getActivity();
		// initViews reads mainDept's name right away, so it is taken from MerchantMainFragment
		// when not already set.
		if(mainDept == null) {
			mainDept = MerchantMainFragment.getInstance().getDeptInfo();
		}
		titleBarView.setTitleText(mainDept.getName());
		titleBarView.setTopRightText(context.getString(R.string.title_merchant_more));
		titleBarView.setTopRightTextOnclickListener(new OrganizationClickListener(this));
		if (items.size() == 0) {
			adapter = new MerchantOrganizationAdapter(context, items, handler, mainDept);
	        listView.setOnRefreshListener(this);
	        listView.setOnLoadListener(this);
			listView.setAdapter(adapter);

			updateLoadMoreState();
			// Shows the loading dialog, then asks the list to refresh in the background through
			// stopLoading.
			dialog = DialogUtil.showProgressDialog(context, dialog, context.getString(R.string.txt_merchant_data_loading));
			stopLoading();
			listView.setSelection(0);
		} 
		setBackupFragment(this.view, MerchantMainFragment.getInstance(), null);
		this.reminderLayout.setOnClickListener(new OrganizationReminderClickListener(this));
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
		if(mainDept == null) {
			mainDept = MerchantMainFragment.getInstance().getDeptInfo();
		}

		// When the login record has user id 0 and an empty xmpp password, the container is
		// switched back to MerchantMainFragment. getActivity can be null here, so the stored
		// context is tried as a fallback.
		if(this.context != null && LoginSuccessInfo.getInstance(this.context).getUserId() == 0
				&& StringUtil.isEmpty(LoginSuccessInfo.getInstance(this.context).getXmpp_pwd())) {
			
			FragmentActivity activity = this.getActivity();
			if(activity == null) {
				activity = (FragmentActivity) this.context;
			}
			if(activity != null) {
				activity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.merchant_fragment_container, MerchantMainFragment.getInstance()).commit();
			}
		}
	}
	
	public void stopLoading() {
		this.listView.refreshInBackground();
	}
	
	final void updateLoadMoreState() {
		// The footer is hidden only when both kinds are exhausted; while either one has more rows,
		// load-more stays enabled.
		if(!this.hasMoreDepts && !this.hasMoreEmployees){
			this.listView.setCanLoadMore(false);
			this.listView.hideFooter();
		}else{
			this.listView.setCanLoadMore(true);
		}
	}
	
	// 显示无数据或者数据获取失败的情况，type 1表示无数据，2表数据加载失败
	public void onListLoaded(List<OrganizationItem> items) {
		// A null list selects type 1 (no data); a non-null list selects type 2 (load failure).
		if (items == null) {
			updateReminder(1);
		} else {
			updateReminder(2);
		}
	}
	
	void updateReminder(int type) {
		// Type -1 shows the loading state. Type 1 shows the no-content state and disables
		// load-more. Any other value shows the failure text, with a clickable span on characters 1
		// to 4 (flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE); LinkMovementMethod makes the span respond to
		// taps.
		if(type == -1) {
			this.reminderIcon.setImageResource(R.drawable.normal_pic_loading);
			this.reminderTitle.setText(context.getString(R.string.txt_merchant_data_loading));
		}else if(type == 1){
			this.reminderIcon.setImageResource(R.drawable.reminder_no_content);
			this.reminderTitle.setText(context.getString(R.string.ac_no_album));
			this.listView.setCanLoadMore(false);
			this.listView.hideFooter();
		}else{
			SpannableString str = new SpannableString(context.getString(R.string.txt_merchant_data_load_fail));
			str.setSpan(new OrganizationLinkSpan(this), 1, 5, 33);
			this.reminderIcon.setImageResource(R.drawable.no_friend_data);
			this.reminderTitle.setText(str);
			this.reminderTitle.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// Whatever the type, the reminder is visible only while items is empty.
		if(this.items == null || this.items.size() == 0) {
			this.reminderLayout.setVisibility(View.VISIBLE);
		}else {
			this.reminderLayout.setVisibility(View.GONE);
		}
	}
	
	
	// 显示“更多”菜单
	final void showMoreMenu(){
		// The dialog is created once and reused. A tap while it is showing dismisses it; otherwise
		// the popup content is inflated fresh each time.
		if(popupDialog == null){
			popupDialog = new Dialog(context, R.style.Popup_dialog);
		}
		if(popupDialog.isShowing()){
			popupDialog.dismiss();
		}else{
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.popup_merchant_organization, null);
			TextView departmentText = ((TextView)view.findViewById(R.id.txt_merchant_popup1));
			departmentText.setText(getString(R.string.txt_merchant_new_dept));
			departmentText.setOnClickListener(new OrganizationNewDeptClickListener(this));
			
			TextView employeeText = ((TextView)view.findViewById(R.id.txt_merchant_popup2));
			employeeText.setText(getString(R.string.txt_merchant_new_employee));
			employeeText.setOnClickListener(new OrganizationNewEmployeeClickListener(this));
			
			popupDialog.setContentView(view);
			popupDialog.show();
		}
	}
	
	
	final void handleData(WkReturnDeptListData deptItems, WkReturnEmployeeListData employeeItems){
		// Cleared first, so resultItems holds only the rows from this call.
		this.resultItems.clear();
		// Both branches convert rows the same way and differ only in how the counts move. For
		// example, a refresh returning 30 departments and 5 employees sets deptCount 30 and
		// employeeCount 5, and clears hasMoreEmployees. A following load-more returning 10
		// departments raises deptCount to 40 and clears hasMoreDepts.
		if(loadMode == 0) {
			this.deptCount = 0;
			this.employeeCount = 0;
			if (deptItems != null && deptItems.getList() != null) {
				this.deptCount = deptItems.getList().size();
				Iterator<Dept> iterator = deptItems.getList()
						.iterator();
				while (iterator.hasNext()) {
					Dept item = iterator.next();
					OrganizationItem orgItem = new OrganizationItem(
							0,
							item.getDeptId(), item.getName(),
							item.getImageUrl(), item.getCreateTime(),
							item.getAuthList(), 0, null, null, null);
					this.resultItems.add(orgItem);
				}
			}
			
			if (employeeItems != null && employeeItems.getList() != null) {
				this.employeeCount = employeeItems.getList().size();
				Iterator<Employee> iterator = employeeItems.getList()
						.iterator();
				while (iterator.hasNext()) {
					Employee item = iterator.next();
					OrganizationItem orgItem = new OrganizationItem(
							1,
							item.getEmployeeId(), item.getName(),
							item.getHeadImage(), item.getCreateTime(),
							item.getAuthList(), item.getUserId(),
							item.getPhone(), item.getNickname(),
							item.getDuty());
					this.resultItems.add(orgItem);
				}
			}
			
			// The flags are only ever cleared in this method; onRefresh is the only place that
			// sets them back to true.
			if(deptItems == null || deptItems.getList() == null || deptItems.getList().size() < this.pageSize){
				this.hasMoreDepts = false;
			}
			
			if(employeeItems == null || employeeItems.getList() == null || employeeItems.getList().size() < this.pageSize){
				this.hasMoreEmployees = false;
			}
			
		}else{
			if (deptItems != null && deptItems.getList() != null) {
				this.deptCount += deptItems.getList().size();
				Iterator<Dept> iterator = deptItems.getList()
						.iterator();
				while (iterator.hasNext()) {
					Dept item = iterator.next();
					OrganizationItem orgItem = new OrganizationItem(
							0,
							item.getDeptId(), item.getName(),
							item.getImageUrl(), item.getCreateTime(),
							item.getAuthList(), 0, null, null, null);
					this.resultItems.add(orgItem);
				}
			}
			
			if (employeeItems != null && employeeItems.getList() != null) {
				this.employeeCount += employeeItems.getList().size();
				Iterator<Employee> iterator = employeeItems.getList()
						.iterator();
				while (iterator.hasNext()) {
					Employee item = iterator.next();
					OrganizationItem orgItem = new OrganizationItem(
							1,
							item.getEmployeeId(), item.getName(),
							item.getHeadImage(), item.getCreateTime(),
							item.getAuthList(), item.getUserId(),
							item.getPhone(), item.getNickname(),
							item.getDuty());
					this.resultItems.add(orgItem);
				}
			}
			
			if(deptItems == null || deptItems.getList() == null || deptItems.getList().size() < this.pageSize){
				this.hasMoreDepts = false;
			}
			
			if(employeeItems == null || employeeItems.getList() == null || employeeItems.getList().size() < this.pageSize){
				this.hasMoreEmployees = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Without permission 1101 (departments) or 1105 (employees), that kind starts with no
		// paging at all.
		if(LoginSuccessInfo.getInstance(this.context).isHaveAuth(this.context, 1101))
			this.hasMoreDepts = true;
		else
			this.hasMoreDepts = false;
		if(LoginSuccessInfo.getInstance(this.context).isHaveAuth(this.context, 1105))
			this.hasMoreEmployees = true;
		else
			this.hasMoreEmployees = false;
		this.loadMode = 0;
		new Thread(this.loadTask).start();
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the current flags and counts and starts loadTask on a fresh thread each
		// time.
		this.loadMode = 1;
		new Thread(this.loadTask).start();
	}
	
	final void stopRefreshAndLoad(){
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
	
	private BroadcastReceiver refreshReceiver;
	/**
	 * The receiver listens for "refresh_new_item" and "refresh_old_item_auth" and is registered on
	 * the hosting activity's context.
	 */
	public void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter("refresh_new_item");
		intentFilter.addAction("refresh_old_item_auth");
		context.registerReceiver(refreshReceiver, intentFilter);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
