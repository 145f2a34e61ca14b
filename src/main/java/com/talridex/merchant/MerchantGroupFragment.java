/*
 * Shows the merchant's IM groups in a ListView, with an empty-state layout when there are none.
 * One shared instance comes from getInstance and is dropped by release. The first onCreateView
 * builds the views, registers a receiver for group-refresh, group-delete and logout broadcasts,
 * and runs loadTask on a new thread. Later calls reuse the cached rootView after detaching it from
 * its old parent. groups is the list that onItemClick indexes by position and that updateEmptyView
 * checks.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.adapter.MerchantGroupAdapter;
import com.talridex.entity.IMGroupInfo;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家IM群组Fragment
 *
 */
public class MerchantGroupFragment extends FragmentBackupSupport implements AdapterView.OnItemClickListener {

	/** Fragment实例(单例) */
	private static MerchantGroupFragment instance;

	/** 暴露的Fragment实例获取接口 */
	public static MerchantGroupFragment getInstance() {
		if (instance == null) {
			instance = new MerchantGroupFragment();
		}
		return instance;
	}

	/**
	 * 释放页面资源
	 */
	public void release(FragmentActivity context) {
		context.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.remove(instance);
		// Clearing the static reference means the next getInstance call builds a new fragment with
		// no cached view or receiver.
		instance = null;
	}

	MerchantGroupAdapter adapter;

	ProgressDialog progressDialog;

	private View rootView;

	protected RelativeLayout emptyLayout;

	protected ImageView emptyImage;

	protected TextView emptyText;

	private ListView listView;

	/**
	 * Starts empty, so updateEmptyView shows the empty layout until a load fills it.
	 */
	List<IMGroupInfo> groups = new ArrayList<IMGroupInfo>();

    Runnable loadTask = new GroupLoadTask(this);

	Handler handler = new GroupHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView survives onDestroyView, so setup, receiver registration and the first load
		// happen once per view lifetime, until onDestroy clears rootView.
		if (rootView == null) {
			context = getActivity();
			rootView = inflater.inflate(R.layout.merchant_group_fragment, container, false);

			progressDialog = DialogUtil.showProgressDialog(context, progressDialog);

			// 构造空View
			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.listview_empty_layout);
			emptyImage = (ImageView) rootView.findViewById(R.id.listview_empty_image);
			emptyImage.setImageResource(R.drawable.ic_empty_group);
			emptyText = (TextView) rootView.findViewById(R.id.listview_empty_text);
			emptyText.setText("还没有创建群组，点击右上角“新建群”创建自己的群组吧");
			listView = (ListView) rootView.findViewById(R.id.merchant_group_listview);
			// The two true flags pause image loading both while scrolling and while flinging.
			listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true)); // ListView滚动时暂停图片加载
			listView.setOnItemClickListener(this);
			adapter = new MerchantGroupAdapter(this.context, listView);
			listView.setAdapter(adapter);
			// 注册接收器
			groupReceiver = new GroupReceiver(this);
			registerReceivers();
			// Runs last, after the adapter is attached, so loaded results have a list to fill.
			loadGroups();
		} else {
			// 从旧的父容器中移除
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				// A View can have only one parent, and adding the cached rootView to a new
				// container without this removal throws IllegalStateException.
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * 启动加载数据任务
	 */
	final void loadGroups() {
		new Thread(loadTask).start();
	}

	private GroupReceiver groupReceiver;

	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MerchantGroup.BroadcastReceiver");
		intentFilter.addAction("new_group_data_refresh_ui");
		intentFilter.addAction("del_group_refresh_ui");
		intentFilter.addAction("connection.logout");
		// Registers on the activity context stored above. onDestroy must use that same context to
		// unregister.
		context.registerReceiver(this.groupReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		// The null check and the reset make unregistering happen once. Clearing rootView forces a
		// full rebuild and re-registration if a view is created again.
		if (groupReceiver != null) {
			context.unregisterReceiver(groupReceiver);
			groupReceiver = null;
			rootView = null;
		}
		super.onDestroy();
	}

	/**
	 * 更新界面提示语View(无群组时)
	 */
	final void updateEmptyView() {
		// Example: 0 groups shows the empty layout and hides the list, while 3 groups hides the
		// empty layout and shows the list.
		if (groups == null || groups.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes groups directly, so groups must stay in the same order as the adapter's
		// rows.
		final IMGroupInfo groupInfo = groups.get(position);
		String groupName = groupInfo.getName();
		if(StringUtil.isEmpty(groupName)){
			// A group with an empty name falls back to its id, so id 42 becomes "42".
			groupName = Integer.toString(groupInfo.getId());
		}

		int userId = groupInfo.getId();
		String nickName = StringUtil.getDisplayName(context, Integer.toString(groupInfo.getId()));
		// The group id is passed as the chat target's user id, with the display name looked up
		// from the id string. The literals 1 and 0 are passed as-is.
		ScreenManager.getInstance().startChatActivity(context, userId, nickName, groupName, 1, 0);
	}

}
