/*
 * Hosts the message list as one shared fragment from getInstance, inflating its view once and
 * reusing it on later onCreateView calls. On first inflation it binds the empty-state views,
 * registers a MessageReceiver for seven actions and sets a MessageFragmentAdapter before starting
 * loadRunnable on a new thread. updateEmptyState shows either the empty layout or the list
 * depending on whether notices holds entries.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.MainActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.MessageFragmentAdapter;
import com.talridex.entity.IMNoticeMsg;

import java.util.HashMap;
import java.util.Map;

public class MessageFragment extends Fragment {
	//设置全局唯一实例
	private static MessageFragment instance = null;
	/**
	 * 设置单例
	 */
	public static MessageFragment getInstance(){
		// Created on the first call, with the same object returned afterwards.
		if (instance==null) {
			instance = new MessageFragment();
		}
		return instance;
	}
	Context context;
	private ListView listView;
	private View rootView = null;
	
	MessageFragmentAdapter adapter;
	
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	
	/**
	 * Filled outside this file; updateEmptyState treats null and empty alike.
	 */
	Map<String,IMNoticeMsg> notices = new HashMap<String,IMNoticeMsg>();
	
	/**
	 * Becomes 1 when the application user type is 1 and is never set back to 0.
	 */
	int userType = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(WkApplication.USER_TYPE == 1){
			userType = 1;
		}
		
		if (rootView == null) {
			// The cast requires the host to be MainActivity; any other host throws
			// ClassCastException.
			context = (MainActivity)getActivity();
			rootView = inflater.inflate(R.layout.fragment_tab_message, container, false);
			listView = (ListView) rootView.findViewById(R.id.activity_main_message_list);
		
			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
			emptyIcon = (ImageView) rootView.findViewById(R.id.img_empty_logo);
			emptyIcon.setImageResource(R.drawable.icon_chatting_null);
			emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
			emptyText.setText("暂无聊天信息");
			
			// The receiver is registered once per activity, guarded by the null check, and
			// unregistered in onDestroy when that activity goes.
			registerReceiver();
			
			// Runs after the list and empty views are bound and the receiver is registered,
			// because it needs listView.
			initAdapter();
		}else{
			context = (MainActivity)getActivity();
			registerReceiver();
			// A view that still has a parent cannot be added to the new container, so the kept
			// view is detached first.
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);
				}
			}
		}
		return rootView;
	};

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( this.getClass().getSimpleName() );
    }
     
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( this.getClass().getSimpleName() );
    }

	Handler handler = new MessageHandler( this );
	
	Runnable loadRunnable = new MessageLoader(this);
	
	final void updateEmptyState(){
		if(notices == null || notices.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility( View.GONE );
		}else{
			emptyLayout.setVisibility( View.GONE );
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * The adapter is attached to the list before the load thread starts.
	 */
	final void initAdapter(){
			adapter = new MessageFragmentAdapter( context, listView );
			listView.setAdapter( this.adapter );
			
			Thread thread = new Thread( loadRunnable);
			thread.start();
	}
	
	private MessageReceiver receiver;
	//注册广播接受者
	private void registerReceiver() {
		// The null check stops repeated onCreateView calls from registering a second receiver.
		if(receiver == null){
			receiver = new MessageReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("notice.newnoticemessage");
			filter.addAction("new_data_refresh_ui");
			filter.addAction("new_group_data_refresh_ui");
			filter.addAction("del_group_refresh_ui");
			filter.addAction("roster.updated");
			filter.addAction("roster.deleted");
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
	    // A tab switch destroys this shared fragment too, and the list must keep following the
	    // broadcasts, so the receiver goes only with its activity.
	    if (receiver != null && (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
	        context.unregisterReceiver(receiver);
	        // Clearing the field lets registerReceiver create and register a fresh receiver for
	        // the next activity.
	        receiver = null;
	    }
	    super.onDestroy();
    }

}
