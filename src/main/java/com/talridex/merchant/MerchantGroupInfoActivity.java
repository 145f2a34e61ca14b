/*
 * Shows details for the group whose id arrives in the "groupId" intent extra. onCreate builds the
 * views and registers a broadcast receiver. loadGroupInfo then reads the cached group, fills in
 * its name, announcement, size and number, and starts loadTask on a background thread behind a
 * progress dialog. If the group is no longer cached, it shows a toast and leaves. The owner can
 * edit the name and announcement through InputDialog, while others only see the text as a toast,
 * and a long press copies it. The quit button opens a confirm dialog, and quitGroup reports its
 * outcome to handler.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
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
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialog;
import com.talridex.widget.MyGridView;
import com.talridex.widget.TitleBarView;

import java.util.List;

/**
 * 群聊资料界面
 *
 */
public class MerchantGroupInfoActivity extends ActivityBackupSupport implements View.OnClickListener,
		View.OnLongClickListener {

	TitleBarView titleBar;

	TextView nameText;
	private TextView remarkText;
	private TextView sizeText;
	private TextView numberText;

	private ImageView expandIcon;

	int groupId;

	IMGroupInfo groupInfo;

	ProgressDialog progressDialog;

	/** 群成员 */
	MyGridView memberGrid;

	/** 展开/收起按钮 */
	private Button expandButton;

	/** 退出群按钮 */
	Button quitButton;

	Context context;
	List<IMGroupUser> members;

	private GroupBroadcastReceiver receiver;

	private final int initialMode = 0;

	Handler handler = new GroupInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_group_info_activity);
		context = this;
		// A missing extra gives 0, and quitGroup skips deleting chat history for id 0.
		groupId = getIntent().getIntExtra("groupId", 0);
		this.initViews();
		this.loadGroupInfo();
		this.setIsCloseView(true);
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

	/**
	 * 初始化界面
	 *
	 */
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		titleBar.setTitleText("群聊资料");
		// initViews runs before loadGroupInfo in onCreate. loadGroupInfo applies the same merchant
		// title once groupInfo is loaded.
		if(groupInfo != null && groupInfo.getType() == 1){
			titleBar.setTitleText("商户群聊资料");
		}
		titleBar.setBtnLeft(R.drawable.imapp_header_back_icon);// 顶部左侧按钮
		titleBar.setBtnLeftOnclickListener(new GroupInfoBackClickListener(this));

		memberGrid = (MyGridView) findViewById(R.id.cus_group_info_member_grid);
		nameText = (TextView) findViewById(R.id.cus_group_info_name);
		expandIcon = (ImageView) findViewById(R.id.cus_group_info_expand_icon);

		expandButton = (Button) this.findViewById(R.id.group_info_expand_btn);
		expandButton.setOnClickListener(this);
		remarkText = (TextView) findViewById(R.id.cus_group_info_remark);
		sizeText = (TextView) findViewById(R.id.cus_group_info_size);
		numberText = (TextView) findViewById(R.id.cus_group_info_number);

		quitButton = (Button) this.findViewById(R.id.cus_group_info_quit_btn);
		quitButton.setOnClickListener(this);

		RelativeLayout memberLayout = (RelativeLayout) this.findViewById(R.id.cus_group_info_members_layout);
		memberLayout.setOnClickListener(this);

		RelativeLayout expandLayout = (RelativeLayout) this.findViewById(R.id.cus_group_info_member_expand_layout);
		expandLayout.setOnClickListener(this);

		RelativeLayout nameLayout = (RelativeLayout) this.findViewById(R.id.cus_group_info_name_layout);
		nameLayout.setOnClickListener(this);
		// The name and announcement rows take both a click (edit or show) and a long click (copy
		// to clipboard).
		nameLayout.setOnLongClickListener(this);

		RelativeLayout remarkLayout = (RelativeLayout) this.findViewById(R.id.cus_group_info_remark_layout);
		remarkLayout.setOnClickListener(this);
		remarkLayout.setOnLongClickListener(this);

		RelativeLayout sizeLayout = (RelativeLayout) this.findViewById(R.id.cus_group_info_size_layout);
		sizeLayout.setOnClickListener(this);

		RelativeLayout myQrLayout = (RelativeLayout) this.findViewById(R.id.cus_my_group_qr_layout);
		myQrLayout.setOnClickListener(this);

		// Created and registered once per onCreate. onDestroy unregisters this object.
		this.receiver = new GroupBroadcastReceiver(this);
		registerReceiver();
	}

	/**
	 * 设置群聊资料
	 *
	 */
	final void loadGroupInfo() {
		// A null cache entry is treated as the user no longer being in the group.
		groupInfo = ImDataCache.getGroupInfo(groupId);
		if (groupInfo == null) {
			String id = Integer.toString(groupId);
			// On the first load nameText is still empty, so the toast falls back to the id, for
			// example "您已离开群：42". After a broadcast-driven reload the shown name is used instead.
			String groupName = nameText.getText().toString();
			if(StringUtil.isNotEmpty(groupName)){
				groupName = nameText.getText().toString();
			}else{
				groupName = id;
			}
			DialogUtil.showToast(context, "您已离开群：" + groupName);
			// Closes the screen. No views are filled and no background load starts.
			this.onBackPressed();
		} else {
			if (groupInfo.getType() == 1) {
				titleBar.setTitleText("商户群聊资料");
			}
			nameText.setText(groupInfo.getName());
			if(StringUtil.isNotEmpty(groupInfo.getRemark())){
				remarkText.setText(groupInfo.getRemark());
			}else{
				remarkText.setText("未填写");
			}
			// Example: a size of 200 displays as "200人群".
			sizeText.setText(groupInfo.getSize() + "人群");
			// Only when the logged-in user owns the group is the button relabelled.
			// showConfirmDialog reuses this label, so the prompt matches the action.
			if (groupInfo.getOwnerId() == LoginSuccessInfo.getInstance(context).getUserId()) {
				quitButton.setText("删除并解散群");
			}
			// The number line is written only when a number exists. Otherwise the layout's own
			// text stays.
			if(!StringUtil.isNullOrEmpty(groupInfo.getNumber())){
				numberText.setText("群号: " + groupInfo.getNumber());
			}
			// 启动后台加载任务
			new Thread(loadTask).start();
			progressDialog = DialogUtil.showProgressDialog(this, progressDialog);
		}
	}

	/**
	 * Field initialisers run before onCreate, so loadTask exists by the time loadGroupInfo starts
	 * it.
	 */
	Runnable loadTask = new GroupInfoLoadTask(this);

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MerchantGroupInfoActivity.BroadcastReceiver");
		intentFilter.addAction("new_group_data_refresh_ui");
		intentFilter.addAction("new_group_users_refresh_ui");
		intentFilter.addAction("del_group_refresh_ui");
		intentFilter.addAction("connection.logout");
		// Listening for group deletion and logout lets the screen react when the group disappears
		// while it is open.
		context.registerReceiver(this.receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.receiver != null) {
			context.unregisterReceiver(this.receiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cus_group_info_name_layout: {
				this.editField(0);
			} // 填写名称
			break;

			case R.id.cus_group_info_members_layout: {
				// Both the members row and the expand button call the same toggle.
				this.toggleMemberGrid();
			} // 查看所有联系人
			break;

			case R.id.group_info_expand_btn:
				this.toggleMemberGrid();
				break;

			case R.id.cus_group_info_remark_layout: {
				this.editField(1);
			} // 填写群公告
			break;

			case R.id.cus_my_group_qr_layout: {
				// Opens the QR card screen with type 3 and this group's id.
				Intent intent = new Intent(context, MerchantBarcodeCardActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("groupId", this.groupId);
				this.startActivity(intent);
			} // 二维码名片
			break;

			case R.id.cus_group_info_quit_btn: {
				this.showConfirmDialog(0);
			} // 退出或解散群
			break;

			default:
				break;
		}
	}

	/**
	 * 控制联系人grid展开/收起样式
	 *
	 */
	private void toggleMemberGrid() {
		// The grid and the expand button are always in opposite states: showing the grid hides the
		// button and points the arrow up, and hiding it does the reverse.
		if (this.memberGrid.getVisibility() == View.GONE) {
			this.memberGrid.setVisibility(View.VISIBLE);
			this.expandButton.setVisibility(View.GONE);
			this.expandIcon.setImageResource(R.drawable.frame_arrow_top);
		} else {
			this.memberGrid.setVisibility(View.GONE);
			this.expandButton.setVisibility(View.VISIBLE);
			this.expandIcon.setImageResource(R.drawable.ic_cus_contact_arrow);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.cus_group_info_name_layout: {
				StringUtil.copyToClipboard(context, nameText.getText().toString());
				DialogUtil.showToast(context, "已复制到粘贴板");
			} // 复制名称
			break;

			case R.id.cus_group_info_remark_layout: {
				StringUtil.copyToClipboard(context, remarkText.getText().toString());
				DialogUtil.showToast(context, "已复制到粘贴板");
			} // 复制群公告
			break;

			default:
				break;
		}
		// Returning false leaves the long press unconsumed, so Android also delivers the normal
		// click on release, which runs editField for the same row.
		return false;
	}

	/**
	 * 编辑字段信息
	 *
	 * @param type 类型:0表示名称，1表示群公告
	 */
	private void editField(final int type) {
		// The edit dialog opens only when the group is loaded and its owner id equals the
		// logged-in user id. Any other case falls through to a read-only toast.
		if (groupInfo != null && groupInfo.getOwnerId() == LoginSuccessInfo.getInstance(context).getUserId()) {

			// The pre-edit value and the field type are passed to EditFieldCallback.
			final String oldText = (type == 0) ? groupInfo.getName() : groupInfo.getRemark();
			final InputDialog inputDialog = new InputDialog(context);
			if(type == 0){
				inputDialog.setTitle("请输入群名称", 0, 0);
				inputDialog.setEditContent(groupInfo.getName(), "", 0, 50);
				inputDialog.setFilterEnabled(true);
				inputDialog.setEmptyAllowed(false);
				// Only the name dialog calls applyFilter. The announcement dialog just enables the
				// filter.
				inputDialog.applyFilter(true);
			}else{
				inputDialog.setTitle("请输入群公告", 0, 0);
				inputDialog.setEditContent(groupInfo.getRemark(), "", 5, 200);
				inputDialog.setFilterEnabled(true);
				inputDialog.setEmptyAllowed(false);
			}
			inputDialog.show(context, new EditFieldCallback(this, type, oldText));
		} else {
			if (type == 0) {
				// Non-owners see the current on-screen text rather than an editor.
				DialogUtil.showToast(context, nameText.getText().toString());
			} else if(type == 1) {
				DialogUtil.showToast(context, remarkText.getText().toString());
			}
		}
	}

	/**
	 * 显示确定框
	 *
	 * @param i 操作类型，0表示退出(或解散)群
	 */
	public void showConfirmDialog(final int i) {
		CustomDialogBuilder customBuilder = new CustomDialogBuilder(context);
		customBuilder.setTitle("提示");
		if (i == 0) {
			// Reads groupInfo.getName, so it needs groupInfo loaded. Example: an owner sees
			// "确定要删除并解散群：<name> ？".
			customBuilder.setMessage("确定要" + quitButton.getText().toString() + "：" + groupInfo.getName() + " ？"
					);
		}
		// The operation code i goes to ConfirmLeaveListener, which carries out the confirmed
		// action.
		customBuilder.setPositiveButton("确定", new ConfirmLeaveListener(this, i));
		customBuilder.setNegativeButton("取消", new DismissListener(this));
		customBuilder.create().show();
	}

	/**
	 * 退出(或离开)群组
	 *
	 */
	final void quitGroup() {
		// The result is always sent as what = 1, with arg1 = 1 and a success text on success, or
		// arg1 = 0 and a failure text otherwise.
		Message msg = new Message();
		msg.what = 1;
		if (ImDataCache.exitGroup(context, groupId)) {
			msg.obj = "退出成功";
			msg.arg1 = 1;
			// The success message is queued before the group's local chat history is deleted
			// below.
			handler.sendMessage(msg);
			if (groupId != 0) {
				String idColumn = "chatmsg_userId";
				String typeColumn = "chatmsg_chatType";
				String id = Integer.toString(groupId);
				String type = "1";
				// Deletes the messages and files whose user-id column equals the group id and
				// whose chat-type column is "1". The trailing 1 is passed as-is.
				ChatMsgDao.getInstance(context).deleteChatMsgsAndFiles(context, new String[] { idColumn, typeColumn },
						new String[] { id, type }, 1);
			}
		} else {
			msg.obj = "退出失败";
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	}

}
