/*
 * Lets a logged-in user write a comment and attach either up to four photos or one video, then
 * starts submitTask on a new thread. onCreate reads the target's type and typeId from the intent,
 * binds the views and only then resolves the location, because loadLocation reads views that
 * initViews binds. The camera, recorder, player and album screens report back through
 * onActivityResult under request codes 0, 1, 2 and 3, which update the shared imagePaths list or
 * videoPath. Photos and video exclude each other: camera and album refuse while videoPath is set,
 * and the recorder refuses while any image is selected. Results reach the UI as messages on
 * uiHandler, which handleStatusInfo also feeds.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ProductTypeListActivity;
import com.talridex.activity.RecorderActivity;
import com.talridex.activity.WebViewVideoActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyLocation;
import com.talridex.entity.StatusInfo;
import com.talridex.tool.LocationHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FacePopupWindow;
import com.talridex.widget.MyEditText;
import com.talridex.widget.MyGridView;
import com.talridex.widget.SwitchButton;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends ActivityBackupSupport implements
		View.OnClickListener {

	MyGridView imageGrid;
	SaveImageGridViewAdapter imageAdapter;
	RelativeLayout videoLayout;
	ImageView videoIcon;

	SwitchButton locationSwitch;
	protected TitleBarView titleBar;
	protected TextView locationText;
	protected MyEditText commentEdit;
	private FacePopupWindow emojiPanel;
	protected EditText contentEdit;
	protected File cameraFile;
	/**
	 * Read from the "type" and "typeId" intent extras in onCreate; both default to 0 when the
	 * extra is missing.
	 */
	protected int type, typeId;
	protected int selectMode = 1;
	protected List<String> pendingImages = new ArrayList<String>();
	protected ProgressDialog progressDialog;
	// 视频地址
	protected String videoPath = "";
	// 视频缩略图地址
	protected String videoImagePath;
	// 上传的媒体类型
	protected int mediaType;
	// 布局
	private ImageView faceButton;
	private ImageView cameraButton;
	private ImageView albumButton;
	private ImageView recordButton;
	private Button submitButton;

	private int screenWidth = 0;
	/**
	 * Set to true when submitComment starts submitTask; while it is true, further submit taps
	 * still show the dialog but start no second thread.
	 */
	protected boolean submitting = false;
	/**
	 * Becomes 1 only when WkApplication.USER_TYPE is 1 at creation time, otherwise stays 0.
	 */
	int userTypeFlag = 0;
	Context context;
	/**
	 * Static, so every instance and any other class see the same list; onCreate replaces it with a
	 * fresh empty list, which discards an earlier selection. It must stay an ArrayList because the
	 * album branch casts it to ArrayList<String> for the intent extra.
	 */
	public static List<String> imagePaths;
	/**
	 * Message codes sent from this class are 3 after the video changes, 4 on a successful status
	 * and 28 with an error text; the image adapter is also given this handler.
	 */
	Handler uiHandler = new CommentHandler(this);
	/**
	 * This is the task that submitComment runs on a new thread.
	 */
	Runnable submitTask = new ImageUploadTask(this);
	Runnable refreshTask = new SubmitCommentTask(this);
	Runnable loadTask = new SubmitCommentWithImagesTask(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_comment);
		// Kept so submitComment and handleStatusInfo have a Context to pass to the utility and API
		// calls.
		context = this;
		type = getIntent().getIntExtra("type", 0);
		typeId = getIntent().getIntExtra("typeId", 0);
		if (WkApplication.USER_TYPE == 1) {
			userTypeFlag = 1;
		}
		imagePaths = new ArrayList<String>();
		screenWidth = CommonUtils.getScreenSize(this)[0];
		// initViews must run first: loadLocation dereferences locationSwitch and locationText,
		// which are still null before it.
		initViews();
		loadLocation();

		this.setIsCloseView(true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page record under the class's simple name, pairing with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void loadLocation() {
		// An area id of 0 means no location is cached yet, so a LocationHelper is started and
		// handed locationText to report into.
		if (MyLocation.getInstance().getAreaId() == 0) {
			LocationHelper locationHelper = new LocationHelper(this,
					locationText);
			locationHelper.startLocation();
		} else {
			// initViews has just checked the switch, so on this path the cached city name is
			// always shown.
			if (locationSwitch.isChecked()) {
				locationText
						.setText(MyLocation.getInstance().getCityName());
			}
		}
	}

	private void initViews() {
		locationSwitch = (SwitchButton) findViewById(R.id.checkedButton);
		// Location sharing starts on, which loadLocation relies on when it shows a cached city.
		locationSwitch.setChecked(true);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);

		locationText = (TextView) findViewById(R.id.locationText);
		videoIcon = (ImageView) findViewById(R.id.videoIcon);
		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		videoLayout.setOnClickListener(this);

		imageGrid = (MyGridView) findViewById(R.id.experience_comment_images);
		// Both flags are false, so image loading is not paused during scrolling or flinging.
		imageGrid
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader
						.getInstance(), false, false));

		contentEdit = (EditText) findViewById(R.id.experience_comment_content);
		commentEdit = (MyEditText) findViewById(R.id.experience_comment_edit);
		commentEdit.setMaxLength(200);
		titleBar = (TitleBarView) findViewById(R.id.title_bar);

		faceButton = (ImageView) findViewById(R.id.face_button);
		faceButton.setOnClickListener(this);
		cameraButton = (ImageView) findViewById(R.id.camera_button);
		cameraButton.setOnClickListener(this);
		albumButton = (ImageView) findViewById(R.id.album_button);
		albumButton.setOnClickListener(this);
		recordButton = (ImageView) findViewById(R.id.record_button);
		recordButton.setOnClickListener(this);
		// The record button starts hidden, so the record branch of onClick is only reached if
		// something makes it visible again.
		recordButton.setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.submit_comment);
		submitButton.setOnClickListener(this);

		titleBar.setTitleText("评论");
		titleBar.setBtnLeft(R.drawable.selector_back);
		titleBar.setBtnLeftOnclickListener(new CommentBackClickListener(this));

		titleBar.setTopRightText("发送");
		titleBar.setTopRightTextOnclickListener(new ActionClickListener(this));

		// An empty cached city name shows "获取失败" (failed to get) in gray; otherwise the city name
		// is shown in red.
		if (StringUtil.isEmpty(MyLocation
				.getInstance().getCityName())) {
			locationText.setText("获取失败");
			locationText.setTextColor(getResources().getColor(R.color.gray));
		} else {
			locationText.setText(MyLocation.getInstance()
					.getCityName());
			locationText.setTextColor(getResources().getColor(R.color.red));
		}

		locationSwitch.setOnCheckedChangeListener(new LocationCheckListener(
				this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The adapter exists only after an album result, so this is skipped until then; on return
		// it redraws the grid from the current imagePaths.
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.videoLayout:
			// Network videos and local files use different players on API 14 and above; below 14
			// both use VideoBelowICSActivity, and the local branch then passes no thumbnail. Every
			// branch uses request code 2, whose result clears the video.
			if (StringUtil.isNetworkPath(videoPath)) {
				if (Build.VERSION.SDK_INT < 14) {
					intent = new Intent(this, VideoBelowICSActivity.class);
				} else {
					intent = new Intent(this, WebViewVideoActivity.class);
				}
				intent.putExtra("path", videoPath);
				intent.putExtra("videoImagePath", videoImagePath);
				startActivityForResult(intent, 2);
			} else {
				if (Build.VERSION.SDK_INT < 14) {
					intent = new Intent(this, VideoBelowICSActivity.class);
					intent.putExtra("path", videoPath);
					startActivityForResult(intent, 2);
				} else {
					intent = new Intent(this, VideoActivity.class);
					intent.putExtra("path", videoPath);
					intent.putExtra("videoImagePath", videoImagePath);
					startActivityForResult(intent, 2);
				}
			}
			break;
		case R.id.experience_my_location_layout:
			startActivity(new Intent(this, ProductTypeListActivity.class));
			break;
		case R.id.camera_button:
			// Clears the image loader's memory cache before launching the camera, and passes
			// cameraFile as EXTRA_OUTPUT so the photo is written there for the code 0 result.
			if (StringUtil.isEmpty(videoPath)) {
				// The cap is four: with 3 photos one more may be taken, with 4 a toast "只能选择4张照片"
				// (only 4 photos) is shown.
				if (imagePaths.size() < 4) {
					ImageLoader.getInstance().clearMemoryCache();
					cameraFile = StorageFiles.getDefaultFile(this);
					Intent takePicIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraFile));
					this.startActivityForResult(takePicIntent, 0);
				} else {
					DialogUtil.showToast(this, "只能选择4张照片");
				}
			} else {
				DialogUtil.showToast(this, "视频、照片只能选择一种");
			}
			break;
		case R.id.album_button:
			if (StringUtil.isEmpty(videoPath)) {
				if (imagePaths.size() < 4) {
					intent = new Intent(this, LocalAlbumActivity.class);
					// The album receives the current selection and the cap of 4; the cast only
					// works while imagePaths is an ArrayList.
					intent.putStringArrayListExtra("imageFiles",
							(ArrayList<String>) imagePaths);
					intent.putExtra("imageCount", 4);
					startActivityForResult(intent, 3);
				} else {
					DialogUtil.showToast(this, "只能选择4张照片");
				}

			} else {
				DialogUtil.showToast(this, "视频、照片只能选择一种");
			}
			break;
		case R.id.record_button:
			// Recording is only allowed with no photos; if a video already exists the user is
			// asked before it is replaced.
			if (imagePaths.size() == 0) {
				if (StringUtil.isEmpty(videoPath)) {
					Intent intentTest = new Intent(this, RecorderActivity.class);
					startActivityForResult(intentTest, 1);
				} else {
					showRetakeDialog();
				}
			} else {
				DialogUtil.showToast(this, "视频、照片只能选择一种");
			}
			break;
		case R.id.submit_comment:
			submitComment();
			break;
		case R.id.face_button:
			// A new emoji panel is created on every tap, bound to commentEdit and shown at the
			// bottom centre of rootLayout.
			emojiPanel = new FacePopupWindow(this, commentEdit);
			emojiPanel.showAtLocation((View) findViewById(R.id.rootLayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order: network available, user logged in (a userInfoId of 0 opens
	 * LoginUserActivity instead), comment text non-empty, then length valid via
	 * StringUtil.isLengthValid; each failure shows a toast and stops. Only the text of commentEdit
	 * is validated, not contentEdit.
	 */
	final void submitComment() {
		if (CommonUtils.isNetworkAvailable(context)) {
			if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {
				if (!StringUtil.isEmpty(commentEdit.getText()
						.toString())) {
					if (StringUtil.isLengthValid(commentEdit.getText()
							.toString())) {
						// The submit dialog is shown before the submitting check, so a repeat tap
						// reuses the dialog without starting a second thread.
						progressDialog = DialogUtil.showSubmitDialog(context,
								progressDialog);
						if (!submitting) {
							submitting = true;
							new Thread(submitTask).start();
						}
					} else {
						// Toast text: over 200 characters, at most 15 emoticons.
						DialogUtil.showToast(context, "超出200个字符，最多只能输入15个表情");
					}
				} else {
					DialogUtil.showToast(context, "评论内容不能为空");
				}
			} else {
				Intent intent = new Intent(context, LoginUserActivity.class);
				context.startActivity(intent);
			}
		} else {
			DialogUtil.showToast(context, "网络连接异常，请稍后重试");
		}
	}

	/**
	 * Asks for confirmation before re-recording, because re-recording clears the existing video.
	 */
	private void showRetakeDialog() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setMessage("是否要重新拍摄视频，重新拍摄将会清除原有视频！");
		builder.setPositiveButton("确定", new RecorderDialogListener(this));
		builder.setNegativeButton("取消", new CommentDismissDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 拍视频
			if (data != null) {
				// The recorder returns the video path under "video_result_data" and its thumbnail
				// under "videoImage"; a null intent (for example a cancelled recording) leaves the
				// state unchanged.
				videoPath = data.getStringExtra("video_result_data");
				videoImagePath = data.getStringExtra("videoImage");
				mediaType = 1;
				uiHandler.sendEmptyMessage(3);
			}
			break;
		case 2:// 播放视频
			if (data != null) {
				// Any non-null result from the player clears both video paths, which unblocks the
				// camera and album buttons; mediaType is still set to 1.
				videoPath = "";
				videoImagePath = "";
				mediaType = 1;
				uiHandler.sendEmptyMessage(3);
			}
			break;
		case 0:// 拍照
			// Needs RESULT_OK and the cameraFile chosen when the camera was launched; a null
			// cameraFile shows "拍照失败！" (photo failed).
			if (resultCode == RESULT_OK) {
				if (cameraFile != null) {
					progressDialog = DialogUtil.showProgressDialog(this,
							progressDialog, "正在处理...");
					// Shows a "正在处理..." (processing) dialog, then hands the work to a separate
					// thread that is given this activity.
					ImageCompressThread compressThread = new ImageCompressThread(
							this);
					compressThread.start();
				} else {
					DialogUtil.showToast(this, "拍照失败！");
				}
			}
			break;
		case 3:// 选择多张
			if (data != null) {
				ArrayList<String> imageUrl = data
						.getStringArrayListExtra("imageUrls");
				ArrayList<String> list = data.getStringArrayListExtra("list");
				// Both "imageUrls" and "list" must be present, but only "list" is kept; it
				// replaces the static imagePaths reference, and a new adapter capped at 4 images
				// is built over it.
				if (imageUrl != null && list != null) {
					imagePaths = list;
					imageAdapter = new SaveImageGridViewAdapter(this,
							imagePaths, uiHandler);
					imageAdapter.setImageCount(4);
					imageGrid.setAdapter(imageAdapter);
				} else {
					DialogUtil.showToast(this, "抱歉，选图片出错，请重新选取");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the server status to a UI message: status code 1 sends 4, any other status sends 28
	 * with the text from WkApi.getErrorMessage, and a null status also sends 28, with the message
	 * looked up for null.
	 */
	final void handleStatusInfo(StatusInfo statusInfo) {
		if (statusInfo != null) {
			if (WkApi.getStatusCode(statusInfo) == 1) {
				uiHandler.sendEmptyMessage(4);
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context, statusInfo);
				uiHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			uiHandler.sendMessage(msg);
		}
	}
}
