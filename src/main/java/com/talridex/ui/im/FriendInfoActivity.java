/*
 * Shows another user's profile, chosen by the "userId", "userInfoId" and "type" intent extras, and
 * lets the viewer greet, add, accept or chat with that user. If either id matches the logged-in
 * account, it opens UserInfoActivity and leaves. Otherwise initViews looks up the views, registers
 * a broadcast receiver and starts loadTask and refreshTask on their own threads. showUserInfo then
 * fills the views from userInfo and sets relationStatus. Clicks, the action button label, the chat
 * preview and the invite icon all branch on relationStatus and fromType.
 */
package com.talridex.ui.im;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.OneImageActivity;
import com.talridex.activity.WkApplication;
import com.talridex.data.ImDataCache;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.OtherMessageDao;
import com.talridex.api.WkApi;
import com.talridex.xmpp.XmppConnectionManager;
import com.talridex.xmpp.ChatMessageDispatcher;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKUserShare;
import com.talridex.entity.WkReturnNewShareData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkSubmitNewShare;
import com.talridex.service.ReConnectService;
import com.talridex.ui.personal.ExpListActivity;
import com.talridex.ui.personal.ShareListActivity;
import com.talridex.ui.personal.TopicListActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.widget.InputDialog;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class FriendInfoActivity extends Activity implements View.OnClickListener {

	// -1 until the user info has been loaded
	int relationStatus = -1;
	/**
	 * Ids of the viewed user from the intent, kept across recreation by onSaveInstanceState and
	 * onRestoreInstanceState; zero means the extra was absent.
	 */
	int friendUserId;
	int friendUserInfoId;
	/**
	 * Chat address of the viewed user, used for the contact-type lookup, message queries and
	 * roster requests.
	 */
	String friendJid;
	TextView nameText, remarkText, cityText, phoneText, signatureText;
	ImageView avatarView, genderIcon;
	private ImageView inviteIcon, thumbUpIcon;
	private Button actionButton;
	private Button replyButton;
	WkReturnUserInfoData userInfo;
	ProgressDialog progressDialog;
	private List<WKUserShare> shares;
	Context context;
	String avatarUrl = "";
	private FriendReceiver friendReceiver;
	DisplayImageOptions avatarOptions;
	private DisplayImageOptions backgroundOptions;
	private LinearLayout thumbsContainer;
	private TextView experienceCountText, topicCountText;
	private int screenWidth;
	/**
	 * Built during field initialisation with this activity, so it exists before onCreate; the
	 * methods here post what codes 1, 4 and 5 to it.
	 */
	Handler handler = new FriendInfoHandler(this);
	private LinearLayout chatContainer;
	private TextView chatLine1, chatLine2, chatLine3;
	/**
	 * Last page of stored chat messages with this user, filled by showChatHistory.
	 */
	private List<IMChatMsg> chatMsgs;
	/**
	 * Copy of the "type" extra; value 1 switches the action button to greeting labels and enables
	 * the chat preview.
	 */
	private int fromType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info_activity);
		context = this;

		// With USER_TYPE 1 the screen shows a toast and closes before initViews, so friendReceiver
		// stays null and onDestroy skips unregistering.
		if (WkApplication.USER_TYPE == 1) {
			DialogUtil.showToast(context, "很抱歉，商户暂不支持此功能");
			onBackPressed();
		} else {
			screenWidth = CommonUtils.getScreenSize(context)[0];
			friendUserId = getIntent().getIntExtra("userId", 0);
			friendUserInfoId = getIntent().getIntExtra("userInfoId", 0);
			fromType = getIntent().getIntExtra("type", 0);

			// && binds tighter than ||, so either non-zero id matching the logged-in user
			// redirects. For example, userId 0 and userInfoId 57, with a logged-in userInfoId of
			// 57, goes to UserInfoActivity.
			if (friendUserId != 0
					&& friendUserId == LoginSuccessInfo.getInstance(context)
							.getUserId()
					|| friendUserInfoId != 0
					&& friendUserInfoId == LoginSuccessInfo
							.getInstance(context).getUserInfoId()) {
				startActivity(new Intent(context, UserInfoActivity.class));
				onBackPressed();
			} else {
				WkApplication.getInstance().addActivity(this);
				initViews();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);

		// Repeats the onCreate identity check on every resume, so a match with the current login
		// replaces this screen with UserInfoActivity.
		if (friendUserId != 0
				&& friendUserId == LoginSuccessInfo.getInstance(context)
						.getUserId()
				|| friendUserInfoId != 0
				&& friendUserInfoId == LoginSuccessInfo.getInstance(context)
						.getUserInfoId()) {
			startActivity(new Intent(context, UserInfoActivity.class));
			onBackPressed();
		}
	}

	/**
	 * Every view field and avatarOptions is assigned here before the two background tasks are
	 * started.
	 */
	private void initViews() {
		progressDialog = DialogUtil.createProgressDialog(FriendInfoActivity.this,
				progressDialog);
		inviteIcon = (ImageView) findViewById(R.id.friend_invite);
		thumbUpIcon = (ImageView) findViewById(R.id.friend_thumb_up);
		thumbUpIcon.setOnClickListener(new ThumbClickListener(this));
		inviteIcon.setOnClickListener(new ImageClickListener(this));
		thumbsContainer = (LinearLayout) findViewById(R.id.friend_thumbs_container);
		nameText = (TextView) findViewById(R.id.friend_name);
		remarkText = (TextView) findViewById(R.id.friend_remark_and_distance);
		avatarView = (ImageView) findViewById(R.id.friend_avatar);
		avatarView.setOnClickListener(this);
		genderIcon = (ImageView) findViewById(R.id.friend_gender);
		cityText = (TextView) findViewById(R.id.friend_city);
		phoneText = (TextView) findViewById(R.id.friend_phone);
		signatureText = (TextView) findViewById(R.id.friend_signature);
		actionButton = (Button) findViewById(R.id.friend_action);
		actionButton.setOnClickListener(this);
		experienceCountText = (TextView) findViewById(R.id.mine_experience_count);
		topicCountText = (TextView) findViewById(R.id.mine_topic_count);
		chatContainer = (LinearLayout) findViewById(R.id.friend_chat_container);
		chatContainer.setOnClickListener(this);

		chatLine1 = (TextView) findViewById(R.id.friend_chat_line1);
		chatLine2 = (TextView) findViewById(R.id.friend_chat_line2);
		chatLine3 = (TextView) findViewById(R.id.friend_chat_line3);
		replyButton = (Button) findViewById(R.id.friend_chat_reply);
		replyButton.setOnClickListener(this);

		menuContainer = (LinearLayout) findViewById(R.id.friend_menu_container);

		// Built once and reused by both branches of showUserInfo that display the avatar.
		if (avatarOptions == null) {
			avatarOptions = ImageOptionsUtil.createOptions(true, true,
					R.drawable.ic_default_avatar);
		}

		// loadTask and refreshTask each get a new thread. Neither is joined, so they may finish in
		// either order.
		new Thread(loadTask).start();
		// The receiver is created only on this path, which is why onDestroy checks it for null.
		friendReceiver = new FriendReceiver(this);
		registerReceivers();

		new Thread(refreshTask).start();
		thumbsContainer.setOnClickListener(this);
		findViewById(R.id.mine_experiences_container).setOnClickListener(this);
		findViewById(R.id.mine_topics_container).setOnClickListener(this);

	}

	LinearLayout menuContainer;
	Dialog menuDialog;

	/**
	 * A userId of 0 is treated as logged out and sends the viewer to login. Before the info has
	 * loaded, it reloads only when the reconnect status type is 3 and otherwise does nothing.
	 * After loading it opens the delete/cancel menu.
	 */
	public void onMenuKeyPressed() {
		if (LoginSuccessInfo.getInstance(context).getUserId() == 0) {
			Intent intent = new Intent(context, LoginUserActivity.class);
			startActivity(intent);
			onBackPressed();
		} else {
			if (relationStatus < 0) {
				if (ReConnectService.getConnectStatus(context).getType() == 3) {
					DialogUtil.showToast(context, "获取信息失败，正在重新刷新");
					new Thread(loadTask).start();
				}
			} else {
				showMenuDialog();
			}
		}
	}

	/**
	 * Both tasks are created at field initialisation with this activity and can be started more
	 * than once, for example by the retry paths in onClick and onMenuKeyPressed.
	 */
	Runnable loadTask = new LoadTask(this);

	Runnable refreshTask = new RefreshTask(this);

	/**
	 * Ignores anything that is not a network URL. The options are created lazily, the image is
	 * requested at a fixed 320x320 target, and the loaded bitmap goes to AvatarLoadListener.
	 */
	private void loadBackground(String backgroundUrl) {
		if (StringUtil.isNetworkUrl(backgroundUrl)) {
			if (backgroundOptions == null) {
				backgroundOptions = ImageOptionsUtil.createOptions(0, R.drawable.bg_default,
						ImageScaleType.EXACTLY_STRETCHED, false, true);
			}
			ImageSize targetSize = new ImageSize(320, 320);
			ImageLoader.getInstance().loadImage(backgroundUrl, targetSize,
					backgroundOptions, new AvatarLoadListener(this));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the two ids are restored. friendJid and the loaded info are not part of the saved
		// state.
		friendUserId = savedInstanceState.getInt("userId");
		friendUserInfoId = savedInstanceState.getInt("userInfoId");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("userId", friendUserId);
		outState.putInt("userInfoId", friendUserInfoId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Serialises a WkSubmitNewShare built from userInfoId and userId with Gson.
	 */
	final String buildShareRequestJson() {
		WkSubmitNewShare share = new WkSubmitNewShare(friendUserInfoId,
				friendUserId);
		return new Gson().toJson(share);
	}

	/**
	 * Stores the list and posts what 4 only when the result exists and its status code is 1.
	 * Otherwise shares keeps its previous value and nothing is posted.
	 */
	void onShareListLoaded(WkReturnNewShareData result) {
		if (result != null
				&& WkApi.getStatusCode(result.getStatusInfo()) == 1) {
			shares = result.getList();
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Adds up to three square thumbnails, each a fifth of the screen width with a 10 px right
	 * margin. On a 1080 px wide screen each one is 216 px. New views are appended to whatever the
	 * container already holds.
	 */
	final void showThumbnails() {
		if (shares == null || shares.size() == 0) {
			return;
		}

		DisplayImageOptions options = ImageOptionsUtil.createOptions(false, true);
		int width = CommonUtils.getScreenSize(this)[0] / 5;
		int addCount = shares.size() > 3 ? 3 : shares.size();
		for (int i = 0; i < addCount; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					width);
			lp.setMargins(0, 0, 10, 0);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(
					shares.get(i).getTypeImage(), imageView, options);
			thumbsContainer.addView(imageView);
		}
	}

	/**
	 * Has two paths. With loaded info it derives relationStatus from the contact cache and fills
	 * every field. Without it, relationStatus drops back to -1 and the name shows the raw JID.
	 */
	final void showUserInfo() {
		if (userInfo != null && userInfo.getFkUserInfo() != null) {
			loadBackground(userInfo.getFkUserInfo().getBackgroundImage());
			relationStatus = ImDataCache.checkContactType(context, friendJid);
			String displayName = ImDataCache.getDisplayName(userInfo.getFkUserInfo(),
					friendJid);
			nameText.setText(displayName);
			// The remark line stays hidden when the display name equals the nickname or the
			// nickname is empty.
			if (displayName.equals(userInfo.getFkUserInfo().getNickname())
					|| StringUtil.isEmpty(userInfo.getFkUserInfo().getNickname())) {
				remarkText.setVisibility(View.GONE);
			}
			cityText.setText(userInfo.getFkUserInfo().getCity());
			// Below status 3 the phone keeps its first three characters followed by eight
			// asterisks, so "13812345678" becomes "138********". At status 3 the full number is
			// shown.
			if (relationStatus < 3
					&& StringUtil.isNotEmpty(userInfo.getFkUserInfo().getPhone())) {
				String mobile = userInfo.getFkUserInfo().getPhone()
						.substring(0, 3) + "********";
				phoneText.setText(mobile);
			} else {
				phoneText.setText(userInfo.getFkUserInfo().getPhone());
			}
			signatureText.setText(userInfo.getFkUserInfo().getSignature());

			List<String> imageList = new ArrayList<String>();
			List<WKUserShare> list = userInfo.getList();
			if (list != null) {
				for (WKUserShare share : list) {
					imageList.add(share.getTypeImage());
				}
			}

			avatarUrl = userInfo.getFkUserInfo().getHeadUrl();
			if (StringUtil.isNotEmpty(avatarUrl) && StringUtil.isNetworkUrl(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
						avatarOptions);
			} else {
				ImageLoader.getInstance().displayImage("file://" + avatarUrl,
						avatarView, avatarOptions);
			}

			if (userInfo.getFkUserInfo().getGender() == 1) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.ic_male);
			} else if (userInfo.getFkUserInfo().getGender() == 2) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.ic_female);
			} else {
				genderIcon.setVisibility(View.GONE);
			}

			// At status 2, the first stored other-message of type "1" from this JID is shown as a
			// multi-line verification note in the remark line.
			if (relationStatus == 2 && StringUtil.isNotEmpty(friendJid)) {
				IMOtherMsg postscript = OtherMessageDao.getInstance(context).findFirst(
						new String[] { "other_from", "other_type" },
						new String[] { friendJid, "1" });
				if (StringUtil.isNotEmpty(postscript)) {
					remarkText.setVisibility(View.VISIBLE);
					remarkText.setSingleLine(false);
					remarkText.setText("验证消息：" + postscript.getContent());
				}
			}

			// Appending "" turns the int counts into strings, so setText(CharSequence) is used
			// instead of the resource-id overload.
			experienceCountText.setText(userInfo.getFkUserInfo()
					.getExperienceCount() + "");
			topicCountText
					.setText(userInfo.getFkUserInfo().getTopicCount() + "");
		} else {
			relationStatus = -1;
			nameText.setText(friendJid);
			cityText.setText("");
			phoneText.setText("");
			signatureText.setText("");
			if (StringUtil.isNotEmpty(avatarUrl) && StringUtil.isNetworkUrl(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
						avatarOptions);
			} else {
				ImageLoader.getInstance().displayImage("file://" + avatarUrl,
						avatarView, avatarOptions);
			}
		}

		// showChatHistory runs after the remark is set, so when fromType is 1 a non-blank distance
		// extra overwrites the verification note.
		showChatHistory();
		updateActionButton();
		showInviteIcon(relationStatus);
	}

	/**
	 * Runs only below status 3 with fromType 1. The container becomes visible only if at least one
	 * loaded message has type 1.
	 */
	final void showChatHistory() {
		boolean showChatHistory = false;

		if (relationStatus < 3 && fromType == 1) {

			String distance = getIntent().getStringExtra("distance");
			if (!StringUtil.isBlank(distance)) {
				remarkText.setVisibility(View.VISIBLE);
				remarkText.setSingleLine(true);
				remarkText.setText(distance);
			}
			chatMsgs = ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friendUserId,
					0, 100, 2, 0);
			if (chatMsgs != null && chatMsgs.size() > 0) {
				List<IMChatMsg> msgsToShow = new ArrayList<IMChatMsg>();
				// The first three messages are each inserted at index 0, which reverses them. The
				// loop stops at the first type-1 message found after three are collected. For
				// example, [A type 0, B type 1, C type 0] yields [C, B, A] with the flag set.
				for (IMChatMsg msg : chatMsgs) {
					if (msgsToShow.size() < 3) {
						msgsToShow.add(0, msg);
					}
					if (msg.getType() == 1) {
						if (msgsToShow.size() >= 3) {
							showChatHistory = true;
							break;
						} else {
							showChatHistory = true;
						}
					}
				}
				// Size 0 cannot occur here because chatMsgs is non-empty. Any unused line is
				// hidden by passing null.
				switch (msgsToShow.size()) {
				case 1:
					showChatLine(chatLine1, msgsToShow.get(0));
					showChatLine(chatLine2, null);
					showChatLine(chatLine3, null);
					break;
				case 2:
					showChatLine(chatLine1, msgsToShow.get(0));
					showChatLine(chatLine2, msgsToShow.get(1));
					showChatLine(chatLine3, null);
					break;
				case 3:
					showChatLine(chatLine1, msgsToShow.get(0));
					showChatLine(chatLine2, msgsToShow.get(1));
					showChatLine(chatLine3, msgsToShow.get(2));
					break;
				}
				Collections.reverse(chatMsgs);

				// When a type "2" other-message from this JID has status 1, its status and count
				// are reset to 0 and it is saved back by id. This only happens when chat messages
				// exist.
				IMOtherMsg otherMsg = OtherMessageDao.getInstance(context).findFirst(
						new String[] { "other_from", "other_type" },
						new String[] { friendJid, "2" });
				if (otherMsg != null && otherMsg.getStatus() == 1) {
					otherMsg.setStatus(0);
					otherMsg.setCount(0);
					OtherMessageDao
							.getInstance(context)
							.updateWhere(otherMsg, new String[] { "id" },
									new String[] { otherMsg.getId() + "" });
				}
			}
		}
		if (showChatHistory) {
			chatContainer.setVisibility(View.VISIBLE);
		} else {
			chatContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * A null message hides the line. Type 1 is prefixed with the current display name and a
	 * full-width colon, and any other type with "我：".
	 */
	private void showChatLine(TextView line, IMChatMsg msg) {
		if (msg != null) {
			line.setVisibility(View.VISIBLE);
			if (msg.getType() == 1) {
				line.setText(nameText.getText().toString() + "：" + msg.getContent());
			} else {
				line.setText("我：" + msg.getContent());
			}
		} else {
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter shadows the field. The icon shows only for status 3.
	 */
	private void showInviteIcon(int relationStatus) {
		if (relationStatus == 3) {
			inviteIcon.setVisibility(View.VISIBLE);
		} else {
			inviteIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Listens for seven actions. The registration on context is undone in onDestroy.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.added");
		filter.addAction("roster.deleted");
		filter.addAction("roster.updated");
		filter.addAction("roster.subscribe");
		filter.addAction("login");
		filter.addAction("connection.logout");
		filter.addAction("GreetActivity.Receiver");
		context.registerReceiver(friendReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (friendReceiver != null) {
			context.unregisterReceiver(friendReceiver);
		}
	}

	/**
	 * Any status outside 0–3, including -1, leaves the current label unchanged. fromType 1 only
	 * changes the labels for statuses 0 and 1.
	 */
	final void updateActionButton() {
		switch (relationStatus) {
		case 0:
			if (fromType == 1) {
				actionButton.setText("打招呼");
			} else {
				actionButton.setText("添加到通讯录");
			}
			break;
		case 1:
			if (fromType == 1) {
				actionButton.setText("打招呼");
			} else {
				actionButton.setText("等待对方验证");
			}
			break;
		case 2:
			actionButton.setText("验证通过");
			break;
		case 3:
			actionButton.setText("发消息");
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// While relationStatus is negative, every click is ignored except for a reload, which
		// starts only when the reconnect status type is 3.
		if (relationStatus >= 0) {
			switch (view.getId()) {
			case R.id.friend_avatar:
				Intent intent = new Intent(this, OneImageActivity.class);
				intent.putExtra("urls", avatarUrl);
				startActivity(intent);
				break;

			case R.id.mine_experiences_container:
				intent = new Intent(this, ExpListActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("other_userInfoId", friendUserInfoId);
				intent.putExtra("otherFlag", "otherFlag");
				intent.putExtra("username", nameText.getText().toString());
				startActivity(intent);
				break;

			case R.id.mine_topics_container:
				intent = new Intent(this, TopicListActivity.class);
				intent.putExtra("flag", 6);
				intent.putExtra("other_userInfoId", friendUserInfoId);
				intent.putExtra("otherFlag", "otherFlag");
				intent.putExtra("username", nameText.getText().toString());
				startActivity(intent);
				break;
			case R.id.friend_action:
				if (LoginSuccessInfo.getInstance(context).getUserId() == 0) {
					intent = new Intent(context, LoginUserActivity.class);
					startActivity(intent);
					onBackPressed();
				} else {
					onActionButtonClick();
				}
				break;

			case R.id.friend_chat_container:
				showReplyDialog(0, "回复", true);
				break;

			case R.id.friend_thumbs_container:
				intent = new Intent(this, ShareListActivity.class);
				intent.putExtra("userInfoId", friendUserInfoId);

				// A blank display name falls back to the numeric id, so userInfoId 57 passes "57".
				String userName = nameText.getText().toString();
				if (StringUtil.isBlank(userName)) {
					userName = friendUserInfoId + "";
				}
				intent.putExtra("userName", userName);
				startActivity(intent);
				break;

			case R.id.friend_chat_reply:
				showReplyDialog(0, "回复", true);
				break;

			default:
				break;
			}
		} else {
			if (ReConnectService.getConnectStatus(context).getType() == 3) {
				DialogUtil.showToast(context, "获取信息失败，正在重新刷新");
				new Thread(loadTask).start();
			}
		}
	}

	/**
	 * Never reached with -1, because onClick guards on relationStatus. Status 3 opens the chat and
	 * closes this screen. With fromType 1 and status 0 or 1, a greeting dialog opens; any other
	 * case sends a roster request with no message and a final argument of 0.
	 */
	private void onActionButtonClick() {
		switch (relationStatus) {
		case 3:
			ScreenManager.getInstance().startChatActivity(context, friendUserId, friendJid,
					nameText.getText().toString(), 0, 0);
			finish();
			break;
		default:
			if (fromType == 1 && relationStatus < 2) {
				showReplyDialog(0, "向TA说句话打个招呼", true);
			} else {
				RosterRequestSender.addFriend(context, relationStatus, friendJid,
						friendUserInfoId, null, 0);
			}
			break;
		}
	}

	/**
	 * replyType 0 gives a gray, left-aligned title, an empty field and a send button. Any other
	 * value pre-fills the field with the current display name. showSend is passed to
	 * setEmptyAllowed, and the listener receives replyType to tell the two modes apart.
	 */
	final void showReplyDialog(int replyType, String title, boolean showSend) {
		InputDialog replyDialog = new InputDialog(context);
		if (replyType == 0) {
			replyDialog.setTitle(title, Color.GRAY, Gravity.LEFT);
			replyDialog.setEditContent("", "", 3, 0);
			replyDialog.setConfirmText("发送");
			replyDialog.setFilterEnabled(true);
			replyDialog.setEmptyAllowed(showSend);
		} else {
			replyDialog.setTitle(title, 0, 0);
			replyDialog.setEditContent(nameText.getText().toString(), "", 3, 0);
			replyDialog.setFilterEnabled(true);
			replyDialog.setEmptyAllowed(showSend);
		}
		replyDialog.show(context, new ReplyDialogListener(this, replyType));
	}

	final void sendMessage(String receiveMsg) {
		IMChatMsg chatMsg = buildChatMsg(receiveMsg);
		try {
			// A blank input is sent with the default greeting from buildChatMsg, but its content
			// is cleared before it is stored locally. At status 0 a roster request carrying the
			// text with flag 1 is also sent. Success posts what 5, and a false result posts what 1
			// with an error text.
			if (ChatMessageDispatcher.getInstance().sendSilently(chatMsg)) {
				if (StringUtil.isBlank(receiveMsg)) {
					chatMsg.setContent("");
				}
				ChatMsgDao.getInstance(context).insertChatMsg(chatMsg, 0);

				if (relationStatus == 0) {
					RosterRequestSender.addFriend(context, relationStatus, friendJid,
							friendUserInfoId, receiveMsg, 1);
				}
				handler.sendEmptyMessage(5);
			} else {
				Message handlerMsg = new Message();
				handlerMsg.what = 1;
				handlerMsg.obj = "发送失败，请重试";
				handler.sendMessage(handlerMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts AddFriendTask only for a non-empty remark that differs from the name on screen, and
	 * only when the connection's roster exists.
	 */
	final void addFriend(String remark) {
		XMPPConnection xmpp = XmppConnectionManager.getInstance().getConnection();
		if (StringUtil.isNotEmpty(remark)
				&& !remark.equals(nameText.getText().toString())
				&& xmpp.getRoster() != null) {
			new Thread(new AddFriendTask(this, remark, xmpp)).start();
		}
	}

	/**
	 * The timestamp comes from DateUtils.getNetTime. The packet id is the own JID followed by the
	 * milliseconds, so "me@host" at 123456 ms gives "me@host123456". Blank input becomes the
	 * default greeting text.
	 */
	private IMChatMsg buildChatMsg(String receiveMsg) {
		Date date = DateUtils.getNetTime(context);
		long msgTime = date.getTime();
		String dateStr = DateUtils.formatDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");

		IMChatMsg chatMsg = new IMChatMsg();
		chatMsg.setChatType(2);
		if (StringUtil.isBlank(receiveMsg)) {
			chatMsg.setContent("对方向你打了声招呼");
		} else {
			chatMsg.setContent(receiveMsg);
		}
		chatMsg.setContentType(0);
		chatMsg.setDate(dateStr);
		chatMsg.setFromJid(LoginSuccessInfo.getInstance(context).getUserJid());
		chatMsg.setxPacketId(LoginSuccessInfo.getInstance(context).getUserJid()
				+ msgTime);
		chatMsg.setStatus(1);
		chatMsg.setType(0);
		chatMsg.setUserId(friendUserId);
		chatMsg.setToJid(friendJid);
		chatMsg.setReceiveType(1);
		chatMsg.setFromUserType(0);
		chatMsg.setToUserType(0);
		return chatMsg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The dialog is created once and toggles: a second call while it is showing dismisses it, and
	 * otherwise a freshly inflated layout is set and shown.
	 */
	private void showMenuDialog() {
		if (menuDialog == null) {
			menuDialog = new Dialog(this, R.style.dialog_fullscreen);
		}
		if (menuDialog.isShowing()) {
			menuDialog.dismiss();
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.menu_dialog, null);
			TextView deleteFriend = (TextView) layout
					.findViewById(R.id.menu_delete_new);
			deleteFriend.setOnClickListener(new MenuDeleteListener(this));
			TextView cancel = (TextView) layout
					.findViewById(R.id.menu_cancel_new);
			cancel.setOnClickListener(new MenuCancelListener(this));
			menuDialog.setContentView(layout);
			menuDialog.show();
		}
	}

	/**
	 * Both buttons get listeners holding this activity, which carry out or dismiss the deletion.
	 */
	public void showDeleteFriendDialog() {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle("提示");
		dialog.setMessage("确定要删除好友并清空聊天记录吗？");
		dialog.setPositiveButton("确定", new ConfirmDeleteListener(this));
		dialog.setNegativeButton("取消", new ConfirmCancelListener(this));
		Dialog dialogPopup = dialog.create();
		dialogPopup.show();
	}

	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
		// The menu key is handled on key up and still passed to the superclass.
		if (pKeyCode == KeyEvent.KEYCODE_MENU) {
			onMenuKeyPressed();
		}
		return super.onKeyUp(pKeyCode, pEvent);
	}
}
