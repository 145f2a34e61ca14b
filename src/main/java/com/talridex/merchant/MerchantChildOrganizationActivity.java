/*
 * Lists the sub-departments and employees of the department passed in as the "deptMain" extra. The
 * list supports pull-to-refresh, paged load-more, an empty-state header, and a menu for adding a
 * department or employee. onRefresh sets loadMode 0 and sets the two load-more flags from auth
 * codes 1101 and 1105; onLoadMore sets loadMode 1; both then run loadRunnable on a new thread.
 * handleListResult rebuilds loadedItems from the two returned lists, keeps running counts, and
 * clears a flag when its list comes back shorter than pageSize. A broadcast receiver is registered
 * in onCreate for two refresh actions and unregistered in onDestroy.
 */
package com.talridex.merchant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.MerchantOrganizationAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnEmployeeListData;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MerchantChildOrganizationActivity extends ActivityBackupSupport implements OnLoadMoreListener,
		OnRefreshListener {
	protected ImageView emptyIcon;
	protected RelativeLayout emptyLayout;
	protected CustomListView listView;
	protected TitleBarView titleBar;
	protected TextView emptyText;
	Context context;
	WkReturnDeptListData.Dept deptMain;
	Dialog dialog;
	protected ProgressDialog progressDialog;
	MerchantOrganizationAdapter adapter;
	List<OrganizationItem> items;
	/**
	 * A department or employee list shorter than this marks that kind as having no further pages.
	 */
	private final int pageSize = 30;
	private final int firstPage = 1;
	int pageCount;

	/**
	 * Holds only the most recent batch, because handleListResult clears it before adding; it must
	 * be consumed before the next load starts.
	 */
	List<OrganizationItem> loadedItems = new ArrayList<OrganizationItem>();
	/**
	 * 0 means refresh, which resets the counts; 1 means load more, which adds to them.
	 */
	int loadMode = 0;
	/**
	 * Running totals across pages. A refresh returning 30 departments sets this to 30; a following
	 * load-more returning 5 raises it to 35.
	 */
	int deptCount = 0;
	int employeeCount = 0;
	/**
	 * Set only by onRefresh from the user's auth codes, and only ever cleared by handleListResult.
	 */
	boolean canLoadDepts = false; // 部门是否可以加载更多
	boolean canLoadEmployees = false; // 商户员工是否可以加载更多
	int checkedCount = 0;

	/**
	 * Bound to the looper of the thread constructing the activity, and handed to the adapter in
	 * initViews.
	 */
	Handler handler = new MerchantChildOrganizationHandler(this);
	Runnable loadRunnable = new MerchantChildOrganizationLoadRunnable(this);
	Runnable deleteRunnable = new MerchantChildOrganizationDeleteRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_activity_organization_child);
		context = this;

		deptMain = getIntent().getParcelableExtra("deptMain");
		// Returning before initViews and registerRefreshReceiver leaves deptMain null; onDestroy
		// checks deptMain for exactly this case.
		if (deptMain == null) {
			DialogUtil.showToast(context, context.getString(R.string.merchant_organization_hint2));
			onBackPressed();
			return;
		}

		initViews(); // 初始化视图
		registerRefreshReceiver(); // 注册刷新数据广播接收者对象
		setIsCloseView(true);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		this.titleBar = (TitleBarView) findViewById(R.id.titleBar);
		this.titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		this.titleBar.setBtnLeftOnclickListener(new MerchantChildOrganizationBackListener(this));

		this.titleBar.setTitleText(deptMain.getName());
		this.titleBar.setTopRightText(context.getString(R.string.merchant_organization_action));
		this.titleBar.setTopRightTextOnclickListener(new MerchantChildOrganizationActionListener(this));

		this.listView = (CustomListView) findViewById(R.id.listView);
		// The empty-state layout is added as a list header, not as the ListView's empty view, so
		// its visibility is toggled by hand in showEmptyState.
		View headerView = LayoutInflater.from(context).inflate(R.layout.common_list_empty, null);
		this.emptyLayout = (RelativeLayout) headerView.findViewById(R.id.emptyLayout);
		this.emptyIcon = (ImageView) headerView.findViewById(R.id.emptyIcon);
		this.emptyText = (TextView) headerView.findViewById(R.id.emptyText);
		listView.addHeaderView(headerView);

		// 初始化ListView和适配器
		if (items == null || items.size() == 0) {
			items = new ArrayList<OrganizationItem>();
			adapter = new MerchantOrganizationAdapter(context, items, handler, deptMain);
			this.listView.setOnRefreshListener(this);
			this.listView.setOnLoadListener(this);
			this.listView.setAdapter(adapter); // 给显示列表附上适配器
			// Both flags are still false here, so load-more starts disabled and the footer hidden
			// until a refresh sets them.
			updateLoadMoreState(); // 更新是否可加载更多状态
			// The progress dialog is shown before the list's background refresh starts.
			progressDialog = DialogUtil.showProgressDialog(context, progressDialog,
					context.getString(R.string.label_loading));
			finishLoading();
			listView.setSelection(0);
		}

		this.emptyLayout.setOnClickListener(new MerchantChildOrganizationLoadListener(this));
	}

	// 友盟分析
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	// 友盟分析
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Skips unregistering when onCreate returned early without registering; Android's
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered.
		if (refreshReceiver != null && deptMain != null) {
			unregisterReceiver(refreshReceiver);
		}
	}

	public void finishLoading() {
		listView.refreshInBackground();
	}

	/**
	 * 更新是否可加载更多状态
	 */
	final void updateLoadMoreState() {
		// Load-more stays on while either departments or employees may still have pages.
		if (canLoadDepts || canLoadEmployees) {
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
			listView.hideFooter(); // 隐藏脚布局显示区域
		}
	}

	public void onItemsLoaded(List<OrganizationItem> result) {
		// A null result shows the load-error state; any non-null result, even an empty list, shows
		// the hint state.
		if (result == null) {
			showEmptyState(1);
		} else {
			showEmptyState(2);
		}
	}

	/**
	 * 显示空数据提示界面
	 */
	void showEmptyState(int flag) {
		// -1 shows the loading text and 1 shows the load error; any other value shows the hint
		// with a clickable span.
		if (flag == -1) {
			this.emptyIcon.setImageResource(R.drawable.icon_nonetwork);
			this.emptyText.setText(context.getString(R.string.label_loading));
		} else if (flag == 1) {
			this.emptyIcon.setImageResource(R.drawable.icon_load_error);
			this.emptyText.setText(context.getString(R.string.load_error));
		} else {
			SpannableString spannableContent = new SpannableString(context
					.getString(R.string.merchant_organization_hint3));
			// The span covers indices 1 to 4 of the hint string, because the end index 5 is
			// exclusive; the string must be at least 5 characters long.
			spannableContent.setSpan(new MerchantChildOrganizationLinkSpan(this), 1, 5,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.emptyIcon.setImageResource(R.drawable.icon_nonetwork);
			this.emptyText.setText(spannableContent);
			// LinkMovementMethod is needed for the span's click to reach its handler.
			this.emptyText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Visibility depends on items, not on flag, so the text can be updated while the layout
		// stays hidden.
		if (items == null || items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示操作部门界面
	 */
	final void showActionDialog() {
		// One Dialog is reused; each opening re-inflates and re-wires its layout, and a call while
		// it is showing closes it instead.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MenuDialogStyle);
		}

		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.merchant_layout_organization_add, null);

			TextView deptTextView = (TextView) view.findViewById(R.id.merchant_tv_dept);
			deptTextView.setText(getString(R.string.merchant_organization_add_dept));
			deptTextView.setOnClickListener(new MerchantChildOrganizationAddDeptListener(this));

			TextView employeeTextView = (TextView) view.findViewById(R.id.merchant_tv_member);
			employeeTextView.setText(getString(R.string.merchant_organization_add_member));
			employeeTextView.setOnClickListener(new MerchantChildOrganizationAddEmployeeListener(this));

			dialog.setContentView(view);
			dialog.show();
		}
	}

	/**
	 * 处理部门和商户员工列表信息
	 */
	final void handleListResult(WkReturnDeptListData deptList, WkReturnEmployeeListData employeeList) {
		// Clearing first keeps loadedItems limited to this call's batch in both modes.
		this.loadedItems.clear();// 新增数据前先清空原来的数据
		// Example of a refresh returning 30 departments and 12 employees: the counts become 30 and
		// 12, canLoadDepts keeps its value, and canLoadEmployees is cleared because 12 < 30.
		if (loadMode == 0) {
			deptCount = 0;
			employeeCount = 0;
			// 增加部门数据
			if (deptList != null && deptList.getList() != null) {
				deptCount = deptList.getList().size();
				for (WkReturnDeptListData.Dept item : deptList.getList()) {
					// Departments are built as type 0 with the employee-only fields set to 0 or
					// null. They are added before employees, so each batch lists departments
					// first.
					OrganizationItem organizationItem = new OrganizationItem(0, item.getDeptId(), item.getName(), item
							.getImageUrl(), item.getCreateTime(), item.getAuthList(), 0, null, null, null);
					this.loadedItems.add(organizationItem);
				}
			}

			// 增加商户员工数据
			if (employeeList != null && employeeList.getList() != null) {
				employeeCount = employeeList.getList().size();
				for (WkReturnEmployeeListData.Employee item : employeeList.getList()) {
					// Employees are built as type 1 with user id, phone, nickname and duty filled
					// in.
					OrganizationItem organizationItem = new OrganizationItem(1, item.getEmployeeId(), item.getName(),
							item.getHeadImage(), item.getCreateTime(), item.getAuthList(), item.getUserId(), item
									.getPhone(), item.getNickname(), item.getDuty());
					this.loadedItems.add(organizationItem);
				}
			}

			// 设置加载更多
			if (deptList == null || deptList.getList() == null || deptList.getList().size() < pageSize) {
				canLoadDepts = false;
			}
			if (employeeList == null || employeeList.getList() == null || employeeList.getList().size() < pageSize) {
				canLoadEmployees = false;
			}
		} else {
			// 增加部门数据
			if (deptList != null && deptList.getList() != null) {
				// In load-more mode the counts accumulate instead of being reset.
				deptCount = deptCount + deptList.getList().size();
				for (WkReturnDeptListData.Dept item : deptList.getList()) {
					OrganizationItem organizationItem = new OrganizationItem(0, item.getDeptId(), item.getName(), item
							.getImageUrl(), item.getCreateTime(), item.getAuthList(), 0, null, null, null);
					this.loadedItems.add(organizationItem);
				}
			}

			// 增加商户员工数据
			if (employeeList != null && employeeList.getList() != null) {
				employeeCount = employeeCount + employeeList.getList().size();
				for (WkReturnEmployeeListData.Employee item : employeeList.getList()) {
					OrganizationItem organizationItem = new OrganizationItem(1, item.getEmployeeId(), item.getName(),
							item.getHeadImage(), item.getCreateTime(), item.getAuthList(), item.getUserId(), item
									.getPhone(), item.getNickname(), item.getDuty());
					this.loadedItems.add(organizationItem);
				}
			}

			// 设置加载更多
			if (deptList == null || deptList.getList() == null || deptList.getList().size() < pageSize) {
				canLoadDepts = false;
			}
			if (employeeList == null || employeeList.getList() == null || employeeList.getList().size() < pageSize) {
				canLoadEmployees = false;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Without auth code 1101, departments get no load-more; without 1105, the same holds for
		// employees.
		if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1101)) {
			canLoadDepts = true;
		} else {
			canLoadDepts = false;
		}
		if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1105)) {
			canLoadEmployees = true;
		} else {
			canLoadEmployees = false;
		}
		// loadMode is written before the thread starts, so the runnable sees the refresh mode.
		this.loadMode = 0;
		new Thread(loadRunnable).start();
	}

	@Override
	public void onLoadMore() {
		// Mode 1 makes handleListResult add to deptCount and employeeCount instead of resetting
		// them.
		this.loadMode = 1;
		new Thread(loadRunnable).start();
	}

	final void stopRefreshAndLoad() {
		// Both spinners are ended, because the caller may come from either a refresh or a
		// load-more.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 通过广播来接受刷新数据通知
	 */
	private BroadcastReceiver refreshReceiver = new MerchantChildOrganizationReceiver(this);

	/**
	 * 注册接收数据更新广播
	 */
	public void registerRefreshReceiver() {
		// Listens for "refresh_new_item" and "refresh_old_item_auth"; it is registered on this
		// activity and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("refresh_new_item");
		filter.addAction("refresh_old_item_auth");
		this.context.registerReceiver(refreshReceiver, filter);
	}
}
