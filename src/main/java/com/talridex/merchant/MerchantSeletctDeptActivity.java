/*
 * Lets the user pick a department group from a paged, pull-to-refresh list and returns the choice
 * as the "selectDept" result. The current choice arrives in the "selectDept" extra and is shown in
 * a label above the list; tapping that label returns it unchanged. onRefresh and onLoadMore set
 * the inherited startNum and run SelectDeptListLoader on a new thread, and onDataLoaded ends the
 * indicators and decides whether more pages exist. A result for request code 1 is passed straight
 * back as this activity's own result.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivitySupportListView;
import com.talridex.adapter.MerchantSeletctDeptAdapter;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分组
 */
public class MerchantSeletctDeptActivity extends ActivitySupportListView
		implements
			View.OnClickListener,
			OnLoadMoreListener,
			OnRefreshListener {

	/**
	 * 用来展示已经选择了的分类
	 */
	WkReturnDeptListData.Dept selectedDept, oldDept;
	private TextView selectedLabel;
	private final int msgCodeFirst = 1;

	/**
	 * 每次请求返回的分组数量
	 */
	private final int pageSize = 30;

	/**
	 * Backs the adapter; its size gives the load-more offset and decides whether the reminder
	 * layout or the list is shown.
	 */
	List<WkReturnDeptListData.Dept> depts = new ArrayList<WkReturnDeptListData.Dept>();
	List<WkReturnDeptListData.Dept> deptList;

	Handler handler = new SelectDeptHandler(this);
	MerchantSeletctDeptAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取已经选中的分类
		selectedDept = getIntent().getParcelableExtra("selectDept");
		// Without a current department there is nothing to show, so a toast appears and the screen
		// backs out without building its layout.
		if (selectedDept == null) {
			DialogUtil.showToast(context,
					getString(R.string.no_friend_exist));
			this.onBackPressed();
		} else {
			oldDept = getIntent().getParcelableExtra("oldDept");
			initLayout();
			setIsCloseView(true);
		}
	}

	/**
	 * 初始化布局控件
	 */
	private void initLayout() {
		// 动态添加分隔符
		LinearLayout mainLayout = (LinearLayout) this
				.findViewById(R.id.wk_list_activity_main_layout);
		// Inflating with a non-null root attaches the separator to the main layout and returns
		// that same layout, so the lookups that follow search it.
		mainLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.merchant_activity_selectgroup_separator, mainLayout);
		mainLayout.setVisibility(View.VISIBLE);
		selectedLabel = (TextView) mainLayout
				.findViewById(R.id.merchant_activity_selectgroup_sepearator_selected_dept_group);
		// The name is wrapped in Chinese quotation marks after the pre_select_group text.
		selectedLabel.setText(getString(R.string.pre_select_group) + "“"
				+ selectedDept.getName() + "”");
		selectedLabel.setOnClickListener(this);
		// 点击左边
		TextView backView = (TextView) mainLayout
				.findViewById(R.id.layoutleft);
		backView.setOnClickListener(this);
		titleBar.setTitleText(getString(R.string.add_friend_select_dept));
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// 初始化适配器
		adapter = new MerchantSeletctDeptAdapter(context, depts, handler);
		listView.setAdapter(adapter);
		checkHasMore(depts);
		// The first page is requested right away; checkHasMore on the empty list has already
		// turned load more off until data arrives.
		listView.refreshInBackground();
		// 无网络或者没内容页面的监听
		reminderLayout.setOnClickListener(new SelectDeptReminderClickListener(
				this));
	}

	/**
	 * 更新空白页模式下的提示
	 */
	void updateEmptyView(int errorId) {
		// errorId 1 shows the offline icon and network error text and also turns load more off; -1
		// shows no_dept_exist and any other value shows select_dept_empty.
		if (errorId == -1) {
			reminderIcon.setImageResource(R.drawable.grab_be_first);
			reminderTitle.setText(getString(R.string.no_dept_exist));
		} else if (errorId == 1) {
			reminderIcon.setImageResource(R.drawable.cart_icon_offline);
			reminderTitle.setText(getString(R.string.friend_network_error));
			listView.setCanLoadMore(false);
			listView.removeFooterView(listView);
		} else {
			reminderIcon.setImageResource(R.drawable.grab_be_first);
			reminderTitle.setText(getString(R.string.select_dept_empty));
		}
		// With no departments, the reminder replaces the list entirely, unlike a header-style
		// empty view.
		if (depts == null || depts.size() == 0) {
			reminderLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			reminderLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击返回按钮
			case R.id.layoutleft :
				onBackPressed();
				break;
			// 点击提交已选按钮
			case R.id.merchant_activity_selectgroup_sepearator_selected_dept_group :

				// 保存当前的顶部文字的结果
				Intent selectIntent = new Intent();
				// The result is the department passed in, not one picked from the list.
				selectIntent
						.putExtra("selectDept",
								selectedDept);
				this.setResult(Activity.RESULT_OK, selectIntent);
				onBackPressed();
				break;
			default :
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at offset 0; load more continues from the current count, for example 30
		// after one full page.
		startNum = 0;
		loadDepts();
	}

	@Override
	public void onLoadMore() {
		startNum = depts.size();
		loadDepts();
	}

	/**
	 * 加载数据
	 */
	private void loadDepts() {
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
	}

	Runnable loadRunnable = new SelectDeptListLoader(this);

	/**
	 * 数据加载完成，更新视图
	 */
	protected void onDataLoaded(List<WkReturnDeptListData.Dept> deptList) {
		listView.onRefreshComplete();
		listView.onLoadComplete();
		// A null list only ends the indicators and leaves the load-more state as it was.
		if (deptList != null) {
			checkHasMore(deptList);
		}
	}

	/**
	 * 判断是否still has more
	 */
	final void checkHasMore(List<WkReturnDeptListData.Dept> deptList) {
		// A page of fewer than 30 is taken as the last, for example 29 disables load more while 30
		// keeps it on; null also disables it.
		if (deptList == null || deptList.size() < pageSize) {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		} else {
			listView.setCanLoadMore(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A department chosen elsewhere with request code 1 is forwarded as this screen's result,
		// which then closes; a null department or null data is ignored.
		switch (requestCode) {
			case 1 :
				if (data != null) {
					WkReturnDeptListData.Dept newDept = data.getParcelableExtra("selectDept");
					if (newDept != null) {
						Intent selectIntent = new Intent();
						selectIntent.putExtra(
								"selectDept",
								newDept);
						this.setResult(Activity.RESULT_OK, selectIntent);
						onBackPressed();
					}
				}
				break;
			default :
				break;
		}
	}

}
