/*
 * A bottom popup for writing a comment or a reply, with a text field, a send button and an emoji
 * panel that takes turns with the soft keyboard. Each constructor inflates the same layout and
 * wires listeners that call back into this object. Each then toggles the keyboard after a short
 * delay and sets the window to full width and wrap-content height. The face toggle's tag records
 * whether face mode is selected, and inputState records the keyboard state that PopupHandler
 * reports; toggleFace and updateFaceVisibility read both. replyTask and commentTask read the
 * constructor fields and the field text, then post their outcome to uiHandler.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talridex.activity.R;
import com.talridex.entity.Business;
import com.talridex.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 评论框
 */
public class CommentPopupWindow extends PopupWindow {

	/**
	 * Package-private so the send tasks can read the typed text directly.
	 */
	EditText inputField;
	private Button sendButton;
	private ImageView faceToggle;
	private FaceView faceView;
	/**
	 * Starts at 0 and is set only by PopupHandler, to 1 or 2. toggleFace compares it against the
	 * state constants below.
	 */
	int inputState;

	/**
	 * keyboardHiddenState and statusThree both equal 1, so they cannot be told apart in a comparison.
	 */
	final private int keyboardHiddenState = 1;
	final private int keyboardShownState = 2;
	final private int statusThree = 1;

	/**
	 * Used for system services, resources and preferences, both here and by the tasks.
	 */
	Context context;

	/**
	 * Both send tasks post their result messages here.
	 */
	Handler uiHandler;

	int type; // 评论
	/**
	 * dynamicId and the reply fields below are set only by the reply constructor, and
	 * CommentReplyTask reads them.
	 */
	int dynamicId;
	int userId;
	int replyUserId;
	String replyUserName;

	/**
	 * commentId and parentCommentId are set only by the comment constructor, and CommentSubmitTask
	 * reads them.
	 */
	int commentId;
	String parentCommentId;

	View rootView;

	/**
	 * Holds this popup so that keyboard-state messages can update inputState and the panel.
	 */
	PopupHandler eventHandler = new PopupHandler(this);
	Runnable replyTask = new CommentReplyTask(this);
	Runnable commentTask = new CommentSubmitTask(this);

	/**
	 * Reply mode: stores the target dynamic and the replied-to user, and uses the Reply listener
	 * variants. A non-empty replyUserName becomes the field hint.
	 */
	public CommentPopupWindow(final Context context, final int dynamicId,
			final int userId, int replyUserId, String replyUserName,
			final Handler uiHandler, LinearLayoutBackupSupport layout, int type) {
		this.context = context;
		this.uiHandler = uiHandler;
		this.type = type;
		this.dynamicId = dynamicId;
		this.userId = userId;
		this.replyUserId = replyUserId;
		this.replyUserName = replyUserName;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.comment_info_pop, null);
		this.inputField = (EditText) rootView.findViewById(R.id.inputField);
		this.sendButton = (Button) rootView.findViewById(R.id.sendButton);
		this.faceToggle = (ImageView) rootView.findViewById(R.id.faceToggle);
		this.faceView = (FaceView) rootView.findViewById(R.id.faceView);

		if (!StringUtil.isEmpty(this.replyUserName)) {
			inputField.setHint("回复:" + this.replyUserName);
		}
		faceToggle.setOnClickListener(new CommentPopupReplyInputFocusClickListener(this));
		faceToggle.setImageResource(R.drawable.commemt_face_normal);
		// The tag, not the image, is what the later checks compare, so it must start as the normal
		// face id.
		faceToggle.setTag(R.drawable.commemt_face_normal);
		faceView.setVisibility(View.GONE);

		layout.setOnResizeListener(new CommentPopupReplyResizeListener(this));
		faceView.setFaceSelectListener(new CommentPopupReplyBusinessSelectListener(this));
		// Scheduled before the content view is set. The toggle fires later on a timer thread.
		showKeyboardDelayed();
		sendButton.setOnClickListener(new CommentSendClickListener(this));

		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.Animation_Popup);
		// Resizes the popup so it stays above the soft keyboard.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A transparent (color 0) drawable gives the window a background instead of none.
		setBackgroundDrawable(new ColorDrawable(0));

		rootView.setOnTouchListener(new CommentPopupReplyOutsideTouchListener(this));

	}

	/**
	 * Comment mode: stores commentId and parentCommentId for CommentSubmitTask and uses the
	 * Comment listener variants. The rest of the setup matches the reply constructor.
	 */
	public CommentPopupWindow(final Context context, final int commentId,
			final int userId, String parentCommentId,
			final Handler uiHandler, LinearLayoutBackupSupport layout, int type) {

		this.context = context;
		this.uiHandler = uiHandler;
		this.type = type;
		this.commentId = commentId;
		this.userId = userId;
		this.parentCommentId = parentCommentId;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.comment_info_pop, null);
		this.inputField = (EditText) rootView.findViewById(R.id.inputField);
		this.sendButton = (Button) rootView.findViewById(R.id.sendButton);
		this.faceToggle = (ImageView) rootView.findViewById(R.id.faceToggle);
		this.faceView = (FaceView) rootView.findViewById(R.id.faceView);

		if (!StringUtil.isEmpty(this.replyUserName)) {
			inputField.setHint("回复:" + this.replyUserName);
		}
		faceToggle.setOnClickListener(new CommentPopupCommentInputFocusClickListener(this));
		faceToggle.setImageResource(R.drawable.commemt_face_normal);
		faceToggle.setTag(R.drawable.commemt_face_normal);
		faceView.setVisibility(View.GONE);

		layout.setOnResizeListener(new CommentPopupCommentResizeListener(this));
		faceView.setFaceSelectListener(new CommentPopupCommentBusinessSelectListener(this));
		showKeyboardDelayed();
		sendButton.setOnClickListener(new CommentSendClickListener(this));

		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.Animation_Popup);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(new ColorDrawable(0));

		rootView.setOnTouchListener(new CommentPopupCommentOutsideTouchListener(this));

	}

	/**
	 * Shows the panel only when visible is true and the tag is the selected face id. Every other
	 * case hides it and resets the tag to normal. Example: visible=true with the normal tag gives
	 * GONE and updateFaceIcon(false).
	 */
	void updateFaceVisibility(boolean visible) {
		if (faceView == null || faceToggle == null) {
			return;
		}
		// 当前应显示软键盘还是表情控件
		// 是否表情切换按钮
		int face = (Integer) faceToggle.getTag();

		if (visible && face == R.drawable.commemt_face_selected) {
			faceView.setVisibility(View.VISIBLE);
			updateFaceIcon(true);
		} else {
			faceView.setVisibility(View.GONE);
			updateFaceIcon(false);
		}
	}

	/**
	 * Whatever image is chosen, the tag stays one of the two face ids that the other methods
	 * compare.
	 */
	private void updateFaceIcon(boolean isSelected) {
		if (faceToggle == null) {
			return;
		}
		if (!isSelected) {
			faceToggle.setImageResource(R.drawable.commemt_emoji_normal);
			faceToggle.setTag(R.drawable.commemt_face_normal);
		} else {
			faceToggle.setImageResource(R.drawable.commemt_emoji_selected);
			faceToggle.setTag(R.drawable.commemt_face_selected);
		}
	}

	/**
	 * Flips the tag between normal and selected. It toggles the keyboard when the keyboard state
	 * calls for it; otherwise it shows or hides the panel directly.
	 */
	final void toggleFace() {
		if (faceToggle == null) {
			return;
		}
		// 是否正常表情模式
		int face = (Integer) faceToggle.getTag();

		if (face == R.drawable.commemt_face_normal) {
			faceToggle.setImageResource(R.drawable.commemt_face_selected);
			faceToggle.setTag(R.drawable.commemt_face_selected);
			// With the keyboard shown (state 2), the panel is not opened here. A later state-1
			// message lets PopupHandler show it.
			if (inputState == keyboardShownState) {
				showKeyboard();
			} else {
				updateFaceVisibility(true);
			}
		} else {
			faceToggle.setImageResource(R.drawable.commemt_face_normal);
			faceToggle.setTag(R.drawable.commemt_face_normal);
			// The keyboard is toggled back only if it is hidden, the field has focus and the panel
			// is up. Otherwise the panel is simply hidden.
			if (inputState == keyboardHiddenState && inputField.isFocused()
					&& faceView.getVisibility() == View.VISIBLE) {
				showKeyboard();
			} else {
				updateFaceVisibility(false);
			}
		}
	}

	/**
	 * toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown.
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 删除表情
	 */
	void deleteEmoji(Business business) {
		if (inputField == null) {
			return;
		}
		int selectionStart = inputField.getSelectionStart();// 获取光标的位置
		// A cursor at 0 has nothing before it, so nothing is deleted.
		if (selectionStart > 0) {
			String body = inputField.getText().toString();
			if (!TextUtils.isEmpty(body)) {
				String tempStr = body.substring(0, selectionStart);
				// If the text before the cursor ends in a token that starts at "[wk_emoji" and is
				// exactly Business.EMOJI_LENGTH characters long, the whole token goes in one step.
				int i = tempStr.lastIndexOf("[wk_emoji");
				if (i != -1 && tempStr.subSequence(i, selectionStart).length() == Business.EMOJI_LENGTH) {
					inputField.getEditableText().delete(i, selectionStart);
				} else {
					i = tempStr.lastIndexOf("[wk_emoji");
					if (i != -1 && tempStr.subSequence(i,
							selectionStart).length() == Business.EMOJI_LENGTH) {
						inputField.getEditableText().delete(i,
								selectionStart);
					} else {
						// Fallback: removes only the single character just before the cursor,
						// since tempStr.length() equals selectionStart.
						inputField.getEditableText().delete(
								tempStr.length() - 1, selectionStart);
					}
				}

			}
		}
	}

	/**
	 * 插入表情
	 */
	void insertEmoji(Business business) {
		if (inputField == null) {
			return;
		}
		// The bitmap is decoded again on every insert.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				business.getImgId());
		ImageSpan imageSpan = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString("["
				+ business.getName() + "]");
		// The span runs from 0 to EMOJI_LENGTH, so "[" + name + "]" must be at least that long or
		// setSpan throws.
		spannableString.setSpan(imageSpan, 0, Business.EMOJI_LENGTH,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Appends at the end of the text, whatever the cursor position.
		inputField.append(spannableString);
	}

	/**
	 * A new Timer runs SoftInputTimerTask once, 200 ms later, on the timer's own thread.
	 */
	private void showKeyboardDelayed() {
		Timer timer = new Timer();
		TimerTask task = new SoftInputTimerTask(this);
		timer.schedule(task, 200);
	}

}
