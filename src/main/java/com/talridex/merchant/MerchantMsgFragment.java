/*
 * Shows the list of recent chats in a single shared fragment whose view is inflated once and
 * reused. Entries are loaded on a background thread by loadTask and returned through the handler.
 * messageMap decides whether the list or the empty layout is visible. A broadcast receiver,
 * registered once and removed in onDestroy, reacts to message, group, roster and logout events.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.adapter.MerchantMsgAdapter;
import com.talridex.entity.IMNoticeMsg;

import java.util.HashMap;
import java.util.Map;

public class MerchantMsgFragment extends FragmentBackupSupport {
	private View rootView = null;
	Map<String, IMNoticeMsg> messageMap = new HashMap<String, IMNoticeMsg>();
	MerchantMsgAdapter adapter;
	Handler handler = new MerchantMsgHandler(this);
	Runnable loadTask = new MerchantMsgLoader(this);
	protected RelativeLayout emptyLayout;
	private ListView listView;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	private MerchantMsgReceiver receiver;
	private static MerchantMsgFragment instance = null;

	public static MerchantMsgFragment getInstance() {
		if (instance == null) {
			instance = new MerchantMsgFragment();
		}
		return instance;
	}

	/**
	 * Clearing the static field makes the next getInstance build a new fragment with a fresh view.
	 */
	public void release(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.remove(instance);
		instance = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Everything is built only on the first call. context is set before registerReceiver and
		// setupAdapter, which both use it.
		if (rootView == null) {
			context = getActivity();
			rootView = inflater.inflate(
					R.layout.tw_merchant_activity_recent_chat, container, false);
			listView = (ListView) rootView.findViewById(R.id.tw_listview);
			emptyLayout = (RelativeLayout) rootView
					.findViewById(R.id.empty_layout);
			emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
			emptyIcon.setImageResource(R.drawable.tw_icon_content_default);
			emptyText = (TextView) rootView.findViewById(R.id.empty_text);
			emptyText.setText("暂无聊天信息");
			registerReceiver();
			setupAdapter();
			// The first load is still running at this point, so the empty layout normally shows
			// until results arrive.
			updateEmptyState();
		} else {
			// A reused view must be detached from its previous container before it is returned for
			// reattachment.
			if (rootView.getParent() != null) {
				ViewGroup vg = (ViewGroup) rootView.getParent();
				if (vg != null) {
					vg.removeView(rootView);
				}
			}
		}
		return rootView;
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

	final void updateEmptyState() {
		// A null map and an empty map both show the empty layout.
		if (messageMap == null || messageMap.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The first load starts as soon as the adapter is attached, so results always have a list to
	 * fill.
	 */
	final void setupAdapter() {
		adapter = new MerchantMsgAdapter(context, listView);
		listView.setAdapter(adapter);
		new Thread(loadTask).start();
	}

	/** Reloads the recent chats on a background thread; the result comes back as message 0. */
	final void loadData() {
		new Thread(loadTask).start();
	}

	private void registerReceiver() {
		// The null check prevents registering twice. The same field tells onDestroy whether there
		// is anything to unregister.
		if (receiver == null) {
			receiver = new MerchantMsgReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("notice.newnoticemessage");
			filter.addAction("new_data_refresh_ui");
			filter.addAction("new_group_data_refresh_ui");
			filter.addAction("del_group_refresh_ui");
			filter.addAction("roster.updated");
			filter.addAction("connection.logout");
			context.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unregisters and clears the receiver, and drops the cached view, so a later onCreateView
		// inflates and registers again.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		rootView = null;
		super.onDestroy();
	}

}
