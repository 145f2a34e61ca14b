/*
 * Shows one feedback entry passed in the intent as "data": the user's nickname, the text, images
 * and time, plus a reply list and an input bar for answering the merchant. onCreate runs initViews
 * before bindData because bindData fills the views found there, and initViews also starts loadTask
 * on a new thread to fetch replies. The input mixes text with emoji tokens: insertEmoji places a
 * scaled image span over a 13-character bracketed name at the cursor, and deleteEmoji removes such
 * a token whole. Sending starts submitTask on a new thread behind a progress dialog, and results
 * come back through handler.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.GridViewAdapter;
import com.talridex.adapter.SuggestReplyListAdapter;
import com.talridex.entity.Business;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData;
import com.talridex.entity.v2.WkReturnUserSuggestListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FaceView;
import com.talridex.widget.MyEditText;
import com.talridex.widget.MyGridView;
import com.talridex.widget.TitleBarView;

import java.util.List;

/**
 * 反馈详情页
 * 
 */
public class SuggestDetailActivity extends ActivityBackupSupport implements
		View.OnClickListener {

	WkReturnUserSuggestListData.Suggest suggest;
	CustomListView replyListView;
	View divider;
	MyGridView imageGrid;
	Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	SuggestReplyListAdapter replyAdapter;
	List<WkReturnMerchantSuggestReplyListData.SuggestReplyList> replies;
	int submitState = 0;
	ProgressDialog progressDialog;
	MyEditText inputEdit;
	private RelativeLayout bottomBar;
	private TextView merchantNameView;
	private TextView contentText;
	private TextView timeText;
	private Button faceToggle;
	private GridView faceGrid;
	/**
	 * 表情view
	 */
	private FaceView faceView;
	private View faceContainer;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	private int imageSize;
	private SharedPreferences prefs;
	private TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_view_detail);
		prefs = PreferenceUtil.getPreferences(context);

		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtil.createOptions(false, true);
		suggest = (WkReturnUserSuggestListData.Suggest) getIntent()
				.getSerializableExtra("data");
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		screenWidth = CommonUtils.getScreenSize(context)[0];
		// Four thumbnails per row after 34dp of spacing: on a 1080-pixel screen where 34dp is
		// 102px, (1080 - 102) / 4 gives 244 pixels each, and integer division drops the remainder.
		imageSize = (CommonUtils.getScreenSize(context)[0] - CommonUtils
				.dpToPx(context, 34.0F));
		imageSize = imageSize / 4;

		// 标题栏
		titleBar = (TitleBarView) findViewById(R.id.base_title_bar);
		titleBar.setTitleText("意见反馈详情");
		titleBar.setBtnLeft(R.drawable.icon_return);

		titleBar.setBtnLeftOnclickListener(new SuggestDetailBackListener(this));

		merchantNameView = (TextView) findViewById(R.id.suggest_merchant_name);
		contentText = (TextView) findViewById(R.id.suggest_content);
		imageGrid = (MyGridView) findViewById(R.id.gv_images);
		timeText = (TextView) findViewById(R.id.suggest_create_time);
		divider = findViewById(R.id.divider);
		replyListView = (CustomListView) findViewById(R.id.lv_suggest);

		inputEdit = (MyEditText) findViewById(R.id.et_appraise_sendmessage);
		// 输入框设置提示文字
		inputEdit.setHint("回复：" + suggest.getMerchantName());

		inputEdit.setMaxLength(400);

		bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
		faceContainer = (View) findViewById(R.id.ll_facechoose);
		faceGrid = (GridView) findViewById(R.id.gv_faces);
		faceToggle = (Button) findViewById(R.id.btn_face);
		faceView = (FaceView) findViewById(R.id.faceView);
		faceToggle.setTag(0);
		faceView.setFaceSelectListener(new SuggestBusinessListener(this));
		// Replies start loading as soon as the views exist, while bindData is still filling the
		// header.
		new Thread(loadTask).start();
	}

	private void bindData() {
		merchantNameView.setText(suggest.getMerchantName());
		contentText.setText(buildContentSpan(suggest));
		contentText.setOnTouchListener(new SuggestDetailTouchListener(this));
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		imageGrid.setSelector(android.R.color.transparent);
		// The grid is shown only when the entry has at least one image URL.
		if (suggest.getImageUrl().size() > 0) {
			imageGrid.setVisibility(View.VISIBLE);
			imageGrid.setAdapter(new GridViewAdapter(context, suggest
					.getImageUrl(), imageLoader, imageSize, imageOptions));
		} else
			imageGrid.setVisibility(View.GONE);
		imageGrid.setAdapter(new GridViewAdapter(context, suggest.getImageUrl(),
				imageLoader, imageSize, imageOptions));
		timeText.setText(DateUtils.formatFriendlyTimeFromString(suggest.getSuggestCreateTime()));
	}

	private void bindListeners() {
		findViewById(R.id.btn_face).setOnClickListener(this);
		findViewById(R.id.btn_appraise_submit).setOnClickListener(this);
	}

	void toggleFace(boolean showFace) {
		// The face grid is hidden in both cases; only faceView and its container are toggled.
		faceGrid.setVisibility(View.GONE);
		if (showFace) {
			faceContainer.setVisibility(View.VISIBLE);
			faceToggle.setBackgroundResource(R.drawable.chatting_setmode_msg_btn_normal);
			faceView.setVisibility(View.VISIBLE);
			// Showing faces hides the soft keyboard and swaps the button picture; hiding faces
			// reverses both.
			toggleKeyboard(false);
		} else {
			faceContainer.setVisibility(View.GONE);
			faceToggle.setBackgroundResource(R.drawable.chatting_setmode_facebtn_normal);
			faceView.setVisibility(View.GONE);

			toggleKeyboard(true);
		}
	}

	private void toggleKeyboard(boolean showKeyboard) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both branches act on the window of the view that currently has focus.
		if (showKeyboard) {
			inputManager.showSoftInputFromInputMethod(getCurrentFocus()
					.getWindowToken(), 0);

		} else {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_face:

			// The button acts as a toggle driven by faceView's current visibility.
			if (faceView.getVisibility() == View.GONE)
				toggleFace(true);
			else
				toggleFace(false);
			break;
		case R.id.btn_appraise_submit:

			// Empty input only shows a toast, and nothing is sent.
			if (StringUtil.isEmpty(inputEdit.getText().toString())) {
				DialogUtil.showToast(context, "回复内容不能为空");
			} else {
				// The dialog is shown before the submit thread starts, so it is visible while
				// submitTask runs.
				progressDialog = DialogUtil.showProgressDialog(context,
						progressDialog, "正在处理...");
				new Thread(submitTask).start();
			}

			break;

		default:
			break;
		}

	}

	/** 删除光标前的表情或一个字符，删除的是表情时返回true */
	boolean deleteEmoji(Business business) {
		// Nothing is deleted when the cursor is at position 0 or the field is empty.
		if (inputEdit != null) {
			int startPosition = inputEdit.getSelectionStart();
			if (startPosition > 0) {
				String content = inputEdit.getText().toString();
				if (TextUtils.isEmpty(content)) {
					return false;
				}
				// Only text before the cursor is searched, so a token after the cursor is never
				// touched.
				String prefix = content.substring(0, startPosition);
				int sIndex = prefix.lastIndexOf("[wk_emoji");
				if (sIndex != -1) {
					// A token counts only when exactly 13 characters lie between the last
					// "[wk_emoji" and the cursor. With the token at index 2 and the cursor at 15,
					// indexes 2 to 15 are removed and true is returned.
					if (prefix.subSequence(sIndex, startPosition).length() == 13) {
						inputEdit.getEditableText().delete(sIndex,
								startPosition);
						return true;
					} else {
						// Any other distance ends in deleting the single character before the
						// cursor: a token at 0 with the cursor at 20 removes only index 19, and
						// false is returned.
						sIndex = prefix.lastIndexOf("[wk_emoji");
						if (sIndex != -1) {
							if (prefix.subSequence(sIndex, startPosition)
									.length() == 13) {
								inputEdit.getEditableText().delete(sIndex,
										startPosition);
								return true;
							} else {
								// 如果是普通文本，删除一个字符
								inputEdit.getEditableText().delete(
										prefix.length() - 1, startPosition);
							}
						}
					}
				} else {
					// 如果是普通文本，删除一个字符
					inputEdit.getEditableText().delete(prefix.length() - 1,
							startPosition);
				}
			}
		}
		// false also covers ordinary single-character deletion, not only the case where nothing
		// was deleted.
		return false;
	}

	@SuppressWarnings("deprecation")
	void insertEmoji(Business business) {
		if (inputEdit != null) {
			// Recomputed if still 0, so the emoji size below is derived from the real width.
			if (screenWidth == 0) {
				screenWidth = CommonUtils.getScreenSize(context)[0];
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					business.getImgId());
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// Emojis are drawn square at 1/18 of the screen width: 60x60 on a 1080-pixel screen,
			// so a 120-pixel source bitmap scales by 0.5 in each direction.
			int width = screenWidth / 18;
			int height = screenWidth / 18;

			Matrix matrix = new Matrix();
			float scaleW = ((float) width) / bmpWidth;
			float scaleH = ((float) height) / bmpHeight;
			matrix.postScale(scaleW, scaleH);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
			ImageSpan span = new ImageSpan(context, bitmap,
					ImageSpan.ALIGN_BASELINE);
			String emoji = "[" + business.getName() + "]";
			SpannableString spannableString = new SpannableString(emoji);
			// The span always covers characters 0 to 13, so the bracketed name must be at least 13
			// characters or setSpan throws; deleteEmoji matches tokens by the same 13-character
			// length.
			spannableString.setSpan(span, 0, 13,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int startPosition = inputEdit.getSelectionStart();
			Editable editable = inputEdit.getEditableText();
			editable.insert(startPosition, spannableString);
			// The edited text is set back on the field, and the cursor is then moved past the
			// inserted token by Business.EMOJI_LENGTH.
			inputEdit.setText(editable);
			int selectionLength = startPosition + Business.EMOJI_LENGTH;
			inputEdit.setSelection(selectionLength);
		}
	}

	/**
	 * handler and both tasks are built with this activity when it is constructed; loadTask runs
	 * from initViews and submitTask from onClick, each on its own thread.
	 */
	Handler handler = new SuggestDetailHandler(this);

	Runnable loadTask = new SuggestReplyTask(this);

	Runnable submitTask = new SuggestPostTask(this);

	private SpannableString buildContentSpan(
			WkReturnUserSuggestListData.Suggest suggest) {
		SpannableString spanString;
		if (suggest != null) {
			// The nickname stored under "user_nickname" (empty if absent) plus a colon forms the
			// prefix. The name span covers the prefix, colon included, and the text span covers
			// the rest, so each part gets its own span.
			String prefixName = prefs.getString("user_nickname", "") + ":";
			int prefixLength = prefixName.length();
			String content = prefixName + suggest.getContent();
			spanString = new SpannableString(content);

			// 名字
			spanString.setSpan(new SuggestUserLinkSpan(this, suggest), 0,
					prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 内容
			spanString.setSpan(new SuggestTextSpan(this, suggest),
					prefixLength, content.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanString = new SpannableString("");
		}

		// Emoji images in the content are drawn at 1/23 of the screen width, about 46 pixels on a
		// 1080-pixel screen.
		RichTextUtil.addEmojiSpans(spanString, context, suggest
				.getContent(), screenWidth / 23);
		return spanString;
	}

}
