/*
 * The contacts tab, kept as a lazily created singleton whose root view is built once and reused.
 * The list has a header with new-friend, group and share rows and a loading footer, plus a side
 * bar of letters that shows a floating letter window. loadContacts shows a progress dialog and
 * runs LoadContactsTask on a new thread, and buildContacts turns the users map into Content rows
 * that carry a first-letter index and are sorted by ContentComparator. A ContactReceiver listens
 * for roster, refresh, reconnect and logout broadcasts. onDestroy removes the overlay window,
 * unregisters the receiver and clears the singleton.
 */
package com.talridex.ui.im;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.MainActivity;
import com.talridex.adapter.ABCMenuAdapter;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeManager;
import com.talridex.data.NoticeMsgManager;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.Content;
import com.talridex.entity.IMUser;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ContentComparator;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.util.PinyinUtils;
import com.talridex.util.xmpp.NewFriendsHelper;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FriendSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ContactFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static ContactFragment instance = null;

	/**
	 * Creation is lazy and not synchronized. onDestroy clears the field, so the next call after
	 * that returns a new fragment.
	 */
	public static ContactFragment getInstance() {
		if (instance == null) instance = new ContactFragment();
		return instance;
	}

	Context context;
	
    private ListView listView;
    private FriendSideBar sideBar;
    private TextView floatingLetter;
    private WindowManager windowManager;

	private View headerView;
	private View footerView;
	ImageView avatarView;
	TextView nameView;
	TextView countView;
	
	TextView footerText;
	List<Content> contents;
	ConcurrentHashMap<String, IMUser> users;

	private ContactReceiver contactReceiver = null;
	private View rootView = null;

	DisplayImageOptions imageOptions;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {		
		// The views are built only on the first call. Later calls return the cached rootView after
		// detaching it from its old parent, because a view can have only one parent.
		if (rootView == null) {
			// The host activity must be a MainActivity, or this cast throws ClassCastException.
			context = (MainActivity) getActivity();
			((Activity) context).getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			rootView = inflater.inflate(R.layout.fragment_contact_list, null);
			headerView = inflater.inflate(R.layout.fragment_contact_header, null);
			footerView = inflater.inflate(R.layout.fragment_contact_footer, null);
			listView = (ListView) rootView.findViewById(R.id.page_control_two_listview);
			listView.setOnItemClickListener(this);
			listView.addHeaderView(headerView);
			listView.addFooterView(footerView);
			sideBar = (FriendSideBar) rootView.findViewById(R.id.page_control_two_friendsidebar); // 字母列栏
			floatingLetter = (TextView) inflater.inflate(R.layout.friends_floating_letter_layout , null);
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			imageOptions = ImageOptionsUtil.createOptions(getResources().getDrawable(R.drawable.ic_people));
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void initViews(){
		floatingLetter.setVisibility(View.INVISIBLE);
		// The overlay is not focusable and not touchable, so the letter bubble does not take input
		// away from the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
				PixelFormat.TRANSLUCENT);
		// This window is added through windowManager and removed again in onDestroy.
		windowManager.addView(floatingLetter, lp);
		sideBar.setTextView(floatingLetter);
		
		ArrayList<Content> lst = new ArrayList<Content>();
		// The adapter starts empty, and rows come only from the background load.
		adapter =  new ABCMenuAdapter(context , lst);
		listView.setAdapter(adapter);
		sideBar.setListView(listView);
		
		contactReceiver = new ContactReceiver(this);
    	registerRosterReceiver();
		
		RelativeLayout newFriendsLayout = (RelativeLayout) headerView.findViewById(R.id.contact_layout_new_friend);
		newFriendsLayout.setOnClickListener(this);
		RelativeLayout groupLayout = (RelativeLayout) headerView.findViewById(R.id.contact_layout_group_chat);
		groupLayout.setOnClickListener(this);
		RelativeLayout shareLayout = (RelativeLayout) headerView.findViewById(R.id.contact_layout_share_chat);
		shareLayout.setOnClickListener(this);
		ImageView newFriendsView = (ImageView) headerView.findViewById(R.id.contact_image_new_friend);
		ImageView shareView = (ImageView) headerView.findViewById(R.id.contact_image_share_chat);
		
		avatarView = (ImageView) headerView.findViewById(R.id.contact_image_last_chat);
		nameView = (TextView) headerView.findViewById(R.id.contact_name_last_chat);
		countView = (TextView) headerView.findViewById(R.id.contact_message_last_chat);
		
		footerText = (TextView) footerView.findViewById(R.id.contact_message_last_chat);
		footerText.setText(context.getString(R.string.loading));
		footerText.setTextColor(context.getResources().getColor(R.color.main_text_color_pale));
		
		// One ninth of the first value from getScreenSize, using integer division. For example,
		// 1080 gives a 120-pixel square.
		int imageSize = CommonUtils.getScreenSize(context)[0] / 9;
		ViewGroup.LayoutParams newFriendsViewParams = avatarView.getLayoutParams();
		newFriendsViewParams.width = imageSize;
		newFriendsViewParams.height = imageSize;
		avatarView.setLayoutParams(newFriendsViewParams);
		// All three header images get the same LayoutParams object, so they share one size.
		newFriendsView.setLayoutParams(newFriendsViewParams);
		shareView.setLayoutParams(newFriendsViewParams);
		
		if(NewFriendsHelper.isNewFriendRead(context)){
			// A null URL is passed, so the avatar shows whatever imageOptions defines for an empty
			// URI.
			ImageLoader.getInstance().displayImage(null, avatarView, imageOptions);
			nameView.setText("新的朋友");
			countView.setVisibility(View.GONE);
		}
		else{
			String headImgUrl = NewFriendsHelper.getNewFriendHeadView(context);
			ImageLoader.getInstance().displayImage(headImgUrl, avatarView, imageOptions);
			nameView.setText(NewFriendsHelper.getNewFriendTitle(context));
			// The count is made into a string first, because setText with a plain int would be
			// read as a resource id.
			countView.setText(""+NewFriendsHelper.getNewFriendCount(context));
			countView.setVisibility(View.VISIBLE);
		}

		loadContacts();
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// 注册联系人变化广播
	private void registerRosterReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ContactFragment.BroadcastReceiver");
		intentFilter.addAction("roster.added");
		intentFilter.addAction("roster.deleted");
		intentFilter.addAction("roster.updated");
		intentFilter.addAction("roster.subscribe");
		intentFilter.addAction("new_data_refresh_ui");
		intentFilter.addAction("action_reconnect_state");
		intentFilter.addAction("connection.logout");
		context.registerReceiver(contactReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The overlay and receiver exist only once onCreateView has built the views, so cleanup is
		// skipped when rootView is null.
		if (rootView != null) {
			windowManager.removeView(floatingLetter);
			if (contactReceiver != null) {
				context.unregisterReceiver(contactReceiver);
				contactReceiver = null;
			}
			rootView = null;
		}
		// The singleton is cleared only when it still points at this fragment.
		if (instance == this) instance = null;
	}
	
	ABCMenuAdapter adapter;
	
	final void loadContacts(){
		// The current dialog is passed in and the returned one is stored, so the field always
		// holds the dialog most recently shown.
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, context.getString(R.string.loading));
		
		// 启动一个线程，查询成员
		Thread loadThread = new Thread(loadTask);
		// Each call starts a new thread, so two calls close together run two loads at once.
		loadThread.start();
	}
	
	Handler handler = new ContactHandler(this);
	
	Runnable loadTask = new LoadContactsTask(this);
	
	/**
	 * Synchronized on the fragment, so two builds cannot interleave. The contents field is
	 * replaced by a new list instead of being cleared in place.
	 */
	final synchronized void buildContacts(){
		contents = new ArrayList<Content>();
		
		for (String jid : users.keySet()) {
			IMUser one = users.get(jid);
			
			// A null display name keeps the index letter "#".
			String str = ImDataCache.getDisplayName((WkUserInfo) null, jid);
			String name = "#";
			if(str != null){
				// The first character is turned into a letter and upper-cased, then its first byte
				// must be an ASCII letter. For example, "z" becomes "Z" (byte 90) and passes,
				// while "1" (byte 49) falls back to "#".
				name = PinyinUtils.toPinyinFirstLetter(str.substring(0, 1));
				if(name == null)
					name = "#";
				else{
					name = name.toUpperCase();
					byte[] arr = name.getBytes();
					if(!(arr[0] >= 97 && arr[0] <= 122) && !(arr[0] >= 65 && arr[0] <= 90))
						name = "#"; 
				}
			}

			Content ctt = new Content(
					name, str, one.getHeadImage(), one.getUserId(), one
							.getUserInfoId(), one.getJid(),
					3);

			contents.add(ctt);
		}

		// The list is sorted after it is built, and onItemClick indexes it in this order.
		Collections.sort(contents, new ContentComparator());
	}
	
    @Override
    public void onClick(View view) {
    	 switch (view.getId()) {
    	 case R.id.contact_layout_new_friend:
    		 // Opening the new-friend page marks that state read, clears the unread messages and
    		 // refreshes the notice. It then sends message 1 to the handler before starting
    		 // NewFriendActivity.
    		 NewFriendsHelper.saveNewFriendState(context, null, null, 0, true);
    		 OtherMessageDao.getInstance(context).clearUnread();
    		 NoticeManager.getInstance().refreshNotice(context, NoticeMsgManager.unreadNoticeId, true);
    		 handler.sendEmptyMessage(1);
    		 startActivity(new Intent(context, NewFriendActivity.class));
			break;
    	 case R.id.contact_layout_group_chat:
    		 startActivity(new Intent(context, GroupActivity.class));
    		 break;
    	 case R.id.contact_layout_share_chat:
    		 // The share row switches the main tab controller to tab index 4 instead of starting
    		 // an activity.
    		 MainTabController.getInstance().selectTab(4);
    		 break;
    	 }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so list position n maps to contents[n - 1]. For example,
		// position 1 opens contents[0]. The footer position, contents.size() + 1, fails the bounds
		// check and is ignored.
		if(position > 0 && contents.size() > position - 1 && contents.get(position - 1) != null )
		ScreenManager.getInstance().startNewFriendInfoActivity(context, contents.get(position - 1).getUserInfoId(), contents.get(position - 1).getUserId(), "", 0);
	}

}
