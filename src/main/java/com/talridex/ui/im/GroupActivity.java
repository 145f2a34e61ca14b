/*
 * Lists the user's chat groups, opens the chosen group's chat, and starts group creation, subject
 * to a limit on owned groups. onCreate checks the connection and leaves at once if the user id or
 * user info id is 0. Otherwise it builds the views, shows a loading dialog and runs GroupLoadTask
 * on a new thread. groupList is indexed by list position minus the header row. A receiver for
 * group-change and logout broadcasts lives until onDestroy, and while resumed the screen is
 * NoticeManager's chat context.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.GroupAdapter;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeManager;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群列表界面
 */
public class GroupActivity extends ActivityBackupSupport implements AdapterView.OnItemClickListener {

	Context context;
	
	private TitleBarView titleBar;
	private ListView listView;
	
	GroupAdapter adapter;
	
	private GroupActivityReceiver receiver;
	
	ProgressDialog progressDialog;
	
	/**
	 * Group rows, offset by one from list positions because of the header view.
	 */
	List<IMGroupInfo> groupList = new ArrayList<IMGroupInfo>();
	
	private View headerView;
	
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	protected Button createButton;
	
	Runnable loadTask=new GroupLoadTask(this);
	
	Handler handler=new GroupHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_group_layout);
		
		context = this;

		ReConnectService.getConnectStatus(context);
		// A user id or user info id of 0 means no login. The screen backs out and skips initViews,
		// so receiver stays null and onDestroy has to check it.
		if (LoginSuccessInfo.getInstance(context).getUserId() == 0 || LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			onBackPressed();
		} else {
			initViews();
			
			loadGroups();
			
			setIsCloseView(true);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returns true without adding items, so the options menu is empty.
	    return true;
	}
	
	private void initViews() {
		// The loading dialog opens before the views are set up and before the load thread starts.
		progressDialog = DialogUtil.showLoading(this,progressDialog);
		
		titleBar = (TitleBarView) findViewById(R.id.barView);
		titleBar.setTitleText("群聊");
		titleBar.setBtnLeft(R.drawable.ic_back);
		titleBar.setBtnLeftOnclickListener(new GroupBackClickListener(this));
		titleBar.setBtnRight(R.drawable.icon_add_group_mem);
		titleBar.setBtnRightOnclickListener(new GroupSubmitClickListener(this));
		
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_view);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyIcon.setImageResource(R.drawable.empty_group);
		emptyText = (TextView) findViewById(R.id.empty_title);
		emptyText.setText("暂无创建或加入群");
		
		createButton = (Button) findViewById(R.id.exit_create_button);
		createButton.setVisibility(View.VISIBLE);
		createButton.setText("创建群");
		createButton.setOnClickListener(new GroupConfirmClickListener(this));
		
		listView = (ListView) findViewById(R.id.listview);
		// Image loading pauses while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(this);

		// The header takes position 0, which onItemClick ignores.
		headerView = LayoutInflater.from(context).inflate(R.layout.item_im_group_header_view, null);
		listView.addHeaderView(headerView);
		adapter = new GroupAdapter(context, listView);
		listView.setAdapter(adapter);
		
		receiver = new GroupActivityReceiver(this);
		registerReceiver();
	}
	
	final void loadGroups() {
		new Thread(loadTask).start();
	}
	
	private void registerReceiver() {
		IntentFilter receiverFilter = new IntentFilter();
		// One receiver handles four actions: the group broadcast, new group data, group deletion
		// and logout.
		receiverFilter.addAction("GroupActivity.BroadcastReceiver");
		receiverFilter.addAction("new_group_data_refresh_ui");
		receiverFilter.addAction("del_group_refresh_ui");
		receiverFilter.addAction("connection.logout");
		context.registerReceiver(receiver, receiverFilter);

	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// Set as chat context only while resumed; onPause clears it to null.
		NoticeManager.getInstance().setChatContext(GroupActivity.class.getName(), null, 0, 0);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		NoticeManager.getInstance().setChatContext(null, null, 0, 0);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
	
	final void updateEmptyView() {
		// A null or empty list shows only the empty view; otherwise only the list is shown.
		if (groupList == null || groupList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so the group index is position minus 1; for example, position
		// 3 opens groupList entry 2.
		if (position > 0) {			
			IMGroupInfo group = groupList.get(position - 1);
			String roomId = group.getName();
			// An empty group name falls back to the numeric id as room id, so id 42 gives "42".
			if (StringUtil.isEmpty(roomId)) {
				roomId = group.getId() + "";
			}
			int groupId = group.getId();
			String tableName = StringUtil.buildTableName(context, group.getId() + "");
			ScreenManager.getInstance().startChatActivity(context, groupId, tableName, roomId, 1, 0);
			// The group list closes after handing off to the chat screen.
			onBackPressed();
		}
	}
	
	final void createGroup() {
		// Owning 5 or more groups blocks creation: a toast is posted through runOnUiThread, which
		// runs on the UI thread from any caller, and nothing is started.
		int createdN = ImDataCache.countOwnedGroups(context);
		if (createdN >= 5) {
			runOnUiThread(new GroupLimitToastTask(this));
			return;
		}
		// A new group is marked by id 0 and an empty name, its member list starts with the current
		// user's id, and isOpenChat is true.
		List<String> userIds = new ArrayList<String>();
		userIds.add(LoginSuccessInfo.getInstance(context).getUserId()+"");
		Intent intent = new Intent(context, AddGroupMemActivity.class);
		intent.putExtra("groupId", 0);
		intent.putExtra("groupName", "");
		intent.putStringArrayListExtra("list", (ArrayList<String>)userIds);
		intent.putExtra("isOpenChat", true);
		startActivity(intent);
	}
	
}
