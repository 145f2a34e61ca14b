/*
 * Bottom reply bar shown as a focusable popup, with a 50-character text field, a send button and
 * an emoji panel that alternates with the soft keyboard. submitTask picks an endpoint by reply
 * type and passes the result to handleSubmitResult, which posts codes to ReplyHandler for UI
 * updates and the ReplyCallback. The icon's tag holds the toggle state: smiley means the next tap
 * shows emojis, keyboard means it returns to typing. faceState records the mode last set by
 * FaceStateHandler. Helper classes read and write the package-private fields directly, so those
 * fields are part of its contract.
 */
package com.talridex.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.Business;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitReplyInfo;
import com.talridex.util.CommonUtils;

import java.util.Timer;

public class ReplyPopupWindow extends PopupWindow {

	private Button sendButton;
	private FaceView faceView;
	private ImageView faceToggleImage;
	MyEditText inputEdit;
	Context context;
	Activity activity;
	private int screenWidth;
	/**
	 * Values faceState takes: 1 with the emoji panel open, 2 in keyboard mode. FaceStateHandler
	 * writes the same numbers directly.
	 */
	private final int faceOpenState = 1;
	private final int faceCloseState = 2;
	/**
	 * Starts at 0, which is neither state. The first toggleFace therefore calls
	 * showFacePanel(true) rather than toggling the keyboard.
	 */
	int faceState;
	private final int defaultUserRole = 1;
	ProgressDialog progressDialog;
	//回帖的类型
	int replyType;
	/**
	 * 被回复内容的id
	 */
	int targetId;
	/**
	 * May stay null. Successful replies are then not reported to anyone.
	 */
	ReplyCallback callback;
	FaceStateHandler faceStateHandler = new FaceStateHandler(this);
	View contentView;
	//被回复的人信息
	int replyUserInfoId;
	/**
	 * Set, together with replyUserInfoId, only when the constructor receives a positive id.
	 * Otherwise the name stays null and the id stays 0.
	 */
	String replyUserName;
	/**
	 * Created with no Looper argument, so it binds to the constructing thread. ReplyHandler
	 * therefore runs there even when handleSubmitResult is called from a background thread.
	 */
	private Handler handler = new ReplyHandler(this);
	Runnable submitTask = new SubmitRunnable(this);
		
	/**
	 * 记录当前是商家还是平台
	 */
	int userType = 0;
	
	/**
	 * Inflates the layout, wires every helper listener to this instance and configures the popup,
	 * but does not show it. resizeLayout must not be null. A keyboard toggle is scheduled 200 ms
	 * ahead.
	 */
	public ReplyPopupWindow(Context context, int replyType, int targetId, int replyUserInfoId, String replyUserName, LinearLayoutBackupSupport resizeLayout, Activity activity) {
		super(context);
		//记录当前是商家还是平台
	  if (WkApplication.USER_TYPE == 1) {
			this.userType = 1;
		}
	  this.replyType = replyType;
		this.targetId = targetId;
		this.context = context;
		this.activity = activity;
		if(replyUserInfoId > 0) {
			this.replyUserInfoId = replyUserInfoId;
			this.replyUserName = replyUserName;
		}
		// Only the width is kept. insertEmoji uses it to size emoji images.
		Integer[] screenMetrix = CommonUtils.getScreenSize(context);
		screenWidth = screenMetrix[0];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.activity_discuss_reply, null);
		inputEdit = (MyEditText) contentView.findViewById(R.id.input_edit);
		inputEdit.setMaxLength(50);
		inputEdit.setHint("回复:"+replyUserName);
		sendButton = (Button) contentView.findViewById(R.id.send_button);
		faceToggleImage = (ImageView) contentView.findViewById(R.id.add_photo_icon);
		faceView = (FaceView) contentView.findViewById(R.id.faceview);
		
		resizeLayout.setOnResizeListener(new ReplyPopupResizeListener(this));
		faceToggleImage.setImageResource(R.drawable.smiley);
		// The tag, not the drawable, records the toggle state that toggleFace and showFacePanel
		// read back.
		faceToggleImage.setTag(R.drawable.smiley);
		faceView.setVisibility(View.GONE);
		faceToggleImage.setOnClickListener(new FaceToggleClickListener(this));
		faceView.setFaceSelectListener(new FaceItemListener(this));
		scheduleKeyboardShow();
		sendButton.setOnClickListener(new ReplySendClickListener(this));
		super.setContentView(contentView);
		super.setWidth(LayoutParams.MATCH_PARENT);
		super.setHeight(LayoutParams.WRAP_CONTENT);
		//		设置此参数获得焦点，否则无法点击
		super.setFocusable(true);
		super.setAnimationStyle(R.style.ReplyTools);
		super.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.setBackgroundDrawable(new ColorDrawable(0));
		// Touches above the reply container dismiss the popup.
		contentView.setOnTouchListener(new TouchDismissListener(this));
		super.setOnDismissListener(new DismissListener(this, context));
	}
	
	/**
	 * Serialises the reply for the generic endpoint. It reads the current input text and logged-in
	 * user id at call time, so it reflects what was typed when submitTask runs.
	 */
	final String buildRequestJson() {
		WkSubmitReplyInfo replyInfo = new WkSubmitReplyInfo(this.targetId, //被评论的id
				LoginSuccessInfo.getInstance(context).getUserInfoId(),//回复人信息
				this.inputEdit.getText().toString(),//评论的内容
				this.replyUserInfoId,//被回复人的id
				this.replyUserName//被回复人的名字
				);
		Gson gson = new Gson();
		return gson.toJson(replyInfo);
	}
	
	/**
	 * Only posts message codes: 0 for status 1, and 5 for any other status or a null result. All
	 * UI work is left to ReplyHandler on its own thread.
	 */
	void handleSubmitResult(StatusInfo replyResult) {
		if(replyResult != null) {
			int statusCode = WkApi.getStatusCode(replyResult);
			if(statusCode == 1) {
				//回复成功后回调
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(5);
			}
		} else {
			handler.sendEmptyMessage(5);
		}
	}
	
	
	/**
	 * 显示或隐藏表情面板
	 */
	final void toggleFace() {
		//切换图标
		if (faceToggleImage != null) {
			// Trace from the start: tag smiley and faceState 0 lead to the keyboard tag and
			// showFacePanel(true), which opens the panel. The next tap takes the else branch, sets
			// the smiley tag and either toggles the keyboard or hides the panel. faceState itself
			// is never changed here.
			if ((Integer) faceToggleImage.getTag() == R.drawable.smiley) {
				faceToggleImage.setImageResource(R.drawable.keyboard);
				faceToggleImage.setTag(R.drawable.keyboard);
				// In keyboard mode (faceState 2) only the keyboard is toggled, and the panel's
				// visibility is not changed here.
				if (faceState == faceCloseState) {
					toggleKeyboard();
				} else {
					showFacePanel(true);
				}
			} else {
				faceToggleImage.setImageResource(R.drawable.smiley);
				faceToggleImage.setTag(R.drawable.smiley);
				// The keyboard is toggled only when the panel is open both by state and on screen
				// and the input has focus. Otherwise the panel is just hidden.
				if (faceState == faceOpenState && inputEdit.isFocused() && faceView.getVisibility() == View.VISIBLE) { //表情面板打开
					toggleKeyboard();
				} else {
					showFacePanel(false);
				}
			}
		}
	}
	
	
	
	/**
	 * 根据软键盘输入状态，切换显示状态
	 */
	private void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state rather than forcing show or hide, so correctness
		// depends on the callers' state checks.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	/**
	 * 根据 表情删除键 所处的位置切换删除状态
	 * @param business
	 */
	void deleteEmoji(Business business) {
		if (inputEdit != null) {
			//得到当前光标位置
			int selectionIndex = inputEdit.getSelectionStart();
			// With the cursor at 0, or -1 when there is no selection, there is nothing before it
			// to delete.
			if (selectionIndex > 0) {
				String text = inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String subText = text.substring(0, selectionIndex);
					// The text from the last emoji marker to the cursor is deleted as a unit only
					// if its length equals Business.EMOJI_LENGTH, meaning the cursor sits right
					// after one complete emoji token.
					int start = subText.lastIndexOf("[wk_emoji");
					if (start != -1) {
						CharSequence name = subText.subSequence(start, selectionIndex);
						if (name.length() == Business.EMOJI_LENGTH) { //表情指令
							inputEdit.getEditableText().delete(start, selectionIndex);
							return;
						}
					}
					start = subText.lastIndexOf("[wk_emoji");
					if (start != -1) {
						CharSequence name = subText.subSequence(start, selectionIndex);
						if (name.length() == Business.EMOJI_LENGTH) {
							inputEdit.getEditableText().delete(start, selectionIndex);
							return;
						}
					}
					//若不是表情指令则删除光标前的一个字符
					inputEdit.getEditableText().delete(subText.length() - 1, selectionIndex);
				}
			}
		}
	}
	
	
	/**
	 * 显示表情和文字
	 * @param business 表情实体
	 */
	void insertEmoji(Business business) {
		if (inputEdit != null) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), business.getImgId());
			//将资源图片缩放由原来宽高的 符合要求的大小
			if (screenWidth > 0) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();


				// Scales the icon to a square of screenWidth / 18. A 1080-pixel screen and a 72x72
				// resource give scale 60/72 ≈ 0.83 and a 60x60 bitmap.
				int scaleWidth = screenWidth / 18;
				int scaleHeight = screenWidth / 18;
				Matrix matrix = new Matrix();
				float scaleX = (float) scaleWidth / width;
				float scaleY = (float) scaleHeight / height;

				matrix.postScale(scaleX, scaleY);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			}
			
			
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			String text = "[" + business.getName() + "]";
			SpannableString spannableString = new SpannableString(text);
			// The span covers the first EMOJI_LENGTH characters of "[name]", the same length
			// deleteEmoji checks. A shorter token makes setSpan throw, and a longer one leaves its
			// tail as plain text.
			spannableString.setSpan(imageSpan, 0, Business.EMOJI_LENGTH, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			inputEdit.append(spannableString);
		}
	}
	
	
	private void scheduleKeyboardShow() {
		// Each call creates its own Timer, and the task runs once after 200 ms.
		Timer timer = new Timer();
		timer.schedule(new InputToggleTask(this), 200);
	}
	
	/**
	 * 显示表情图片资源面板
	 */
	void showFacePanel(boolean isShow) {
		if (faceView != null && faceToggleImage != null) {
			int resId = (Integer) faceToggleImage.getTag();
			// The panel opens only when asked to and the tag is keyboard. showFacePanel(true) with
			// the smiley tag therefore hides the panel.
			if (isShow && resId == R.drawable.keyboard) {
				faceView.setVisibility(View.VISIBLE);
				setFaceIcon(true);
			} else {
				faceView.setVisibility(View.GONE);
				setFaceIcon(false);
			}
		}
	}
	
	
	private void setFaceIcon(boolean isShow) {
		if (faceToggleImage == null) {
			return;
		}
		if (!isShow) {
			faceToggleImage.setImageResource(R.drawable.keyboard_btn);
			// The image uses the _btn drawables while the tag keeps smiley or keyboard, the values
			// toggleFace and showFacePanel compare against.
			faceToggleImage.setTag(R.drawable.smiley);
		} else {
			faceToggleImage.setImageResource(R.drawable.smiley_btn);
			faceToggleImage.setTag(R.drawable.keyboard);
		}
	}
	
	
	/**
	 * May be set after construction. It is read only when a success message is handled.
	 */
	public void setReplyCallback(ReplyCallback callback) {
		this.callback = callback;
	}

	
	
}
