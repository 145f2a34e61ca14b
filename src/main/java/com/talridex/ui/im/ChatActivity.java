/*
 * Runs one chat screen whose integer chatType picks one-to-one, group (1) or two other kinds (2,
 * 3). onCreate rejects logged-out users, users without permission and chats with oneself, then
 * reads the peer from the intent, wires the views and starts background loading of chat info and
 * the first page of history. Outgoing messages follow one path: they are built with a server-time
 * packet id, saved to ChatMsgDao and the static pendingMessages map, and posted to chatHandler
 * with what 1 so the list shows them. A background task then sends them. Incoming callbacks filter
 * by chat type and peer and post to the same handler. The face panel, the more grid and the voice
 * recorder each swap with the soft keyboard.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.ChatAdapter;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeManager;
import com.talridex.data.NoticeMsgManager;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.Business;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.util.xmpp.VoicePlayer;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FaceView;
import com.talridex.widget.MyEditText;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRecordFinishedListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.RecordButton;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.TitleBarView;
import com.talridex.xmpp.XmppConnectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the text watcher to switch between the send and more buttons, the click listener for
 * the input bar, the list's pull-to-refresh and load-more callbacks, and the callback that
 * delivers a finished voice recording.
 */
public class ChatActivity extends BaseChatActivity implements TextWatcher,
		View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
		OnRecordFinishedListener {

	Context context;
	ListView listView;
	TitleBarView titleBar;

	/**
	 * For group chats (chatType 1) this holds the group's id, and ChatAdapter, addMessage and the
	 * group checks in onUserRemoved all rely on that.
	 */
	int userId;
	String userJid;
	String userName;
	String groupId;

	ChatAdapter chatAdapter;
	File photoFile;
	private MyEditText editText;
	private Button btnSend;
	private Button btnMore;
	/**
	 * Set on every send: the server time in milliseconds, which is also appended to the sender's
	 * jid to form the packet id.
	 */
	private long msgTime;
	private String msgDate;
	/**
	 * Passed to MyEditText.setMaxLength in initViews, so typed text is capped at 300 characters.
	 */
	private final int maxInputLength = 300;
	int chatType = 0;

	/**
	 * initReceiver sizes the pull-to-refresh state from this list.
	 */
	List<IMChatMsg> msgList = new ArrayList<IMChatMsg>();

	private RecordButton recordButton;
	/**
	 * 表情view
	 */
	private FaceView faceView;
	private Button btnSwitchVoice;
	private Button btnFace;
	private RelativeLayout layoutTextInput;
	private RelativeLayout layoutRecord;
	private GridView gridMore;
	private View panelMask;

	protected ProgressDialog progressDialog;

	int historyPageIndex = 0;
	/**
	 * A history page holds 30 messages; updateRefreshState compares returned pages against this
	 * size.
	 */
	private final int historyPageSize = 30;
	int loadedCount = 0;
	private int screenWidth = 0;

	private LinearLayoutBackupSupport resizeLayout;
	/**
	 * Five worker threads shared by media sends (ChatFileSendTask) and per-image sends
	 * (SendImageTask). Extra tasks wait in the pool's queue, so picking ten images runs at most
	 * five at once.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * 1 for chatType 2 or 3, otherwise 0. It is copied into every outgoing and resent message.
	 */
	private int receiveType = 0;

	/**
	 * 1 when the app's USER_TYPE is 1. It then requires permission 1701, and it is passed as the
	 * user-type filter to every DAO and notice call.
	 */
	int fromUserType = 0;
	private int toUserType = 0;

	/**
	 * Each call starts a fresh thread running ReceiverRegisterTask. The panel toggles and the
	 * voice switch call it, so it can run many times in one session.
	 */
	final void registerMessageReceiver() {
		new Thread(new ReceiverRegisterTask(this)).start();
	}

	/**
	 * Any early return below leaves the views uninitialised, so the guards come before initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.im_chat);
		// Registers this activity with ScreenManager under its simple class name.
		ScreenManager.getInstance().putActivity(ChatActivity.class.getSimpleName(), this);
		context = this;

		// A user id of 0 means nobody is logged in: open the login screen and leave this one.
		if (LoginSuccessInfo.getInstance(context).getUserId() == 0) {
			startActivity(new Intent(context, LoginUserActivity.class));
			onBackPressed();
			return;
		}

		if (WkApplication.USER_TYPE == 1) {
			fromUserType = 1;
		}
		if (fromUserType == 1) {
			// Users of type 1 need permission 1701 to open a chat; without it a toast is shown and
			// the screen closes.
			if (!LoginSuccessInfo.getInstance(context).isHaveAuth(context,
					1701)) {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permmsion));
				onBackPressed();
				return;
			}
		}
		userId = getIntent().getIntExtra("userId", 0);
		userJid = getIntent().getStringExtra("userJid");
		// Chatting with oneself is refused when either the id or the jid matches the logged-in
		// user.
		if (userId == LoginSuccessInfo.getInstance(context).getUserId()
				|| userJid.equals(LoginSuccessInfo.getInstance(context)
						.getUserJid())) {
			DialogUtil.showToast(context, "暂不支持用户和自己对话");
			onBackPressed();
			return;
		}
		userName = getIntent().getStringExtra("userName");
		chatType = getIntent().getIntExtra("chatType", 0);
		toUserType = (getIntent().getIntExtra(
				"toUserType", 0));
		// Group chats (chatType 1) take groupId from userId, the group's id. Chat types 2 and 3
		// mark outgoing messages with receiveType 1.
		if (chatType == 1) {
			groupId = String.valueOf(userId);
		} else {
			// Non-group chats refresh the peer's info on a separate thread.
			new Thread(new ChatInfoRefresher(this)).start();
			if (chatType == 3 || chatType == 2) {
				receiveType = 1;
			}
		}

		// Index 0 of the screen size is the width, used for thumbnail and emoji sizing.
		screenWidth = CommonUtils.getScreenSize(context)[0];
		// initViews runs first so listView and chatAdapter exist before the loading threads start.
		initViews(); // 初始化界面
		loadInitialData(); // 加载数据库数据

		setIsCloseView(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// userId, userJid, userName and the pending camera file are saved. chatType, fromUserType
		// and the other intent values are read again only in onCreate.
		outState.putInt("userId", userId);
		outState.putString("userJid", userJid);
		outState.putString("userName", userName);
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores the peer and the pending camera file, then calls initViews again, which builds a
	 * new ChatAdapter and re-attaches every listener.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		userId = savedInstanceState.getInt("userId");
		userJid = savedInstanceState.getString("userJid");
		userName = savedInstanceState.getString("userName");
		String photoPath = savedInstanceState.getString("photoFile");
		if (photoPath != null) {
			photoFile = new File(photoPath);
		}
		initViews();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// BaseChatActivity.onCreate 在 setContentView 之前调用一次, 此时布局未加载
		if (findViewById(R.id.chat_title_bar) == null) return;
		// Right title button: plain chats (chatType 0) for non-type-1 users get the add-member
		// action, and group chats get group info. Other combinations have no right button.
		titleBar = (TitleBarView) findViewById(R.id.chat_title_bar);
		titleBar.setTitleText(userName);
		titleBar.setBtnLeft(R.drawable.fh);
		titleBar.setBtnLeftOnclickListener(new ChatBackClickListener(this));
		if (chatType == 0 && fromUserType != 1) {
			titleBar.setBtnRight(R.drawable.gz_add_img);
			titleBar.setBtnRightOnclickListener(new AddGroupMemClickListener(
					this));
		} else if (chatType == 1) {
			titleBar.setBtnRight(R.drawable.qun_duo_ren);
			titleBar.setBtnRightOnclickListener(new GroupInfoClickListener(this));
		}

		// ChatAdapter receives the group id for group chats and 0 otherwise.
		int num = 0;
		if (chatType == 1) {
			num = userId;
		}
		listView = (CustomListView) findViewById(R.id.chat_list_view);
		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);
		chatAdapter = new ChatAdapter(context, chatHandler, chatType, num);
		listView.setAdapter(chatAdapter);
		// A null list keeps pull-to-refresh enabled until the first page arrives. Load-more is
		// turned off and the footer hidden, so older history is fetched only by pulling down.
		updateRefreshState(null);
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).setCanLoadMore(false);
		((CustomListView) listView).setHeaderLabels(context, 2);
		((CustomListView) listView).hideFooter();

		editText = (MyEditText) findViewById(R.id.messege_edit_text);
		editText.setMaxLength(maxInputLength);
		btnSend = (Button) findViewById(R.id.chat_send_message);
		btnSend.setOnClickListener(this);
		btnMore = (Button) findViewById(R.id.chat_more);
		btnMore.setOnClickListener(this);
		faceView = (FaceView) findViewById(R.id.biaoqingView);
		resizeLayout = (LinearLayoutBackupSupport) findViewById(R.id.chat_frame_layout);

		layoutRecord = (RelativeLayout) findViewById(R.id.layout_record);
		layoutTextInput = (RelativeLayout) findViewById(R.id.layout_edittext);
		recordButton = (RecordButton) findViewById(R.id.btn_record);
		recordButton.setOnFinishedRecordListener(this);
		btnSwitchVoice = (Button) findViewById(R.id.chat_switch_voice);
		btnSwitchVoice.setOnClickListener(this);
		btnFace = (Button) findViewById(R.id.btn_face);
		btnFace.setOnClickListener(this);
		btnFace.setTag(0);
		gridMore = (GridView) findViewById(R.id.chat_panel_gridview);
		// Group chats and chatType 3 lay the more grid out in three columns.
		if (chatType == 1 || chatType == 3) {
			gridMore.setNumColumns(3);
		}
		panelMask = findViewById(R.id.chat_panel_mask);

		// Reacts to layout resizes (for example the keyboard opening) and to emoji picks or
		// deletes from the face panel.
		resizeLayout.setOnResizeListener(new ChatResizeListener(this));
		faceView.setFaceSelectListener(new ChatBusinessListener(this));
		editText.addTextChangedListener(this);
	}

	/**
	 * 加载数据库数据
	 */
	private void loadInitialData() {
		// Chat info loads on its own thread while reloadHistory starts the first history page on
		// another.
		new Thread(new LoadChatInfoTask(this)).start();
		reloadHistory(); // 第一页历史消息
	}

	/**
	 * Created as a field initializer, so it exists before initViews passes it to ChatAdapter. This
	 * class posts what 1 to append a message, 10 to update one, and 4 to deliver a notify text.
	 */
	Handler chatHandler = new ChatHandler(this);

	/**
	 * Tapping the edit text closes both panels. The face and more buttons toggle their panel from
	 * its current visibility. The voice button swaps the record layout with the text input.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.messege_edit_text:
			showMorePanel(false);
			toggleFacePanel(false);
			break;

		case R.id.btn_face:
			if (faceView.getVisibility() == View.GONE) {
				toggleFacePanel(true);
			} else {
				toggleFacePanel(false);
			}
			break;
		case R.id.chat_more:
			if (gridMore.getVisibility() == View.VISIBLE) {
				showMorePanel(false);
			} else {
				showMorePanel(true);
			}
			break;
		case R.id.chat_switch_voice:
			showMorePanel(false);
			toggleFacePanel(false);
			// Entering record mode hides the keyboard; going back to text shows it again.
			if (layoutRecord.getVisibility() == View.GONE) {
				layoutRecord.setVisibility(View.VISIBLE);
				layoutTextInput.setVisibility(View.GONE);
				btnSwitchVoice.setBackgroundResource(R.drawable.chat_key_bg);
				toggleSoftInput(false);
			} else {
				layoutRecord.setVisibility(View.GONE);
				layoutTextInput.setVisibility(View.VISIBLE);
				btnSwitchVoice.setBackgroundResource(R.drawable.chat_voice_bg);
				toggleSoftInput(true);
			}
			registerMessageReceiver();
			break;
		case R.id.chat_send_message:
			String str = editText.getText().toString();
			// Only non-empty text is sent as content type 0 with status 0 (pending).
			if (!StringUtil.isEmpty(str)) {
				sendTextMessage(0, 0, str);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示或者隐藏更多
	 */
	void showMorePanel(boolean show) {
		// Closing the face panel first also hides the grid, so only one panel is ever open.
		// Opening forces the text layout back, resets the voice button, builds a new grid adapter
		// and hides the keyboard that toggleFacePanel(false) just asked to show.
		toggleFacePanel(false);
		gridMore.setVisibility(View.GONE);
		if (show) {
			panelMask.setVisibility(View.VISIBLE);
			gridMore.setVisibility(View.VISIBLE);
			layoutRecord.setVisibility(View.GONE);
			layoutTextInput.setVisibility(View.VISIBLE);
			btnSwitchVoice.setBackgroundResource(R.drawable.chat_voice_bg);
			setupMoreGrid();
			toggleSoftInput(false);
			registerMessageReceiver();
		} else {
			panelMask.setVisibility(View.GONE);
			gridMore.setVisibility(View.GONE);
			toggleSoftInput(true);
		}
	}

	/**
	 * Always hides the more grid first. The shared mask is shown while the face panel is open, and
	 * the face button's background changes with the state.
	 */
	void toggleFacePanel(boolean show) {
		gridMore.setVisibility(View.GONE);
		if (show) {
			panelMask.setVisibility(View.VISIBLE);
			btnFace.setBackgroundResource(R.drawable.chat_face_key_bg);
			faceView.setVisibility(View.VISIBLE);
			toggleSoftInput(false);
			registerMessageReceiver();
		} else {
			panelMask.setVisibility(View.GONE);
			btnFace.setBackgroundResource(R.drawable.chat_face_bg);
			faceView.setVisibility(View.GONE);
			toggleSoftInput(true);
		}
	}

	/**
	 * 设置more panel grid内容
	 */
	private void setupMoreGrid() {
		gridMore.setAdapter(new AttachmentMenuAdapter(this));
	}

	/**
	 * Makes a rounded-corner PNG preview for content type 1 (image) or 3 (video) and returns its
	 * path, filePath plus "small". It returns null if the file is missing, the type differs or
	 * decoding fails. Images are thumbnailed to screenWidth*4/9-22 pixels, so a 1080 screen gives
	 * 480-22 = 458. Type 3 decodes the full file through ImageLoader and then deletes the file at
	 * filePath. It is synchronized on the activity, together with sendMessage.
	 */
	final synchronized String createSmallImage(int type, String filePath) {
		String fileName = null;
		if (new File(filePath).exists()
				&& (type == 1 || type == 3)) {
			if (screenWidth == 0)
				screenWidth = CommonUtils.getScreenSize(context)[0];
			Bitmap smallBitmap = null;
			Bitmap bitmapsrc = null;
			if (type == 3) {
				bitmapsrc = ImageLoader.getInstance().loadImageSync(
						"file://" + filePath);
			} else {
				bitmapsrc = ImageUtils.loadThumbnail(filePath, screenWidth * 4 / 9
						- 22);
			}
			if (bitmapsrc != null) {
				smallBitmap = ImageUtils.toRoundedCorners(bitmapsrc, 20);
				if (type == 3) {
					File thumbfile = new File(filePath);
					if (thumbfile.exists()) {
						thumbfile.delete();
					}
				}
				fileName = filePath + "small";
				ImageUtils.saveBitmapAsPng(context, fileName, smallBitmap);
				smallBitmap.recycle();
			}
		}
		return fileName;
	}

	/**
	 * 发送消息
	 * 
	 * @param duration
	 *            语音长度
	 */
	final synchronized void sendMessage(int type, int status, String content,
			int duration, String videoImage) {
		// Builds an outgoing message (content type 0 text, 1 image, 2 voice, 3 video, as
		// notifyNewMessage maps them). It saves the message, posts it to the list with what 1, and
		// then queues ChatFileSendTask on the pool. duration is the voice length and videoImage
		// the video's preview.
		IMChatMsg msg = new IMChatMsg();
		// Uses network time, not the device clock. The packet id is the sender's jid followed by
		// these milliseconds, e.g. jid "u@h" and 123456 give "u@h123456". That id keys
		// pendingMessages and later row updates.
		Date time = DateUtils.getNetTime(context);
		msgTime = time.getTime();
		msgDate = DateUtils.formatDateWithPattern(time, "yyyy-MM-dd HH:mm:ss");
		msg.setChatType(chatType);
		msg.setContent(content);
		msg.setContentType(type);
		msg.setDate(msgDate);
		msg.setFromJid(LoginSuccessInfo.getInstance(context).getUserJid());
		msg.setxPacketId(LoginSuccessInfo.getInstance(context).getUserJid()
				+ msgTime);
		msg.setStatus(status);
		msg.setType(0);
		msg.setUserId(userId);
		msg.setToJid(userJid);
		msg.setVoiceTime(duration);
		msg.setVedioImage(videoImage);
		msg.setReceiveType(receiveType);
		msg.setFromUserType(fromUserType);
		msg.setToUserType(toUserType);

		saveMessage(msg);

		Message message = new Message();
		message.what = 1;
		message.obj = msg;
		chatHandler.sendMessage(message);

		executor.submit(new ChatFileSendTask(this, msg));
	}

	/**
	 * Request codes: 0 is a camera photo in photoFile, 1 is a video with its path and preview
	 * extras, 3 is a list of image paths. Each shows a progress dialog and hands the work to
	 * background threads.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImageLoader.getInstance().clearMemoryCache();
		switch (requestCode) {
		case 0: // 发送照片
			if (resultCode == RESULT_OK) {
				// photoFile survives recreation through onSaveInstanceState. Null here means no
				// capture target is known, and a failure toast is shown.
				if (photoFile != null) {
					ImageLoader.getInstance().clearMemoryCache();
					progressDialog = DialogUtil.showProgressDialog(context,
							progressDialog, "正在优化处理，请稍候...");
					new PhotoCompressThread(this).start();
				} else {
					DialogUtil.showToast(context, "拍照失败");
				}
			}
			break;
		case 1:
			if (data != null) {
				String path = data
						.getStringExtra("video_result_data");
				String thumbPath = data.getStringExtra("videoImage");
				if (StringUtil.isNotEmpty(path) && StringUtil.isNotEmpty(thumbPath)) {
					progressDialog = DialogUtil.showProgressDialog(context,
							progressDialog, "正在优化处理，请稍候...");
					new Thread(new ChatShareSendTask(this, thumbPath, path))
							.start();
				}
			}
			break;
		case 3:
			if (data != null) {
				ArrayList<String> list = data.getStringArrayListExtra("list");
				if (list != null && list.size() > 0) {
					progressDialog = DialogUtil.showProgressDialog(context,
							progressDialog, "正在优化处理，请稍候...");
					ImageLoader.getInstance().clearMemoryCache();
					for (String filePath : list) {
						if (StringUtil.isNotEmpty(filePath)) {
							// Each non-empty picked path becomes its own task on the five-thread
							// pool.
							executor.submit(new SendImageTask(this,
									filePath));
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts as a backspace at the cursor. It takes the text before the cursor and finds the last
	 * "[wk_emoji". If the text from there to the cursor is exactly Business.EMOJI_LENGTH
	 * characters, the whole token is deleted and true is returned. Otherwise one character before
	 * the cursor is deleted and false is returned. Every nested branch repeats the same search, so
	 * it reaches one of these two outcomes. A cursor at 0 or empty text deletes nothing and
	 * returns false.
	 */
	boolean deleteEmojiBeforeCursor(Business fb) {
		boolean iswk_emoji = false;
		if (editText != null) {
			int cursorIndex = editText.getSelectionStart();
			if (cursorIndex > 0) {
				String text = editText.getText().toString();
				if (TextUtils.isEmpty(text)) {
					return iswk_emoji;
				}
				String showtext = text.substring(0, cursorIndex);
				int ranStart = showtext.lastIndexOf("[wk_emoji");
				String lastFace = null;
				if (ranStart != -1) {
					lastFace = showtext.subSequence(ranStart, cursorIndex)
							.toString();
					if (lastFace.length() == Business.EMOJI_LENGTH) {
						editText.getEditableText().delete(ranStart, cursorIndex);
						iswk_emoji = true;
					} else {
						ranStart = showtext.lastIndexOf("[wk_emoji");
						if (ranStart != -1) {
							lastFace = showtext.subSequence(ranStart,
									cursorIndex).toString();
							if (lastFace.length() == Business.EMOJI_LENGTH) {
								editText.getEditableText().delete(ranStart,
										cursorIndex);
								iswk_emoji = true;
							} else {
								editText.getEditableText().delete(
										showtext.length() - 1, cursorIndex);
							}
						} else {
							editText.getEditableText().delete(
									showtext.length() - 1, cursorIndex);
						}
					}
				} else {
					ranStart = showtext.lastIndexOf("[wk_emoji");
					if (ranStart != -1) {
						lastFace = showtext.subSequence(ranStart, cursorIndex)
								.toString();
						if (lastFace.length() == Business.EMOJI_LENGTH) {
							editText.getEditableText().delete(ranStart,
									cursorIndex);
							iswk_emoji = true;
						} else {
							editText.getEditableText().delete(
									showtext.length() - 1, cursorIndex);
						}
					} else {
						editText.getEditableText().delete(
								showtext.length() - 1, cursorIndex);
					}
				}
			}
		}
		return iswk_emoji;
	}

	/**
	 * 插入表情
	 */
	void insertEmoji(Business fb) {
		// Scales the emoji bitmap to a square of screenWidth/18, so a 1080-wide screen gives 60
		// px. It inserts "[name]" at the cursor with an ImageSpan over its first
		// Business.EMOJI_LENGTH characters and moves the cursor past them. The span and
		// deleteEmojiBeforeCursor both assume the bracketed name has exactly that length.
		if (editText != null) {
			if (screenWidth == 0)
				screenWidth = CommonUtils.getScreenSize(context)[0];
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					fb.getImgId());
			int bitmapwidth = bitmap.getWidth();
			int bitmapheight = bitmap.getHeight();

			int newwidth = screenWidth / 18;
			int newheigth = screenWidth / 18;
			int x = 0;
			int y = 0;
			int w = bitmapwidth;
			int h = bitmapheight;
			Matrix m = new Matrix();
			float sx = (float) newwidth / bitmapwidth;
			float sy = (float) newheigth / bitmapheight;
			m.postScale(sx, sy);
			boolean filter = true;
			// 生成新的图片
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, w, h, m,
					filter);
			ImageSpan imageSpan = new ImageSpan(context, newBitmap,
					ImageSpan.ALIGN_BASELINE);
			String str = "[" + fb.getName() + "]";
			SpannableString spannableString = new SpannableString(str);
			spannableString.setSpan(imageSpan, 0, Business.EMOJI_LENGTH,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int index = editText.getSelectionStart();
			Editable et = editText.getEditableText();
			et.insert(index, spannableString);
			editText.setText(et);
			editText.setSelection(index + Business.EMOJI_LENGTH);
		}
	}

	/**
	 * Uses the focused view's window token to show or hide the keyboard.
	 */
	private void toggleSoftInput(boolean show) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(),
					0);
		} else {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * Same build-save-post path as sendMessage, but for text: no voice length or video preview,
	 * not synchronized, and sent on a new thread with ChatMessageSendTask. The edit text is
	 * cleared first, which makes afterTextChanged bring back the more button.
	 */
	private void sendTextMessage(int type, int status, String content) {
		editText.setText("");

		IMChatMsg msg = new IMChatMsg();
		Date time = DateUtils.getNetTime(context);
		msgTime = time.getTime();
		msgDate = DateUtils.formatDateWithPattern(time, "yyyy-MM-dd HH:mm:ss");
		msg.setChatType(chatType);
		msg.setContent(content);
		msg.setContentType(type);
		msg.setDate(msgDate);
		msg.setFromJid(LoginSuccessInfo.getInstance(context).getUserJid());
		msg.setxPacketId(LoginSuccessInfo.getInstance(context).getUserJid()
				+ msgTime);
		msg.setStatus(status);
		msg.setType(0);
		msg.setUserId(userId);
		msg.setToJid(userJid);
		msg.setReceiveType(receiveType);
		msg.setFromUserType(fromUserType);
		msg.setToUserType(toUserType);

		saveMessage(msg);

		Message message = new Message();
		message.what = 1;
		message.obj = msg;
		chatHandler.sendMessage(message);

		new Thread(new ChatMessageSendTask(this, msg)).start();
	}

	/**
	 * Sends a message on a new thread through ChatOfflineSendTask.
	 */
	final void sendMessageInBackground(IMChatMsg msg) {
		new Thread(new ChatOfflineSendTask(this, msg)).start();
	}

	/**
	 * 重新发送
	 */
	void resendWithContent(IMChatMsg msg, String resendContent) {
		// Copies the original's fields but keeps its packet id and date, so the resend refers to
		// the same stored row and pending entry. Only the content is replaced. receiveType comes
		// from this activity, and the video preview is not copied.
		IMChatMsg sendmsg = new IMChatMsg();
		sendmsg.setChatType(msg.getChatType());
		sendmsg.setContent(resendContent);
		sendmsg.setContentType(msg.getContentType());
		sendmsg.setDate(msg.getDate());
		sendmsg.setFromJid(msg.getFromJid());
		sendmsg.setxPacketId(msg.getxPacketId());
		sendmsg.setStatus(msg.getStatus());
		sendmsg.setType(msg.getType());
		sendmsg.setUserId(msg.getUserId());
		sendmsg.setToJid(msg.getToJid());
		sendmsg.setVoiceTime(msg.getVoiceTime());
		sendmsg.setReceiveType(receiveType);
		sendmsg.setFromUserType(msg.getFromUserType());
		sendmsg.setToUserType(msg.getToUserType());
		new Thread(new ChatResendTask(this, sendmsg)).start();
	}

	/**
	 * Status 0 means pending: the message goes into the shared static pendingMessages map under
	 * its packet id, and any other status removes it. It then inserts the row with fromUserType
	 * and updates the conversation summary, passing 3 as its record count.
	 */
	private void saveMessage(IMChatMsg msg) {
		if (null != msg) {
			if (msg.getStatus() == 0) {
				XmppConnectionManager.pendingMessages.put(msg.getxPacketId(),
						msg);
			} else {
				XmppConnectionManager.pendingMessages.remove(msg.getxPacketId());
			}
			ChatMsgDao dao = ChatMsgDao.getInstance(context);
			dao.insertChatMsg(msg, fromUserType);

			notifyNewMessage(msg, 3);
		}
	}

	/**
	 * Same pending-map bookkeeping as saveMessage, but it updates the existing row matched on
	 * chatmsg_xPacketId and leaves the conversation summary untouched.
	 */
	final void saveMessageStatus(IMChatMsg msg) {
		if (null != msg) {
			if (msg.getStatus() == 0) {
				XmppConnectionManager.pendingMessages.put(msg.getxPacketId(),
						msg);
			} else {
				XmppConnectionManager.pendingMessages.remove(msg.getxPacketId());
			}
			ChatMsgDao dao = ChatMsgDao.getInstance(context);
			dao.updateChatMsg(msg, "chatmsg_xPacketId",
					msg.getxPacketId(), fromUserType);
		}

	}

	/**
	 * Picks preview text: the content for text and unknown types, bracketed labels for types 1, 2
	 * and 3. chatType 2 is stored through OtherMessageDao with no broadcast. Every other type
	 * saves an IMNoticeMsg with the peer's head image and broadcasts "notice.newnoticemessage"
	 * with type 1 and the notice attached.
	 */
	private void notifyNewMessage(IMChatMsg msg, int recordCount) {
		String showContent = null;
		switch (msg.getContentType()) {
		case 0:
			showContent = msg.getContent();
			break;
		case 1:
			showContent = "[图片]";
			break;
		case 2:
			showContent = "[语音]";
			break;
		case 3:
			showContent = "[视频]";
			break;
		default:
			showContent = msg.getContent();
			break;
		}

		if (chatType == 2) {
			IMOtherMsg omsg = new IMOtherMsg(userName, showContent, 0, userJid,
					LoginSuccessInfo.getInstance(context).getUserJid(),
					msg.getDate(), 2, 0, 0, 0, groupId);
			OtherMessageDao.getInstance(context).save(omsg);
		} else {
			IMNoticeMsg nm = new IMNoticeMsg(userName, showContent, 0, userJid,
					LoginSuccessInfo.getInstance(context).getUserJid(),
					msg.getDate(), recordCount, 0, 3,
					ImDataCache.getHeadImage(context, userJid, 0, true, chatType), groupId,
					chatType, fromUserType);
			NoticeMsgManager.getInstance(context).saveNoticeMsg(nm);
			Intent noticeMsg = new Intent();
			noticeMsg.setAction("notice.newnoticemessage");
			noticeMsg.putExtra("type", 1);
			noticeMsg.putExtra("imnoticemsg.key", nm);
			context.sendBroadcast(noticeMsg);
		}

	}

	/**
	 * Tells NoticeManager which chat is open. If this chat's notice is still marked status 1, it
	 * resets the count and status to 0, saves the notice, refreshes the system notice and
	 * broadcasts the change. It then starts the analytics page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		NoticeManager.getInstance().setChatContext(
				ChatActivity.class.getName(), userJid, fromUserType, chatType);
		IMNoticeMsg nm = NoticeMsgManager.getInstance(context).findNoticeMsg(
				new String[] { "notice_from", "notice_chatType" },
				new String[] { userJid, chatType + "" }, fromUserType);
		if (nm != null && nm.getStatus() == 1) {
			nm.setCount(0);
			nm.setStatus(0);
			NoticeMsgManager.getInstance(context).saveNoticeMsg(nm);
			NoticeManager.getInstance().refreshNotice(context,
					NoticeMsgManager.unreadNoticeId, true);
			Intent noticeMsg = new Intent();
			noticeMsg.setAction("notice.newnoticemessage");
			noticeMsg.putExtra("type", 1);
			noticeMsg.putExtra("imnoticemsg.key", nm);
			context.sendBroadcast(noticeMsg);
		}

		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the open-chat context set in onResume and stops any voice playback.
		NoticeManager.getInstance().setChatContext(null, null, fromUserType, 0);
		VoicePlayer.stopAll();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Empty input shows the more button; any text shows the send button instead.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		if (s == null || s.length() <= 0) {
			btnSend.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
		} else {
			btnSend.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * A finished recording is sent as content type 2, status 0, with its length as the voice time.
	 * A null path sends nothing.
	 */
	@Override
	public void onRecordFinished(String filePath, int length) {
		// filePath为语音文件路径，length为录音时间
		Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + filePath);
		if(filePath != null){
			sendMessage(2, 0, filePath, length, null);
		}
	}

	@Override
	public void onRefresh() {
		reloadHistory();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * One Runnable shared by the first load and every pull-to-refresh; each reload starts a new
	 * Thread running it.
	 */
	Runnable refreshTask = new LoadChatMessagesTask(this);

	private void reloadHistory() {
		new Thread(refreshTask).start();
	}

	/**
	 * Ends the list's refresh and load animations, then sets whether more history can be pulled
	 * from msgList's size.
	 */
	protected void initReceiver() {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();
		if (null != msgList) {
			updateRefreshState(msgList);
		}
	}

	/**
	 * 更新下拉刷新状态
	 */
	private void updateRefreshState(List<IMChatMsg> list) {
		// If fewer than historyPageSize (30) messages came back, there is no older history, so
		// pull-to-refresh is turned off.
		if (list != null) {
			// A full page (30) leaves refresh on; 12 messages, for example, turn it off.
			if (list.size() < historyPageSize) {
				((CustomListView) listView).setCanRefresh(false);
			} else {
				((CustomListView) listView).setCanRefresh(true);
			}
		} else {
			((CustomListView) listView).setCanRefresh(true);
		}

	}

	@Override
	public void onRefresh2() {
	}

	@Override
	public void addMessage(IMChatMsg obj) {
		// Only messages of this chat type addressed to this user type are taken. One-to-one and
		// types 2 and 3 match on the sender jid, and groups match on the message's userId against
		// the group id. Matching messages are appended through the handler.
		if (obj.getChatType() == chatType
				&& obj.getToUserType() == fromUserType) {
			if ((obj.getChatType() == 0 || obj.getChatType() == 2)
					&& obj.getFromJid().equals(userJid)) {
				Message message = new Message();
				message.what = 1;
				message.obj = obj;
				chatHandler.sendMessage(message);
			} else if (obj.getChatType() == 1 && obj.getUserId() == userId) {
				Message message = new Message();
				message.what = 1;
				message.obj = obj;
				chatHandler.sendMessage(message);
			} else if (obj.getChatType() == 3 && obj.getFromJid().equals(userJid)) {
				Message message = new Message();
				message.what = 1;
				message.obj = obj;
				chatHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void updateMessage(IMChatMsg obj) {
		// Matches when either the chat type or the sender's user type agrees, then posts what 10
		// to update the row.
		if (obj.getChatType() == chatType
				|| obj.getFromUserType() == fromUserType) {
			Message message = new Message();
			message.what = 10;
			message.obj = obj;
			chatHandler.sendMessage(message);
		}
	}

	@Override
	public void showMessages(List<IMChatMsg> list) {
	}

	@Override
	public void onNotify(int userId, String content) {
		// Only notifications for this chat's userId are passed to the handler, with the text as
		// what 4.
		if (userId == this.userId) {
			Message message = new Message();
			message.what = 4;
			message.obj = content;
			chatHandler.sendMessage(message);
		}
	}

	@Override
	public void onError(String jid) {
		// Closes the chat when the error names this peer. Group jids show a left-group toast;
		// others show a removed-from-contacts toast.
		if (jid.equals(userJid)) {
			if (StringUtil.isGroupJid(jid)) {
				DialogUtil.showToast(context, "您已离开群：" + userName);
			} else {
				DialogUtil.showToast(context, "您已被对方移出联系人列表");
			}
			finish();
		}
	}

	@Override
	public void onUserRemoved(String action) {
		// On "login" in a plain chat: a cached peer with subscription type 3 or higher only
		// refreshes the display name; otherwise the peer is removed from the cache and the chat
		// closes. On a group refresh: an uncached group closes the chat, otherwise the group name
		// is refreshed.
		if ("login".equals(action) && chatType == 0) {
			if (ImDataCache.getUser(userJid) != null
					&& ImDataCache.getUser(userJid).getSubscriptionType() >= 3) {
				String newName = ImDataCache.getDisplayName((WkUserInfo) null,
						userJid);
				if (StringUtil.isNotEmpty(newName) && !newName.equals(userName)) {
					userName = newName;
				}
			} else {
				ImDataCache.removeUser(context, userJid, fromUserType, chatType);
				DialogUtil.showToast(context, "您已被对方移出联系人列表");
				finish();
			}
		} else if ("new_group_data_refresh_ui"
				.equals(action) && chatType == 1) {
			if (!ImDataCache.isGroupCached(userId)) {
				DialogUtil.showToast(context, "您已离开群：" + userName);
				finish();
			} else {
				String newName = ImDataCache.getGroupName(userId);
				if (StringUtil.isNotEmpty(newName) && !newName.equals(userName)) {
					userName = newName;
				}
			}
		}
		// The title is reset for every action, including after finish has been called.
		titleBar.setTitleText(userName);
	}
}
