/*
 * Screen for picking friends to add to an existing group (groupId above 0) or to a new group
 * (groupId 0). AddGroupMemLoader runs on a background thread, AddGroupMemHandler is passed to the
 * adapter, and buildContents turns the friends map into a sorted, letter-indexed list shown below
 * a header row. Taps toggle users in newMembers, while existingMembers, built from the intent's id
 * list, cannot be toggled, and the combined count is capped at maxMembers. addMembersToGroup and
 * createGroup send the ids with an invitation message and close the screen on success.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.AddGroupMemAdapter;
import com.talridex.data.ImDataCache;
import com.talridex.entity.Content;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.ContentComparator;
import com.talridex.util.PinyinUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FriendSideBar;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 添加群成员 
 * 创建群
 */
public class AddGroupMemActivity extends ActivityBackupSupport implements View.OnClickListener , AdapterView.OnItemClickListener {

	private WindowManager windowManager ;
	private TextView letterTip ;
	Context context ;
	TitleBarView titleBar ;
	private ListView listView ;
	private FriendSideBar sideBar ;
	private View headerView ;
	private View footerView ;
	TextView footerText;
	AddGroupMemAdapter adapter ;
	ConcurrentHashMap<String, IMUser> friends ;
	List<Content> contents ;
	ProgressDialog progressDialog ;
	/**
	 * Users picked on this screen, keyed by user id; the value only marks presence.
	 */
	public Map<Integer,Boolean> newMembers = new HashMap<Integer,Boolean>() ;
	/**
	 * Users already in the group, from the intent's id list; they cannot be toggled and count
	 * toward maxMembers.
	 */
	public Map<Integer,Boolean> existingMembers = new HashMap<Integer,Boolean>() ;
	int groupId ;
	private int userId ;
	String groupName = "" ;
	Boolean openChat = false ;
	List<String> memberIds = new ArrayList<String>() ;
	private GroupUserChangeReceiver receiver = null ;
	/**
	 * Default member cap, replaced in setupAdapter by the group's cached size when that size is
	 * nonzero.
	 */
	int maxMembers = 40 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_groupuser);
		context = AddGroupMemActivity.this ;
		userId = LoginSuccessInfo.getInstance(context).getUserId() ;
		// A missing groupId extra gives 0, which selects create-group mode throughout.
		groupId = getIntent().getIntExtra("groupId", 0) ;
		groupName = getIntent().getStringExtra("groupName") ;
		memberIds = getIntent().getStringArrayListExtra("list") ;
		openChat = getIntent().getBooleanExtra("isOpenChat", false) ;
		initViews() ;
		setupAdapter() ;
		setIsCloseView(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View view) {
	}
	
	// 没有好友，跳转到添加好友界面进行添加好友
	final void checkEmptyFriends () {
		// Null or empty contents means there are no friends to pick, so the user is sent to
		// AddFriendActivity and this screen closes.
		if (contents == null || contents.size() == 0) {
			DialogUtil.showToast(context, "列表中暂无好友，请先添加好友");
			Intent intent = new Intent(context,AddFriendActivity.class);
			context.startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		userId = savedInstanceState.getInt("userId") ;
		groupId = savedInstanceState.getInt("groupId") ;
		groupName = savedInstanceState.getString("groupName") ;
		memberIds = savedInstanceState.getStringArrayList("list") ;
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("userId", userId) ;
		outState.putInt("groupId", groupId) ;
		outState.putString("groupName", groupName);
		// The cast holds for the ArrayList supplied by the intent extra or by a restore.
		outState.putStringArrayList("list", (ArrayList<String>)memberIds);
		super.onSaveInstanceState(outState);
	}
	
	public void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title);
		if (groupId > 0) {
			titleBar.setTitleText("添加群成员");
			
		} else {
			titleBar.setTitleText("创建群聊");
		}
		titleBar.setBtnLeft(R.drawable.btn_back);
		titleBar.setBtnLeftOnclickListener(new AddGroupMemBackClickListener(this));
		// The bracketed count starts at 0 and onItemClick rewrites it after each tap.
		titleBar.setTopRightText("确定(0)");
		titleBar.setTopRightTextOnclickListener(new ConfirmClickListener(this));
		
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.chat_group_headerview, null);
		footerView = inflater.inflate(R.layout.layout_list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.loading_text);
		listView = (ListView) findViewById(R.id.listView);
		// The header takes list position 0, which is why onItemClick maps position n to contents
		// index n-1.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		
		sideBar = (FriendSideBar) findViewById(R.id.sideBar);
		letterTip = (TextView) inflater.inflate(R.layout.letter_tip, null);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		letterTip.setVisibility(View.INVISIBLE);
		// The letter tip is a translucent overlay that neither takes focus nor receives touches,
		// so it floats over the list without blocking it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				 WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
		windowManager.addView(letterTip, lp);
		sideBar.setTextView(letterTip);
	}
	
	private void registerReceiver () {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ContactFragment.BroadcastReceiver");
		filter.addAction("roster.added");
		filter.addAction("roster.deleted");
		filter.addAction("roster.updated");
		filter.addAction("new_data_refresh_ui");
		filter.addAction("new_group_users_refresh_ui");
		filter.addAction("del_group_refresh_ui");
		filter.addAction("connection.logout");
		context.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		// The tip was added straight to the WindowManager, so it must be removed here or its
		// window would outlive the activity.
		if (windowManager != null && letterTip != null) {
			windowManager.removeView(letterTip);
		}
	}
	
	private void setupAdapter(){
		if (groupId > 0) {
			IMGroupInfo info = ImDataCache.getGroupInfo(groupId) ;
			// Example: a cached group whose size is 100 raises the cap from 40 to 100; a size of 0
			// or no cached info keeps 40.
			if (info != null && info.getSize() != 0) {
				maxMembers = info.getSize() ;
			}
		}
		
		if (memberIds != null && memberIds.size() > 0) {
			for (String uid : memberIds) {
				// Ids arrive as strings; each must parse as an int, or Integer.parseInt throws
				// NumberFormatException.
				existingMembers.put(Integer.parseInt(uid), true) ;
			}
		}
		
		List<Content> tempContents = new ArrayList<Content>() ;
		// The adapter starts with an empty list and receives existingMembers, maxMembers and the
		// handler.
		adapter = new AddGroupMemAdapter(context,tempContents,existingMembers,maxMembers,handler) ;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		sideBar.setListView(listView);
		receiver = new GroupUserChangeReceiver(this);
		registerReceiver();
		startLoading();
	}
	
	final void startLoading(){
		new Thread(loadRunnable).start();
	}
	
	Runnable loadRunnable = new AddGroupMemLoader(this);
	Handler handler = new AddGroupMemHandler(this);
	
	/**
	 * Synchronized on the activity, the same lock onItemClick takes to read contents; the list is
	 * built and sorted while the lock is held, so a reader never gets a half-filled list.
	 */
	final synchronized void buildContents() {
		contents = new ArrayList<Content>();
		for (String key : friends.keySet()) {
			IMUser user = friends.get(key);
			// The display name is looked up by the map key alone, with no user info object.
			String displayName = ImDataCache.getDisplayName((WkUserInfo) null, key) ;
			
			// Default index letter, kept when the name is null or yields no Latin letter.
			String firstLetter = "#";
			if (displayName != null ) {
				String pinyin = PinyinUtils.toPinyinFirstLetter(displayName.substring(0, 1));
				if (pinyin != null) {
					firstLetter = pinyin.toUpperCase();
					byte b[] = firstLetter.getBytes();
					// Only the first byte is checked: if the uppercased result does not start with
					// an ASCII letter, for example '3', the entry is filed under '#'.
					if (!((b[0] >= 'a' && b[0] <= 'z') || (b[0] >= 'A' && b[0] <= 'Z'))) {
						firstLetter = "#";
					}
				} else {
					firstLetter = "#";
				}
			}
			Content content = new Content(firstLetter, displayName, user.getHeadImage(), user.getUserId(), user.getUserInfoId(), user.getJid(), 3);
			contents.add(content);
		}
		// ContentComparator sets the final order in which the list and side bar show entries.
		Collections.sort(contents, new ContentComparator());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
		List<Content> current ;
		// Takes the list reference under the same lock as buildContents, then works on that
		// snapshot.
		synchronized (this) {
			current = contents ;
		}
		// Position 0 is the header, and positions past the last content are ignored; with 5
		// contents, position 6 is the footer and returns here.
		if (index <= 0 || current == null || current.size() <= index-1) {
			return ;
		}
		Content content = current.get(index-1) ;
		if (content == null) {
			return ;
		}
		int firstId = content.getUserId() ;
		// Existing members are not toggled, but the title and list are still refreshed below.
		if (existingMembers.get(firstId) != null) {
			// 已经存在的成员就不让添加进去了
		} else {
			// A second tap on a picked user removes it; unpicking is never blocked by the cap.
			if (newMembers.get(firstId) != null) {
				newMembers.remove(firstId) ;
			} else {
				// Example: 38 existing members plus 2 picked with a cap of 40 make 40, so a third
				// pick is refused with a toast.
				if (existingMembers.size() + newMembers.size() >= maxMembers) {
					DialogUtil.showToast(context, "群成员个数已达到上限值：" + maxMembers + "人");
					return ;
				} else {
					newMembers.put(firstId, true) ;
				}
			}
			adapter.changeMems(newMembers);
		}
		titleBar.setTopRightText("确定(" + newMembers.size() + ")");
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The invitation text names only members not already in the group, yet every id in the list is
	 * passed to addGroupUsers.
	 */
	final String addMembersToGroup(List<String> members) {
		StringBuffer sb = new StringBuffer();
		sb.append("邀请 ");
		for (String uid : members) {
			String jid = StringUtil.toJid(context, uid);
			if (existingMembers.get(Integer.parseInt(uid)) != null) {
				
			} else { 
				// 当前成员不存在于已有成员中，就将其名字加入邀请信息
				String aliasName = ImDataCache.getDisplayNickName((WkUserInfo) null, jid) ;
				sb.append(aliasName+",");
			}
		}
		// Drops the trailing comma; new members A and B give '邀请 A,B 加入群'. With no new names it
		// drops the space after '邀请' instead.
		StringBuffer nameInfo = sb.deleteCharAt(sb.length() - 1).append(" 加入群");
		Boolean result = ImDataCache.addGroupUsers(context, groupId, members, nameInfo.toString(), 0);
		String string = "添加失败" ;
		if (result) {
			string = "添加成功" ;
			// The returned text reports the outcome either way; only success closes the screen.
			finish() ;
		} 
		return string ;
	}
	
	final String createGroup(List<String> members){
		StringBuffer groupName1 = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		sb.append("邀请 ");
		String name ;
		int count = 0 ;
		for (String uid : members) {
			uid = StringUtil.toJid(context, uid);
			// The current user's own jid is skipped, so that user appears in neither the
			// invitation nor the default name.
			if (uid.equals(LoginSuccessInfo.getInstance(context).getUserJid())) {
				continue;
			} else {
				// 将群成员用户进行备注信息加载
				name = ImDataCache.getDisplayNickName((WkUserInfo) null, uid);
			}
			// 默认群名称取前两个成员的名字
			sb.append(name + ",");
			// The first two names form the default name, 'A,' then 'B', giving 'A,B'; later names
			// go only into the invitation.
			if (count < 2) {
				count++;
				if (count == 2) {
					groupName1.append(name);
				} else {
					groupName1.append(name + ",");
				}
			}
		}
		// Only an empty group name is replaced: the current user's stored nickname, or their
		// display nickname when none is stored, goes first, e.g. 'Me,A,B'; with one other member
		// the result is 'Me,A,'.
		if (StringUtil.isEmpty(groupName)) {
			String string = PreferenceUtil.getPreferences(context).getString("user_nickname", "") ;
			if (StringUtil.isEmpty(string)) {
				string = ImDataCache.getDisplayNickName((WkUserInfo) null, StringUtil.toJid(context, userId + "")) ;
			}
			groupName1.insert(0, string + ",") ;
			groupName = groupName1.toString();
		}
		StringBuffer nameInfo = sb.deleteCharAt(sb.length() - 1).append(" 加入群");
		// The returned id replaces groupId, and a value above 0 counts as created.
		groupId = ImDataCache.createGroup(context, members, groupName, "", nameInfo.toString(), 0);
		String string = "创建失败" ;
		if (groupId > 0) {
			string = "创建成功" ;
			finish() ;
		} 
		return string ;
	}
}
