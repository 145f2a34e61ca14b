/*
 * Shows the details of the chat group whose id arrives in the "groupId" extra, read from
 * ImDataCache. It lets the owner edit the name and announcement, lets anyone copy them with a long
 * press, open the group QR card, expand the member grid, and leave or dissolve the group.
 * loadGroupInfo fills the views, starts loadRunnable on a new thread and shows a progress dialog.
 * quitGroup reports its outcome to handler as a message. A receiver registered in initViews and
 * unregistered in onDestroy listens for five broadcast actions.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantBarcodeCardActivity;
import com.talridex.ui.personal.BarcodeCardActivity;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialog;
import com.talridex.widget.MyGridView;
import com.talridex.widget.TitleBarView;

import java.util.List;

public class GroupInfoActivity extends ActivityBackupSupport implements View.OnClickListener, View.OnLongClickListener{
	
	/**
	 * The activity itself, set in onCreate and used as the Context for dialogs, toasts, intents
	 * and receiver registration.
	 */
	Context context;
	
	ProgressDialog progressDialog;
	
	//标题栏
	TitleBarView titleBar;
	
	/**
	 * Built in initViews just before registration; onDestroy unregisters it only when it is
	 * non-null.
	 */
	private GroupRefreshReceiver receiver;
	
	TextView groupNameText;
	private TextView remarkText;
	private TextView sizeText;
	private TextView numberText;
	
	/**
	 * Reassigned on every loadGroupInfo call, and null when the cache no longer holds the group;
	 * showEditDialog returns early in that case.
	 */
	IMGroupInfo groupInfo;
	List<IMGroupUser> members;
	
	/**
	 * Taken from the "groupId" extra and 0 when the extra is missing; quitGroup skips deleting
	 * chat history when it is 0.
	 */
	int groupId;
	MyGridView memberGrid;
	private ImageView arrowIcon;
	private Button expandButton;
	
	/**
	 * Its current text is reused in the quit confirmation, so the owner's dissolve wording also
	 * appears there.
	 */
	private Button deleteButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		
		context = this;
		
		groupId = this.getIntent().getIntExtra("groupId", 0);
		
		// initViews must run first because loadGroupInfo writes into the views found there and
		// reads groupNameText.
		initViews();
		
		this.loadGroupInfo();
		
		setIsCloseView(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, using the class's simple name as the analytics page
		// name.
		MobclickAgent.onPageEnd( this.getClass().getSimpleName() );
		MobclickAgent.onPause( this );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( this.getClass().getSimpleName() );
		MobclickAgent.onResume( this );
	}
	
	//初始化界面
	private void initViews() {
		//标题栏
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitleText("群聊资料");
		if(groupInfo != null && groupInfo.getType() == 1){
			titleBar.setTitleText("商户群聊资料");
		}
		titleBar.setBtnLeft(R.drawable.return_button_bg);
		titleBar.setBtnLeftOnclickListener(new GroupInfoBackClickListener(this));//返回
		
		//群成员
		memberGrid = (MyGridView)findViewById(R.id.group_info_memebers_list);
		
		groupNameText = (TextView) findViewById(R.id.group_info_name_text);
		arrowIcon = (ImageView) findViewById(R.id.group_info_members_arrow);
		expandButton = (Button) findViewById(R.id.group_info_expand_button);
		expandButton.setOnClickListener(this);
		
		remarkText = (TextView) findViewById(R.id.group_info_remark_text);
		sizeText = (TextView) findViewById(R.id.group_info_size_text);
		
		numberText = (TextView) findViewById(R.id.group_info_number);
		
		deleteButton = (Button) findViewById(R.id.group_info_delete);
		deleteButton.setOnClickListener(this);
		
		//展开群成员
		RelativeLayout member = (RelativeLayout) findViewById(R.id.group_info_memebers);
		member.setOnClickListener(this);
		
		//群名称
		RelativeLayout name = (RelativeLayout) findViewById(R.id.group_info_name);
		name.setOnClickListener(this);
		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.group_info_name_layout);
		nameLayout.setOnClickListener(this);
		name.setOnLongClickListener(this);
		//公告修改
		RelativeLayout remark = (RelativeLayout) findViewById(R.id.group_info_remark);
		remark.setOnClickListener(this);
		remark.setOnLongClickListener(this);
		
		//群规模
		RelativeLayout size = (RelativeLayout) findViewById(R.id.group_info_size);
		size.setOnClickListener(this);
		
		//群二维码
		RelativeLayout qrcode = (RelativeLayout) findViewById(R.id.group_info_qrcode);
		qrcode.setOnClickListener(this);
		
		// The receiver is created before registerReceivers, which registers this field.
		receiver = new GroupRefreshReceiver(this);
		registerReceivers();
	}
	
	/**
	 * Re-reads the group from the cache and refreshes every text view, so calling it again redraws
	 * the screen from current cache data.
	 */
	final void loadGroupInfo(){
		groupInfo = ImDataCache.getGroupInfo(groupId);
		
		if(groupInfo == null){
			String name = String.valueOf(groupId);
			
			// The toast names the group by the text already on screen and falls back to the id.
			// For example, with id 42 and an empty name view the message ends with "42".
			if(StringUtil.isNotEmpty(groupNameText.getText().toString())){
				name = groupNameText.getText().toString();
			}
			DialogUtil.showToast(context, "您已离开群："+name);
			this.onBackPressed();
		}else{
			// Type 1 switches the title to the merchant variant; onClick uses the same check to
			// choose the merchant QR card.
			if(groupInfo.getType() == 1){
				titleBar.setTitleText("商户群聊资料");
			}
			groupNameText.setText(groupInfo.getName());
			// An empty announcement shows a placeholder, which a long press then copies as it
			// appears.
			if(StringUtil.isNotEmpty(groupInfo.getRemark())){
				remarkText.setText(groupInfo.getRemark());
			}else{
				remarkText.setText("未填写");
			}
			// The size is shown with a unit suffix, for example 200 becomes "200人群".
			sizeText.setText(groupInfo.getSize() + "人群");
			
			//是否是群主
			if( groupInfo.getOwnerId() == LoginSuccessInfo.getInstance(context).getUserId() ){
				deleteButton.setText("删除并解散群");
			}
			if(!StringUtil.isEmpty(groupInfo.getNumber())){
				numberText.setText("群号: " + groupInfo.getNumber());
			}
			
			// The loader thread starts first, and the dialog returned by showLoading replaces the
			// one stored in progressDialog.
			Thread thread = new Thread( loadRunnable);
			thread.start();
			
			progressDialog =  DialogUtil.showLoading( this, progressDialog );
		}
	}
	
	//注册广播接受者
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GroupInfoActivity.BroadcastReceiver");
		filter.addAction("new_group_data_refresh_ui");
		filter.addAction("new_group_users_refresh_ui");
		filter.addAction("del_group_refresh_ui");
		filter.addAction("connection.logout");
		context.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(receiver != null){
			context.unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The name and remark rows open the edit dialog in modes 0 and 1. The members row and the
		// expand button both toggle the grid.
		switch(v.getId()){
		case R.id.group_info_name:
			//编辑群名称
			showEditDialog(0);
			break;
		case R.id.group_info_remark:
			//群描述
			showEditDialog(1);
			break;
		case R.id.group_info_memebers:
			toggleMemberGrid();
			break;
		case R.id.group_info_expand_button:
			toggleMemberGrid();
			break;
		case R.id.group_info_qrcode:
			// Merchant groups (type 1) open the merchant card with type 3, and other groups open
			// the personal card with type 4; both carry the group id.
			if(groupInfo.getType() == 1){
				//群二维码
				Intent intent = new Intent(context, MerchantBarcodeCardActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("groupId", groupId);
				this.startActivity(intent);
			}else{
				//群二维码
				Intent intent = new Intent(context, BarcodeCardActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("groupId", groupId);
				this.startActivity(intent);
			}
			break;
		case R.id.group_info_delete:
			// Mode 0 is the only one for which showQuitDialog sets a message.
			showQuitDialog(0);
			break;
		}
	}
	
	/**
	 * Decides by the grid's current visibility. Showing the grid hides the expand button and sets
	 * the up arrow, and hiding it reverses all three.
	 */
	private void toggleMemberGrid(){
		if(memberGrid.getVisibility() == View.GONE){
			memberGrid.setVisibility(View.VISIBLE);
			expandButton.setVisibility(View.GONE);
			arrowIcon.setImageResource(R.drawable.up_arrow);
		}else{
			memberGrid.setVisibility(View.GONE);
			expandButton.setVisibility(View.VISIBLE);
			arrowIcon.setImageResource(R.drawable.down_arrow);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.group_info_name:
			StringUtil.copyToClipboard( context, groupNameText.getText().toString() );
			DialogUtil.showToast( context, "已复制到粘贴板" );
			break;
		case R.id.group_info_remark:
			StringUtil.copyToClipboard( context, remarkText.getText().toString() );
			DialogUtil.showToast( context, "已复制到粘贴板" );
			break;
		}
		return false;
	}

	
	/**
	 * Mode 0 edits the name and any other mode edits the announcement. It returns silently unless
	 * the current user owns the group. The two modes pass different length arguments (0 and 50
	 * versus 5 and 200), and only the name calls applyFilter.
	 */
	private void showEditDialog(int type){
		
		if(groupInfo == null || groupInfo.getOwnerId() != LoginSuccessInfo.getInstance(context).getUserId() ){
			return;
		}

		// Holds the value before editing; GroupEditCallback receives it together with the mode.
		String content = type == 0 ? groupInfo.getName() : groupInfo.getRemark();
		
		InputDialog inputDialog = new InputDialog( context );
		if(type == 0){
			inputDialog.setTitle("请输入群名称", 0, 0);
			inputDialog.setEditContent( groupInfo.getName(), "", 0, 50 );
			inputDialog.setFilterEnabled(true);
			inputDialog.setEmptyAllowed(false);
			inputDialog.applyFilter(true);
		}else{
			inputDialog.setTitle("请输入群公告", 0, 0);
			inputDialog.setEditContent(groupInfo.getRemark(), "", 5, 200);
			inputDialog.setFilterEnabled(true);
			inputDialog.setEmptyAllowed(false);
		}
		
		GroupEditCallback cb = new GroupEditCallback(this, type, content);
		inputDialog.show( context, cb);
	}
	
	/**
	 * Confirm is handled by GroupExitListener with the same mode, and cancel by DismissListener.
	 */
	public void showQuitDialog(int type){
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		if(type == 0){
			builder.setMessage("确定要"+this.deleteButton.getText().toString()+"：" + groupInfo.getName() + " ？");
		}
		builder.setPositiveButton("确定", new GroupExitListener(this, type));
		builder.setNegativeButton("取消", new DismissListener(this));
		builder.create().show();
	}
	
	Handler handler = new GroupInfoHandler(this);

	Runnable loadRunnable = new GroupMembersLoadTask(this);
	
	/**
	 * Calls ImDataCache.exitGroup synchronously, then posts a what 1 message whose arg1 is 1 on
	 * success and 0 on failure, with the toast text in obj. The success message is sent before the
	 * local history is deleted.
	 */
	final void quitGroup(){
		Message msg = new Message();
		msg.what = 1;
		boolean result = ImDataCache.exitGroup( context, groupId );
		if(result){
			msg.obj = "退出成功";
			msg.arg1 = 1; 
			handler.sendMessage(msg);
			if(groupId != 0){
				String userId = String.valueOf(groupId);
				// Deletes stored messages and files whose chat user id is the group id as text and
				// whose chat type is "1". For group 42 the values are "42" and "1".
				String[] keys = new String[]{ "chatmsg_userId", "chatmsg_chatType"};
				String[] values = new String[]{ userId, "1"};
				ChatMsgDao.getInstance( context ).deleteChatMsgsAndFiles( context, keys, values, 0 );
			}
		}else{
			msg.obj = "退出失败";
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	}
	
	private final int defaultMode = 0;
}
