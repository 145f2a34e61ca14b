/*
 * Backs a chat list view with an in-memory list of messages ordered by date, and renders each one
 * as a text, image, voice or video bubble, or as a bare duration row, in one of two layouts. Time
 * headers are stored in mapDate by list position, so any call that shifts positions needs initDate
 * to rebuild them. initDate builds the labels in ascending order because each label depends on the
 * labels before it. Avatar URLs and group display names are cached per sender JID. The non-private
 * action methods save media copies, resend or delete messages, and report results through the
 * handler, toasts and broadcasts.
 */
package com.talridex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Dialog kinds passed to showResureDialog as type: 1 asks whether to resend and 2 asks whether
	 * to delete. The same value is handed on to ChatMessageActionListener.
	 */
	private final int TYPE_RESEND = 1;
	private final int TYPE_DELETE = 2;
	Context context;
	List<String> imgPaths;
	Handler uiHandler;
	/**
	 * Wrapped in Collections.synchronizedList so single calls are atomic, but the iteration in
	 * removeData is not covered by that lock.
	 */
	private List<IMChatMsg> list;
	/**
	 * Maps a position to its header text. An empty string marks a row whose header is suppressed,
	 * and only non-empty entries count as anchors in addShowTime.
	 */
	private Map<Integer, String> mapDate;
	/**
	 * Maps a sender JID to an avatar URL or local path. It is seeded with the current user's entry
	 * in the constructor and filled lazily by getHeadUrl.
	 */
	private Map<String, String> mapHeadUrl;
	/**
	 * Maps a sender JID to a group display name, filled by getSendName only when a real name is
	 * found.
	 */
	private Map<String, String> mapUserName;

	// 分组的id
	private int groupId = 0;
	// 是否在群组消息中显示
	private boolean isShowName = false;
	ProgressDialog dialog;

	// 普通聊天或者群组聊天
	int CHATTYPE = 0;
	/**
	 * Set to 1 when WkApplication.USER_TYPE is 1, otherwise 0. It picks the merchant logo for the
	 * user's own avatar, is passed to the database and notice queries, and in CHATTYPE 3 decides
	 * which lookup getHeadUrl uses.
	 */
	int userType = 0;

	/**
	 * Screen width in pixels, replaced in the constructor. Sizes derive from it: at 720 px the
	 * avatar is 80 px square, pictures are capped at 220 px and rich text gets 40.
	 */
	int dmWidth = 320;
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsImage;
	private DisplayImageOptions optionsHead;
	/**
	 * Used for pictures loaded from local files; remote http pictures use optionsImage instead.
	 */
	private DisplayImageOptions optionsNoCache;// 不缓存到磁盘

	private ImageLoadingListener animateFirstListener = new FadeInImageListener();

	/**
	 * isGroup is stored as CHATTYPE. A value of 1 turns on sender names and the group info lookup,
	 * 0 selects the one-to-one chat key in deleteMsg, and 3 is checked in getHeadUrl.
	 */
	public ChatAdapter(Context context, Handler uiHandler, int isGroup,
			int groupId) {
		this.list = Collections.synchronizedList(new ArrayList<IMChatMsg>());
		this.imgPaths = new ArrayList<String>();
		this.mapDate = new HashMap<Integer, String>(); // 展示上方的时间
		this.mapHeadUrl = new HashMap<String, String>();
		this.mapUserName = new HashMap<String, String>();// 在群组消息中显示名称
		this.context = context;
		this.uiHandler = uiHandler;
		this.CHATTYPE = isGroup;
		this.groupId = groupId;
		if (WkApplication.USER_TYPE == 1) {
			this.userType=1;
		}
		this.dmWidth = CommonUtils.getScreenSize(context)[0];
		imageLoader = ImageLoader.getInstance();
		optionsHead = ImageOptionsUtil.createHeadOptions(10,
				R.drawable.default_head, ImageScaleType.EXACTLY_STRETCHED,
				true, true);
		optionsImage = ImageOptionsUtil.createImageOptions(false, true, true);
		optionsNoCache = ImageOptionsUtil
				.createImageOptions(false, true, false);

		// The current user's avatar is cached up front under their own JID. Merchants use the
		// stored merchant logo; everyone else uses the stored head URL, or the literal "101" when
		// it is blank.
		SharedPreferences preferences = PreferenceUtil
				.getPreferences(context);
		if (userType==1) {
			mapHeadUrl.put(LoginSuccessInfo.getInstance(context).getUserJid(),
					preferences.getString("merchant_logo", ""));
		} else {
			String headUrl = preferences.getString("user_headUrl", "");
			headUrl = StringUtil.isBlank(headUrl) ? "101"
					: headUrl;
			mapHeadUrl
					.put(LoginSuccessInfo.getInstance(context).getUserJid(),
							headUrl);
		}

		if (this.CHATTYPE == 1) {
			isShowName = true;
			IMGroupInfo groupInfo = ImDataCache.getGroupInfo(groupId);
			// groupType and groupOwnerId keep their default 0 unless the group id is positive and
			// the cache holds the group.
			if (groupId > 0 && groupInfo != null) {
				groupType = groupInfo.getType();
				groupOwnerId = groupInfo.getOwnerId();
			}
		}
		// Leaves list, imgPaths and mapDate empty for a fresh adapter.
		clearData();
	}

	/**
	 * Empties messages and image paths, then initDate clears mapDate; with the list empty, no
	 * labels are computed.
	 */
	public void clearData() {
		list.clear();
		imgPaths.clear();
		initDate();
	}

	/**
	 * Labels are built from index 0 upward because addShowTime(i) reads the labels of rows before
	 * i.
	 */
	private void initDate() {
		mapDate.clear();
		if (getCount() != 0) {
			for (int i = 0, l = getCount(); i < l; i++) {
				addShowTime(i);
			}
		}
	}

	/**
	 * The batch is inserted at index 0, so every existing position shifts by the batch size and
	 * all labels are recomputed. The batch's image paths are appended to imgPaths, not prepended.
	 */
	public void addDatas(List<IMChatMsg> list) {
		if (list != null) {
			this.list.addAll(0, list);
			addImagePath(list);
			initDate();
		}
	}

	/**
	 * Scans from the newest end for the last message whose time is not later than data's, then
	 * inserts right after it. This keeps the list ascending, and equal times keep their arrival
	 * order. Example: with times 10:00, 10:05 and 10:10, a new 10:07 message stops the scan at
	 * index 1 and goes in at index 2. mapDate is not touched here.
	 */
	public synchronized void addData(IMChatMsg data) {
		if (data != null) {
			boolean timeSame = false;
			int sameIndex = -1;
			for (int i = this.list.size() - 1; i > -1; i--) {
				if (DateUtils.parseDateTime(this.list.get(i).getDate())
						.getTime() <= DateUtils.parseDateTime(data.getDate())
						.getTime()) {
					timeSame = true;
					sameIndex = i;
					break;
				}
			}
			if (timeSame) {
				if (sameIndex == this.list.size() - 1) {
					this.list.add(data);
				} else {
					this.list.add(sameIndex + 1, data);
				}
			}

			// When the scan found no message with a time not later than data's (including an empty
			// list), the message goes in at the front.
			if (!timeSame) {
				this.list.add(0, data);
			}
			addImagePath(data); // 添加图片路径
		}
	}

	/**
	 * Only content type 1 contributes: its content string is appended in the batch's own order.
	 */
	public void addImagePath(List<IMChatMsg> list) {
		if (list != null) {
			Iterator<IMChatMsg> it = list.iterator();
			while (it.hasNext()) {
				IMChatMsg imTransmitMsg = it.next();
				if (imTransmitMsg.getContentType() == 1) {
					imgPaths.add(imTransmitMsg.getContent());
				}
			}
		}
	}

	public void addImagePath(IMChatMsg chatMsg) {
		if (chatMsg != null) {
			if (chatMsg.getContentType() == 1) {
				imgPaths.add(chatMsg.getContent());
			}
		}
	}

	/**
	 * Replaces the message with the same packet id, searching from the newest end and stopping at
	 * the first match. The replacement takes the old date, so its place in the order and its
	 * header stay as they were. A stored null packet id never matches.
	 */
	public void updateData(IMChatMsg chatMsg) {
		if (chatMsg != null) {
			for (int i = list.size() - 1; i > -1; i--) {
				IMChatMsg old = list.get(i);
				if (old.getxPacketId() != null
						&& old.getxPacketId().equals(chatMsg.getxPacketId())) {
					int position = list.indexOf(old);
					chatMsg.setDate(old.getDate());
					list.set(position, chatMsg);
					break;
				}
			}
		}
	}

	/**
	 * 删除一条数据
	 */
	public void removeData(String xPacketId) {
		// Removes through the list rather than the iterator and breaks at once, because continuing
		// after that structural change would make the iterator throw
		// ConcurrentModificationException. Labels are rebuilt because later rows shift down by
		// one, and a blank id does nothing.
		if (StringUtil.isNotEmpty(xPacketId)) {
			Iterator<IMChatMsg> it = list.iterator();
			while (it.hasNext()) {
				IMChatMsg chatMsg = it.next();
				if (chatMsg.getxPacketId().equals(xPacketId)) {
					list.remove(chatMsg);
					deleteFile(chatMsg);
					initDate();
					break;
				}
			}
		}
	}

	/**
	 * Only content types 1 to 3 are handled. An image path is dropped from imgPaths, and the
	 * content file and the video thumbnail file are deleted when they exist; the result of delete
	 * is not checked.
	 */
	private void deleteFile(IMChatMsg chatMsg) {
		if (chatMsg != null && chatMsg.getContentType() > 0
				&& chatMsg.getContentType() < 4) {
			if (chatMsg.getContentType() == 1) {
				imgPaths.remove(chatMsg.getContent());
			}
			if (StringUtil.isNotEmpty(chatMsg.getContent())) {
				File file = new File(chatMsg.getContent());
				if (file.exists()) {
					file.delete();
				}
			}
			if (StringUtil.isNotEmpty(chatMsg.getVedioImage())) {
				File file = new File(chatMsg.getVedioImage());
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Returns 0 for a null list, though the constructor always sets one.
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Appends without date sorting, image path tracking or label updates. getView computes labels
	 * for new tail positions when they are first shown.
	 */
	public void addView(IMChatMsg chat) {
		list.add(chat);
	}

	public void addView(List<IMChatMsg> chat) {
		list.addAll(chat);
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	/**
	 * Message type 0 uses the aio_item_text2 layout and any other type uses aio_item_text_right2.
	 * getViewTypeCount returns 2 to match, so a recycled row only comes back for a position with
	 * the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// A recycled convertView carries its holder in the tag, so only new rows inflate and look
		// up child views. Each branch below resets visibility because a recycled row still shows
		// the previous message's state.
		final IMChatMsg chatMsg = list.get(position);
		int type = chatMsg.getType();
		ChatViewHolder holder;
		if (convertView == null) {
			holder = new ChatViewHolder(this);
			convertView = loadInflate(chatMsg, holder, getItemViewType(position));
			newInflate(holder);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
			newInflate(holder);
		}

		// 显示时间
		if (mapDate.size() <= position) {
			// After initDate, mapDate holds keys 0 to size-1, so a size not above position means
			// this row has no label yet. Computing it on demand relies on the rows before it
			// already having labels.
			addShowTime(position);
		}
		String showTime = mapDate.get(position);
		if (StringUtil.isNotEmpty(showTime)) {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(showTime);
		} else {
			holder.timeText.setVisibility(View.GONE);
			holder.timeText.setText(showTime);
		}
		// Sender names appear only in group chats and only on type 1 rows; when no name can be
		// resolved, the label is hidden.
		if (isShowName && type == 1) {
			String from = getSendName(chatMsg.getFromJid(),chatMsg.getFromUserType());
			if (StringUtil.isNotEmpty(from)) {
				holder.statusText.setText(from + ":");
				holder.statusText.setVisibility(View.VISIBLE);
			} else {
				holder.statusText.setVisibility(View.GONE);
			}
		}
		String headUrl = getHeadUrl(chatMsg);
		if (StringUtil.isHttpUrl(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, holder.avatarImage,
					optionsHead);
		} else if (StringUtil.isNotEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage("file://" + headUrl, holder.avatarImage,
					optionsHead);
		} else {
			holder.avatarImage.setImageResource(R.drawable.default_head);
		}

		holder.avatarImage.setOnClickListener(new ChatAvatarClickListener(this,
				type, chatMsg)); // 设置点击头像监听

		// Content type 4 shows only durationText with the raw content, hides the bubble, and gets
		// no click listeners. Values above 4 match neither branch.
		if (chatMsg.getContentType() == 4) {
			holder.durationText.setVisibility(View.VISIBLE);
			holder.bubbleLayout.setVisibility(View.GONE);
			holder.durationText.setText(chatMsg.getContent());
		} else if (chatMsg.getContentType() < 4) {
			holder.durationText.setVisibility(View.GONE);
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			/*
			 * 处理界面展示
			 */
			switch (chatMsg.getContentType()) {// 文本消息
			case 0:
				holder.nameText.setVisibility(View.VISIBLE);
				holder.pictureImage.setVisibility(View.GONE);
				holder.retryButton.setVisibility(View.GONE);
				if (chatMsg.getStatus() == 0) {
					holder.progressBar.setVisibility(View.VISIBLE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}
				holder.voiceIcon.setVisibility(View.GONE);
				// RichTextUtil renders the text at size dmWidth / 18, and LinkMovementMethod makes
				// its links clickable. The click listener is cleared so an audio listener left
				// from a recycled voice row cannot fire.
				RichTextUtil.setRichText(context, chatMsg.getContent(),
						holder.nameText, dmWidth / 18);
				holder.nameText.setMovementMethod(LinkMovementMethod
						.getInstance());
				holder.nameText.setOnClickListener(null);
				break;
			case 1:// 图片消息
				holder.nameText.setVisibility(View.GONE);
				holder.pictureImage.setVisibility(View.VISIBLE);
				holder.retryButton.setVisibility(View.GONE);
				holder.voiceIcon.setVisibility(View.GONE);
				if (chatMsg.getStatus() == 0) {
					holder.progressBar.setVisibility(View.VISIBLE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}
				// Pictures render from getVedioImage, not from the content path that imgPaths
				// keeps.
				String path = chatMsg.getVedioImage();
				if (StringUtil.isHttpUrl(path)) {
					imageLoader.displayImage(path, holder.pictureImage,
							optionsImage, animateFirstListener);
				} else {
					imageLoader.displayImage("file://" + path,
							holder.pictureImage, optionsNoCache,
							animateFirstListener);
				}
				break;
			case 2:// 语音消息
				holder.nameText.setVisibility(View.VISIBLE);
				holder.pictureImage.setVisibility(View.GONE);
				holder.retryButton.setVisibility(View.VISIBLE);
				holder.voiceIcon.setVisibility(View.GONE);
				// A voiceTime of 5 displays as 5''. The retry button serves as the play control
				// here, with a background chosen by message type.
				holder.nameText.setText(chatMsg.getVoiceTime() + "''");
				// 绑定点击事件
				holder.nameText
						.setOnClickListener(new ChatAudioClickListener(this,
								chatMsg, holder));
				holder.retryButton
						.setOnClickListener(new ChatAudioPlayListener(this,
								chatMsg, holder));
				if (type == 0) {
					holder.retryButton
							.setBackgroundResource(R.drawable.sound_play_to);
				} else {
					holder.retryButton
							.setBackgroundResource(R.drawable.sound_play_from);
				}
				if (chatMsg.getStatus() == 0) {
					holder.progressBar.setVisibility(View.VISIBLE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}
				break;
			case 3:// 视频消息
				holder.nameText.setVisibility(View.GONE);
				holder.pictureImage.setVisibility(View.VISIBLE);
				holder.retryButton.setVisibility(View.GONE);
				holder.voiceIcon.setVisibility(View.VISIBLE);
				if (chatMsg.getStatus() == 0) {
					holder.progressBar.setVisibility(View.VISIBLE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}
				String vedioImage = chatMsg.getVedioImage();
				if (StringUtil.isHttpUrl(vedioImage)) {
					imageLoader.displayImage(vedioImage,
							holder.pictureImage, optionsImage,
							animateFirstListener);
				} else {
					imageLoader.displayImage(
							"file://" + vedioImage, holder.pictureImage,
							optionsNoCache, animateFirstListener);
				}
				break;
			}

			// Status 2 shows readIcon and status 0 shows the progress bar. readIcon opens a dialog
			// through ResureDialogClickListener with this row's position.
			if (chatMsg.getStatus() == 2) {
				holder.readIcon.setVisibility(View.VISIBLE);
			} else {
				holder.readIcon.setVisibility(View.GONE);
			}
			holder.readIcon.setOnClickListener(new ResureDialogClickListener(this,position));
			// 点击contentLayout
			holder.contentLayout.setOnClickListener(new ChatMessageClickListener(
					this, chatMsg, holder));
			// Every bind builds fresh listeners holding this row's message and position, so a
			// recycled view never acts on the message it showed before.
			holder.contentLayout.setOnLongClickListener(new ChatMessageLongClickListener(
					this, chatMsg, position));
			// 处理text长按事件
			holder.nameText.setOnLongClickListener(new ChatMenuLongClickListener(this, chatMsg, position));
			
			
		}
		return convertView;
	}

	int groupType = 0;
	int groupOwnerId = 0;

	/**
	 * Caches a sender's group display name by JID. If the returned name maps back to this JID
	 * through getChatKey, it counts as no real name: null is returned and nothing is cached, so
	 * the lookup repeats on the next bind.
	 */
	final String getSendName(String fromJid,int fromUserType) {
		String userName = mapUserName.get(fromJid);
		if (StringUtil.isEmpty(userName)) {
			userName = ImDataCache.getDisplayNameInGroup(context, groupId,
					fromJid,fromUserType);
			if (fromJid.equals(StringUtil.getChatKey(context, userName))) {
				userName = null;
			} else {
				mapUserName.put(fromJid, userName);
			}
		}
		return userName;
	}

	/**
	 * An empty or null result is still stored, but isEmpty treats it as a miss, so the lookup
	 * repeats. In CHATTYPE 3 with userType 0, and for any sender whose fromUserType is 1, the
	 * merchant logo is fetched by the user id taken from the JID. Everyone else gets the head
	 * image for this group and chat type.
	 */
	private String getHeadUrl(IMChatMsg chatMsg) {
		String img  = mapHeadUrl.get(chatMsg.getFromJid());
		if (StringUtil.isEmpty(img)) {
			if ((CHATTYPE==3&&userType==0)) {
				img = ImDataCache.getMerchantLogo(context,StringUtil.getUserIdFromJid(chatMsg.getFromJid())
						,true);
			}else if(chatMsg.getFromUserType()==1){
				img = ImDataCache.getMerchantLogo(context,StringUtil.getUserIdFromJid(chatMsg.getFromJid())
						,true);
			}else {
				img = ImDataCache.getHeadImage(null,
						chatMsg.getFromJid(), groupId, true, CHATTYPE);
			}
			mapHeadUrl.put(chatMsg.getFromJid(), img);
		}
		return img;
	}

	private void newInflate(ChatViewHolder holder) {

	}

	/**
	 * Records the view type in the holder so the inflated layout matches getItemViewType. The
	 * avatar becomes a square of dmWidth / 9 and pictures are capped at dmWidth / 3 - 20; on a
	 * 1080 px screen that is 120 px and 340 px.
	 */
	private View loadInflate(final IMChatMsg chatMsg, ChatViewHolder holder,
			int type) {
		View view;
		holder.viewType = type;
		if (type == 0) {
			view = LayoutInflater.from(context).inflate(
					R.layout.aio_item_text2, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.aio_item_text_right2, null);
		}
		holder.nameText = (TextView) view
				.findViewById(R.id.im_item_text_content);
		holder.pictureImage = (ImageView) view
				.findViewById(R.id.mms_picture_Linearlayout);
		holder.retryButton = (ImageButton) view
				.findViewById(R.id.mms_fail_retry);
		holder.timeText = (TextView) view
				.findViewById(R.id.aio_item_text_time_stamp);
		holder.avatarImage = (ImageView) view
				.findViewById(R.id.im_item_image_user);
		holder.progressBar = (ProgressBar) view
				.findViewById(R.id.mms_progress_bar);
		holder.voiceIcon = (ImageView) view
				.findViewById(R.id.mms_video_voice_iv);
		holder.readIcon = (ImageView) view.findViewById(R.id.mms_failed_img);
		holder.contentLayout = (RelativeLayout) view
				.findViewById(R.id.aio_im_item_layout);
		holder.bubbleLayout = (RelativeLayout) view
				.findViewById(R.id.im_item_bubble_layout);
		holder.durationText = (TextView) view.findViewById(R.id.aio_duration);
		holder.statusText = (TextView) view.findViewById(R.id.aio_status);

		// 设置头像的宽高
		ViewGroup.LayoutParams layoutParams = holder.avatarImage
				.getLayoutParams();
		layoutParams.width = dmWidth / 9;
		layoutParams.height = dmWidth / 9;
		holder.avatarImage.setLayoutParams(layoutParams);

		holder.pictureImage.setMaxHeight(dmWidth / 3 - 20);
		holder.pictureImage.setMaxWidth(dmWidth / 3 - 20);

		view.setTag(holder);
		return view;
	}

	/**
	 * 加入时间
	 */
	private void addShowTime(int i) {
		// Suppresses this row's header with "" when any earlier row with a non-empty label is 0 to
		// 3 whole minutes older, with minutes taken by integer division of epoch milliseconds.
		// Example: an anchor at 10:00:59 truncates to 10:00 and a message at 10:04:00 to 10:04, 4
		// apart, so the new row gets its own label.
		Date dateTime = DateUtils.parseDateTime(list.get(i).getDate());
		if (i != 0) {
			boolean bool = false;
			for (int j = i - 1; j > -1; j--) {
				if (mapDate.get(j) != null && !mapDate.get(j).equals("")) {
					long lastTime = DateUtils.parseDateTime(list.get(j).getDate())
							.getTime() / (1000 * 60);
					long currentTime = dateTime.getTime() / (1000 * 60);
					if (currentTime - lastTime < 4 && currentTime - lastTime >=0) {
						bool = true;
						break;
					}
				}
			}
			if (bool) {
				mapDate.put(i, "");
				return;
			}
		}
		// Otherwise the label is yyyy-MM-dd HH:mm for another year, HH:mm for today, 昨天 HH:mm for
		// one day back in the same month, and MM-dd HH:mm for anything else. So a message from the
		// last day of the previous month shows as MM-dd even when it was yesterday.
		Date date = DateUtils.parseDateTime(list.get(i).getDate());
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
		String time = format2.format(date);
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int year2 = c.get(Calendar.YEAR); // 当前年份
		int month2 = c.get(Calendar.MONTH);
		int day2 = c.get(Calendar.DAY_OF_MONTH);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date); // 当前要转换的时间
		int year = c2.get(Calendar.YEAR); // 年份
		int month = c2.get(Calendar.MONTH);
		int day = c2.get(Calendar.DAY_OF_MONTH);
		if (year2 != year) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String dateText = format.format(date);
			mapDate.put(i, dateText + " " + time);
		} else {
			if (month2 == month && day2 == day) { // 当天
				mapDate.put(i, time);
			} else if (month2 == month && (day2 - day) == 1) { // 昨天
				mapDate.put(i, "昨天" + " " + time);
			} else {
				SimpleDateFormat format = new SimpleDateFormat("MM-dd");
				String dateText = format.format(date);
				mapDate.put(i, dateText + " " + time);
			}
		}
	}

	/**
	 * Builds a two-button menu. The first button reads 复制 for text and 保存到本地 for other types and
	 * is handled by SaveClickListener. The second is handled by ResureDialogOkClickListener with
	 * this position, and both listeners receive the dialog.
	 */
	final void createMenuDialog(final IMChatMsg chatMsg, final int position) {
		final Dialog dialog = new Dialog(context, R.style.dialogweixin);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_menu, null);
		TextView textSave = (TextView) layout
				.findViewById(R.id.dg_weixin_btn_sure);
		switch (chatMsg.getContentType()) {
		case 0:
			textSave.setText("复制");
			break;

		default:
			textSave.setText("保存到本地");
			break;
		}
		textSave.setOnClickListener(new SaveClickListener(this, chatMsg, dialog));

		TextView textDelete = (TextView) layout
				.findViewById(R.id.dg_weixin_btn_cancle);
		textDelete.setOnClickListener(new ResureDialogOkClickListener(this,position, dialog));

		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Copies a media file, named after its source, to the storage path for its type via
	 * StorageFiles.copyFileIfMissing, and builds a prompt from the outcome. The prompt is posted
	 * through runOnUiThread, so context has to be an Activity, and the method can be called off
	 * the UI thread.
	 */
	final void copyFile(final IMChatMsg chatMsg) {
		final String filePath = chatMsg.getContent();
		String promptText;
		if (StringUtil.isEmpty(filePath)) {
			promptText = "文件不存在";
		} else {
			final File file = new File(filePath);
			if (file.exists()) {
				String toPath = null;
				switch (chatMsg.getContentType()) {
				case 1:
					toPath = StorageFiles.getJpgFile(context, file.getName())
							.getPath();
					break;
				case 2:
					toPath = StorageFiles.getMp3File(context, file.getName())
							.getPath();
					break;
				case 3:
					toPath = StorageFiles.getMp4File(context, file.getName())
							.getPath();
				default:
					break;
				}
				final boolean isCopySuccess = StorageFiles.copyFileIfMissing(
						filePath, toPath);
				if (isCopySuccess) {
					promptText = "文件已保存到：" + toPath;
				} else {
					promptText = "文件保存失败";
				}
			} else {
				promptText = "文件不存在";
			}
		}
		((Activity) context).runOnUiThread(new ShowMessageTask(this,
				promptText));
	}

	/**
	 * 重新发送或删除的确认框
	 * @param position
	 */
	public void showResureDialog(final int position, final int type) {
		// 弹出确认框
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		// Only TYPE_RESEND and TYPE_DELETE set a message; any other type gives a dialog with just
		// the title. The positive button hands type and position to ChatMessageActionListener, and
		// the negative button uses ChatDismissDialogListener.
		builder.setTitle("提示");
		if (type == TYPE_RESEND) {
			builder.setMessage("确定要重新发送吗？");
		} else if (type == TYPE_DELETE) {
			builder.setMessage("确定删除该记录吗？");
		}
		builder.setPositiveButton(
				"确定",
				new ChatMessageActionListener(this, type,
						position));
		builder.setNegativeButton("取消",
				new ChatDismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * 异步重发消息
	 * 
	 * @param position
	 */
	protected void resendMsg(int position) {
		// 检测连接状态
		if (ReConnectService.getConnectStatus(context).getType() == 3) {
			// 改变消息状态，发送消息
			list.get(position).setStatus(0);
			// Runs only when ReConnectService reports connection type 3; otherwise nothing
			// changes. Status 0 makes getView show the progress bar, and the date becomes network
			// time in yyyy-MM-dd HH:mm:ss, but the list is not resorted and labels are not
			// rebuilt. Text goes to uiHandler as what 8 with the message; other types are sent by
			// SendMessageTask on a new thread while uiHandler receives 7.
			final IMChatMsg chatMsg = list.get(position);
			chatMsg.setDate(DateUtils.formatDateWithPattern(DateUtils.getNetTime(context), "yyyy-MM-dd HH:mm:ss"));
			// 文本消息交给uiHandler发送
			if ((chatMsg.getContentType() == 0)) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = chatMsg;
				uiHandler.sendMessage(msg);
			} else {
				new Thread(new SendMessageTask(this, chatMsg)).start();
				uiHandler.sendEmptyMessage(7);
			}

		}
	}

	/**
	 * 删除会话框中的消息，以及本地聊天记录数据库
	 * 
	 * @param position
	 */
	protected void deleteMsg(int position) {
		// Deletes the stored record matched by user id and packet id, scoped by userType, where -1
		// means failure. On success it broadcasts chatmessage.delete with userId and packetId;
		// this method itself leaves list unchanged. If the row was the last one, the
		// conversation's notice entry, found by chat key and CHATTYPE, has its content cleared, is
		// saved, and is broadcast as notice.newnoticemessage with type 1.
		final IMChatMsg chatMsg = list.get(position);
		String[] key = { "chatmsg_userId", "chatmsg_xPacketId" };
		String[] value = { chatMsg.getUserId() + "", chatMsg.getxPacketId() };
		int flag = ChatMsgDao.getInstance(context).deleteChatMsgs(key, value
				,userType);
		if (flag == -1) {
			DialogUtil.showToast(context, "删除失败");
		} else {
			DialogUtil.showToast(context, "删除成功");
			Intent intent = new Intent("chatmessage.delete");
			intent.putExtra("userId", chatMsg.getUserId());
			intent.putExtra("packetId", chatMsg.getxPacketId());
			context.sendBroadcast(intent);

			if (position == list.size() - 1) {
				String from = (CHATTYPE == 0)?StringUtil.getChatKey(context,
						chatMsg.getUserId() + "") : StringUtil.getGroupChatKey(context,chatMsg
						.getUserId() + "");
				IMNoticeMsg ret = NoticeMsgManager.getInstance(context)
						.findNoticeMsg(
								new String[] { "notice_from",
										"notice_chatType" },
								new String[] { from, CHATTYPE + "" },userType);
				if (ret != null && StringUtil.isNotEmpty(ret.getContent())) {
					ret.setContent("");
					NoticeMsgManager.getInstance(context).saveNoticeMsg(ret);
					Intent intent2 = new Intent();
					intent2.setAction("notice.newnoticemessage");
					intent2.putExtra("type",                          1);
					intent2.putExtra("imnoticemsg.key", ret);
					context.sendBroadcast(intent2);
				}
			}
		}
	}

}
