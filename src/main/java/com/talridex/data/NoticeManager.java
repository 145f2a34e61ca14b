/*
 * Decides how a new chat message alerts the user, and keeps one status-bar notification for unread
 * messages up to date. notifyNewMessage only vibrates when the sender's chat is open. It vibrates
 * and rings, at most every two seconds, when the app is in the foreground. Otherwise it builds or
 * refreshes the unread notification, rebuilding at most every ten seconds. refreshNotice and
 * countUnreadMessages rebuild the notification text from stored notice messages, and cancelNotice
 * clears it. init must set the static NotificationManager before anything is posted, and
 * setChatContext records the open conversation that isChatting compares against.
 */
package com.talridex.data;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;

import com.talridex.activity.R;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.merchant.MerchantMainFragment;
import com.talridex.service.ReConnectService;
import com.talridex.ui.im.ChatActivity;
import com.talridex.ui.im.FriendFragment;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.NewFriendsHelper;
import com.talridex.util.xmpp.VoicePlayer;

import java.util.List;

/**
 * 负责处理通知栏。相同的通知ID将被覆盖。
 */
public class NoticeManager {
	private static NoticeManager instance = null;
	private static NotificationManager notificationManager = null;
	private Ringtone ringtone;
	private Vibrator vibrator;
	/**
	 * The unread-message notification posted last; null means none is tracked. In that state
	 * refreshNotice leaves it alone, and the next background message posts a fresh one.
	 */
	private Notification notification = null;

	private String chatJid = null; // 正在进行会话的界面标识
	private String chatSender = null; // 正在进行会话的好友JId
	private int chatType = 0; // 会话用户类型
	private int chatSubType = 0; // 会话类型

	private String packageName = null; // 包名
	/**
	 * One timestamp shared by the vibration, ringtone and notification throttles; zero means
	 * nothing has fired yet.
	 */
	private long lastNoticeTime = 0; // 上次推送通知的时间

	/**
	 * 初始化。
	 */
	public static void init(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Registers the talridex channel that every notification built in this class is assigned
		// to.
		notificationManager.createNotificationChannel(new android.app.NotificationChannel("talridex", "分享会", NotificationManager.IMPORTANCE_DEFAULT));
	}

	/**
	 * Lazy and unsynchronized. It is separate from init, which sets only the static manager.
	 */
	public static NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	/**
	 * 通知栏显示新消息。
	 * 
	 * @param context
	 *            上下文
	 * @param iconId
	 *            图片ID
	 * @param tickerText
	 *            提示文字
	 * @param targetClass
	 *            跳转目标
	 * @param jid
	 *            新消息好友Jid
	 * @param userType
	 *            新消息好友类型
	 */
	@SuppressWarnings("deprecation")
	public void notifyNewMessage(Context context, int iconId, String tickerText,
			String content, Class<?> targetClass, String jid, int userType,
			int chatType) {
		// 是否允许通知消息
		if (!ReConnectService.getLoginConfig(context).isNewNotice()) {
			return;
		} else {
			// Read once, so every throttle check in this call compares against the same moment.
			long timeNow = DateUtils.getNowMillis();
			// 判断是否是正在聊天好友，如果是，不消息提示但震动
		
			if (getInstance().isChatting(ChatActivity.class.getName(), jid,
					userType, chatType)) {
			
				// The call above passes ChatActivity's class name as the screen id and the sender
				// jid as the second argument. This branch is therefore taken only while that chat
				// screen shows this sender. Vibration fires at most once per two seconds; for
				// example, messages at 0 s, 1 s and 2.5 s vibrate at 0 s and 2.5 s.
				if (lastNoticeTime == 0
						|| timeNow >= lastNoticeTime + 2 * 1000) {
					lastNoticeTime = timeNow;
					CommonUtils.vibrate(context, vibrator);
				}
				return;
			}
			// Every message outside the open chat sends the unread-count refresh broadcast,
			// whatever the app state.
			Intent intent = new Intent();
			intent.setAction("refresh_unread_message");
			context.sendBroadcast(intent);

			// 判断是否App前后台
			boolean isInForeground = isAppInForeground(context);
			// In the foreground no notification is posted; an existing one only gets its count
			// refreshed. Sound and vibration share the two-second throttle.
			if (isInForeground) {
				// 不弹窗，不通知，直接刷新区域
				refreshNotice(context, NoticeMsgManager.unreadNoticeId, false);

				if (lastNoticeTime == 0
						|| timeNow >= lastNoticeTime + 2 * 1000) {
					lastNoticeTime = timeNow;
					// 震动+铃声
					CommonUtils.vibrate(context, vibrator);
					CommonUtils.playRingtone(context, ringtone);
				}
				return;
			} else {
				// 通知栏已有通知且距离上次提醒未超过10秒时，只刷新通知
				if (notification == null || lastNoticeTime == 0
						|| timeNow >= lastNoticeTime + 10 * 1000) {
					// In the background a new notification is built when none exists or when ten
					// seconds have passed; otherwise the current one only gets a new count. For
					// example, with a notification posted at 0 s, a message at 4 s only refreshes
					// it, while one at 12 s rebuilds it with alerts.
					lastNoticeTime = timeNow;
				} else {
					refreshNotice(context, NoticeMsgManager.unreadNoticeId, false);
					return;
				}
			}
			// 处理设置
			if (ReConnectService.getLoginConfig(context).isBackNotice()) {
				// 点击后跳转到目标界面
				Intent mintent = new Intent(context, targetClass);
				// The launcher action and category, combined with the clear-top and single-top
				// flags, let the tap bring forward an existing instance of the target activity in
				// its task.
				mintent.setAction(Intent.ACTION_MAIN);
				mintent.addCategory(Intent.CATEGORY_LAUNCHER);
				// 跳转指定view
				mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();

				// The view extra names the screen to open: the friend list for user type 0 and the
				// merchant screen for 1. Other types send an empty bundle.
				if (userType == 0) {
					bundle.putString("view", FriendFragment.class
							.getSimpleName());
				} else if (userType == 1) {
					bundle.putString("view",
							MerchantMainFragment.class
									.getSimpleName());
				}

				mintent.putExtras(bundle);
				PendingIntent pending = PendingIntent.getActivity(context, 0,
						mintent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Counts page 2, which also adds pending friend requests. The text is capped above
				// 99; for example, 150 shows 99+.
				int totalCount = NoticeManager.countUnreadMessages(context, 2);
				String msgContent = "";
				if (totalCount > 99) {
					msgContent = "您有" + 99 + "+条未读消息,点击查看";
				} else {
					msgContent = "您有" + totalCount + "条未读消息,点击查看";
				}

				// Starts as a bare Notification so that flags and defaults can be set on its
				// fields before the builder takes over.
				notification = new Notification();
				// 点击后自动清除
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				notification.icon = iconId;// 图标
				notification.tickerText = tickerText;
				notification.defaults = Notification.DEFAULT_LIGHTS;
				// While a voice clip plays, vibration is the only optional alert; sound is added only when
				// none plays.
				if(VoicePlayer.getInstance().isPlaying()){
					if (ReConnectService.getLoginConfig(context).isVibrate()) {
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
				}else{
					if(ReConnectService.getLoginConfig(context).isVibrate()){
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
					if (ReConnectService.getLoginConfig(context).isVoice()) {
						// 声音
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}
				
				// recoverBuilder copies those fields into a builder, which then adds the title,
				// text, tap intent and the talridex channel.
				notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(tickerText).setContentText(msgContent).setContentIntent(pending).setChannelId("talridex").build();
				// 消除之前的新消息通知，获得声音、震动、铃灯提醒
				cancelNotice(NoticeMsgManager.unreadNoticeId, false);
				// The cancel above passes false, so the field keeps pointing at the newly built
				// notification.
				notificationManager.notify(NoticeMsgManager.unreadNoticeId,
						notification);
			}
		}
	}

	/**
	 * 刷新通知栏。如果没有新消息后续，则清除Notification。
	 * 
	 * @param context
	 *            上下文
	 * @param noticeId
	 *            通知ID
	 * @param isChat
	 *            是否发送刷新未读消息的广播
	 */
	@SuppressWarnings("deprecation")
	public void refreshNotice(Context context, int noticeId, boolean isChat) {
		// Only the unread notification is rebuilt, and only when one was posted with a tap intent.
		// Other ids go straight to the optional broadcast.
		if (noticeId == NoticeMsgManager.unreadNoticeId && notification != null
				&& notification.contentIntent != null) {
			// A zero count removes the notification and clears the field. Otherwise the text is
			// rewritten under the app name, with defaults reset to lights only so that the sound
			// and vibration defaults are dropped.
			int totalCount = NoticeManager.countUnreadMessages(context, 2);
			if (totalCount == 0) {
				// 如果没有新消息后续，则清除Notification
				cancelNotice(noticeId, true);
			} else {
				String msgContent = "";
				if (totalCount > 99) {
					msgContent = "您有" + 99 + "+条未读消息,点击查看";
				} else {
					msgContent = "您有" + totalCount + "条未读消息,点击查看";
				}
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(msgContent).setContentIntent(notification.contentIntent).setChannelId("talridex").build();
				notificationManager.notify(NoticeMsgManager.unreadNoticeId,
						notification);
			}
		}
		// Sent even when no notification was touched.
		if (isChat) {
			Intent intent = new Intent();
			intent.setAction("refresh_unread_message");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 屏蔽提醒消息的通知。
	 * 
	 * @param noticeId
	 *            通知ID
	 */
	public void cancelNotice(int noticeId, boolean isCanDelete) {
		// Any exception, for example from an unset manager, is swallowed.
		try {
			notificationManager.cancel(noticeId);
			// Only a deletable cancel of the unread id forgets the notification, which lets the
			// next background message build a new one.
			if (isCanDelete && noticeId == NoticeMsgManager.unreadNoticeId) {
				notification = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 清除所有提醒消息的通知。
	 */
	public void cancelAllNotices() {
		try {
			notificationManager.cancelAll();
		} catch (Exception e) {
		}
	}

	/**
	 * 设置正在进行的会话。
	 */
	public void setChatContext(String jid, String sender, int userType,
			int chatType) {
		// Values are stored as given. A null jid ends the chat context, because isChatting then
		// returns false.
		chatJid = jid;
		chatSender = sender;
		this.chatType = userType;
		this.chatSubType = chatType;
	}

	/**
	 * 是否是正在聊天（会话）的好友。
	 * 
	 * @param jid
	 *            比较的Jid
	 * @return true-是正在聊天（会话）的好友；false-不是正在聊天（会话）的好友。
	 */
	public boolean isChatting(String jid, String sender, int userType,
			int chatType) {
		// Requires an equal screen id, user type and chat type. The sender matches when the given
		// sender is null, when the stored sender is null, or when both are equal. For example,
		// stored sender a with given sender b fails, but with a null given sender it succeeds
		// through the first clause.
		return chatJid != null
				&& (chatJid.equals(jid) && sender == null
						&& this.chatType == userType
						&& this.chatSubType == chatType || (chatJid.equals(jid)
						&& (chatSender == null || chatSender.equals(sender))
						&& this.chatType == userType && this.chatSubType == chatType));
	}

	/**
	 * App是否处于前台运行。
	 * 
	 * @param context
	 * @return true-在前台；false-在后台。
	 */
	public boolean isAppInForeground(Context context) {
		// 获得包名
		if (StringUtil.isNull(packageName)) {
			// Cached after the first call and reused on later ones.
			packageName = context.getPackageName();
		}
		// 判断是否App前后台
		ActivityManager am = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得运行的应用程序
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		// Looks for this app's process at foreground importance. Even then, the result follows the
		// screen state, so a screen that is off counts as background.
		if (appProcesses != null) {
			for (RunningAppProcessInfo appProcess : appProcesses) {
				// 进程在前台
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					PowerManager pm = (PowerManager) context
							.getSystemService(Context.POWER_SERVICE);
					return pm.isScreenOn();
				}
			}
		}

		// No matching foreground process, or no process list at all, means background.
		return false;
	}

	/**
	 * 获取未读消息数量
	 * 
	 * @param context
	 *            上下文
	 * @param position
	 *            page序号
	 * @return
	 */
	public static int countUnreadMessages(Context mContext, int position) {

		// Sums the count of each stored notice with status 1 whose sender still qualifies. A
		// numeric sender must be a cached group; any other sender must be a friend or have chat
		// type 3.
		int totalCount = 0;
		List<IMNoticeMsg> noticeMsgs = NoticeMsgManager.getInstance(
				mContext).queryNoticeMsgs(false, position);
		for (IMNoticeMsg msg : noticeMsgs) {
	

			if (StringUtil.isNumeric(msg.getFrom())) {
				if (!ImDataCache.isGroupCached(
						StringUtil.getNumericPart(msg.getFrom()))) {
					continue;
				}
			} else {
				if (!ImDataCache.isFriend(msg.getFrom())
						&& msg.getChatType() != 3) {
					continue;
				}
			}

			if (msg.getStatus() == 1) {

				// 取出count内容
				totalCount += msg.getCount();

			}

		}
		// Pages 0 and 2 also add the new-friend request count; for example, 5 unread plus 2
		// requests gives 7.
		if (position == 0 || position == 2) {
			int newFriendsCount = NewFriendsHelper.getNewFriendCount(mContext);
				totalCount += newFriendsCount;

		}

		return totalCount;
	}

}
