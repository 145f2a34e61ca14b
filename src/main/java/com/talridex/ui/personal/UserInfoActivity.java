/*
 * Shows and edits the signed-in user's profile. onCreate sends users with id 0 to login and turns
 * away accounts with USER_TYPE 1. Otherwise it starts a background share fetch and wires every row
 * to onClick. onStart refills all fields from SharedPreferences each time the screen becomes
 * visible. Gender, nickname and birthday edits first set the matching field. A task then sends the
 * JSON built from that field, and handleSaveResult posts message 32 with the operation code, or 24
 * with error text. applyChange writes the accepted value back to preferences and to its view.
 */
package com.talridex.ui.personal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.ChangePhotoActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ProvinceListActivity;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKUserShare;
import com.talridex.entity.WkReturnNewShareData;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.entity.WkSubmitNewShare;
import com.talridex.entity.WkSubmitNicknameInfo;
import com.talridex.entity.WkSubmitSexInfo;
import com.talridex.entity.WkUserInfo;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialog;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 个人信息（如果是商家，该功能不支持）
 * 
 */
public class UserInfoActivity extends ActivityBackupSupport implements
		View.OnClickListener {
	/** 消息处理者 */
	Handler handler = new UserInfoHandler(this);

	/**
	 * Progress dialog reachable from the handler and the background tasks; it is not created
	 * anywhere in this class.
	 */
	ProgressDialog progressDialog;

	/** 头像 */
	private ImageView avatarView;

	/** 昵称 */
	TextView nicknameView;

	/** 用户标签 */
	private TextView userTagView;

	/** 性别 */
	private TextView genderView;
	/** 城市 */
	private TextView cityView;
	/** 手机号码 */
	private TextView phoneView;
	/** 邮箱 */
	private TextView emailView;
	/** 年龄 */
	TextView ageView;
	/** 星座 */
	TextView constellationView;

	/** 页面标题 */
	private TitleBarView titleBar;

	/**
	 * Must be set in onCreate before onStart, because fillUserInfo and onClick read every profile
	 * value from it.
	 */
	private SharedPreferences prefs;

	/** 展示分享的图片 */
	private LinearLayout photoContainer;

	/**
	 * Parsed from the stored tag JSON in fillUserInfo and turned into the tag-picker list by
	 * buildSelectedTags.
	 */
	private List<WkUserInfo.UserTag> userTags;

	private ImageLoader imageLoader;

	/**
	 * Last avatar path read from preferences; it is either a URL or a local file path, and the
	 * photo row passes it on.
	 */
	private String headUrl;

	/**
	 * Supplies the initial year, month and day for the DatePickerDialog that onCreateDialog builds
	 * for id 3.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);

	/** 选中的性别 */
	int gender;

	/** 选中昵称 */
	String nickname;

	/** 选中的生日 */
	String birthday;

	/** 年龄 */
	int age;

	/** 要修改的值是性别 */
	int typeGender = 1;
	/** 要修改的值是昵称 */
	int typeNickname = 2;
	/** 要修改的值是生日 */
	int typeBirthday = 3;

	/**
	 * Built once and reused while the avatar is a URL; for a local path it is rebuilt on every
	 * fill with caching off.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * Passed with every avatar load so the image fades in once loaded.
	 */
	private ImageLoadingListener loadingListener = new FadeInImageListener();

	Runnable sexTask = new UserInfoSaveTask(this);
	Runnable nicknameTask = new UserInfoSexUpdateTask(this);
	Runnable userInfoTask = new UserInfoNicknameUpdateTask(this);

	Context context;

	/**
	 * Replaced by a new dialog each time showBirthdayPicker runs.
	 */
	Dialog datePickerDialog;

	/**
	 * Set by createNicknameDialog each time it builds the dialog.
	 */
	Dialog nicknameDialog;

	/**
	 * Filled by handleShareResponse and read by displayShares after message 25 reaches the
	 * handler.
	 */
	private List<WKUserShare> shareList;

	private final int pageSize = 20;

	/**
	 * Started once in onCreate, on its own thread, after the login and account checks pass.
	 */
	Runnable shareLoadTask = new UserInfoShareTask(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo);
		context = this;
		// User id 0 means nobody is signed in, so the login screen opens and this screen closes;
		// the return skips all later setup.
		if (LoginSuccessInfo.getInstance(context).getUserId() == 0) {
			startActivity(new Intent(context, LoginUserActivity.class));
			onBackPressed();
			return;
		}
		// Accounts with USER_TYPE 1 get a notice and leave before any loading starts, matching the
		// class note that merchants are not supported.
		if (WkApplication.USER_TYPE == 1) {
			DialogUtil.showToast(context, "很抱歉，商户暂不支持此功能");
			onBackPressed();
			return;
		}
		// The share fetch runs while the views are set up; its result only reaches the screen
		// through handler message 25.
		new Thread(shareLoadTask).start();
		// prefs has to be ready before onStart calls fillUserInfo.
		prefs = PreferenceUtil.getPreferences(context);
		initViews();
		// 设置关闭页面按钮可见
		setIsCloseView(true);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); // 保证 onPageEnd 在onPause
																// 之前调用
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		photoContainer = (LinearLayout) findViewById(R.id.userinfo_photo_container);
		avatarView = (ImageView) findViewById(R.id.userphoto);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		genderView = (TextView) findViewById(R.id.tv_gender);
		cityView = (TextView) findViewById(R.id.tv_location);
		userTagView = (TextView) findViewById(R.id.tv_usertags);
		phoneView = (TextView) findViewById(R.id.tv_telephone);
		emailView = (TextView) findViewById(R.id.tv_email);
		ageView = (TextView) findViewById(R.id.age);
		constellationView = (TextView) findViewById(R.id.constellation);
		avatarView.setOnClickListener(this);

		// 设置页面标题
		titleBar = (TitleBarView) findViewById(R.id.userinfo_titlebar_title);
		titleBar.setBtnLeft(R.drawable.left_btn_selector);
		titleBar.setBtnLeftOnclickListener(new UserInfoBackListener(this));
		// Shows the left back button and title and hides the right-hand button.
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("个人信息");
		// Each profile row sends its taps to onClick, which switches on the row's view id.
		findViewById(R.id.userinfo_gender).setOnClickListener(this);
		findViewById(R.id.userinfo_nickname).setOnClickListener(this);
		findViewById(R.id.userinfo_photo).setOnClickListener(this);
		findViewById(R.id.userinfo_share).setOnClickListener(this);
		findViewById(R.id.userinfo_taglayout).setOnClickListener(this);
		findViewById(R.id.userinfo_location).setOnClickListener(this);
		findViewById(R.id.userinfo_phone).setOnClickListener(this);
		findViewById(R.id.userinfo_email).setOnClickListener(this);
		findViewById(R.id.userinfo_changepassword).setOnClickListener(this);
		findViewById(R.id.userinfo_birthday).setOnClickListener(this);
		findViewById(R.id.userinfo_barcode).setOnClickListener(this);
	}

	/**
	 * 获取分享列表请求的json
	 */
	final String buildShareRequest() {
		// Built from the signed-in user's info id, with 0 as the second constructor argument.
		WkSubmitNewShare info = new WkSubmitNewShare(
				LoginSuccessInfo.getInstance(context).getUserInfoId(), 0);
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	void handleShareResponse(WkReturnNewShareData data) {
		if (data != null) {
			int statusCode = WkApi.getStatusCode(data.getStatusInfo());
			// Only status 1 shows thumbnails; a failed or null reply is ignored and the photo row
			// stays empty.
			if (statusCode == 1) {
				shareList = data.getList();
				handler.sendEmptyMessage(25);
			}
		}
	}

	final void displayShares() {
		if (shareList == null || shareList.size() == 0) {
			return;
		} else {
			DisplayImageOptions displayOptions = ImageOptionsUtil
					.getDisplayOptions(false, true);
			// Thumbnails are square and one sixth of the screen width: a 1080-pixel-wide screen
			// gives 180-pixel squares with 2-pixel side margins.
			int width = CommonUtils.getScreenSize(context)[0] / 6;
			int addSize = 4;
			// At most four thumbnails are added: 10 shares give 4, and 3 shares give 3.
			if (shareList.size() > 4) {
				addSize = 4;
			} else {
				addSize = shareList.size();
			}
			for (int i = 0; i < addSize; i++) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				params.setMargins(2, 0, 2, 0);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(shareList.get(i).getTypeImage(), iv,
						displayOptions);
				// Views are appended to any already in the container, so each call adds more
				// thumbnails.
				photoContainer.addView(iv);
			}
		}
	}

	protected void onStart() {
		super.onStart();
		// Refilling on every start means preference changes made while another screen was in front
		// show when the user returns.
		fillUserInfo();
	}

	/**
	 * 填充用户数据
	 */
	private void fillUserInfo() {
		nicknameView.setText(prefs.getString("user_nickname", ""));
		int tempGender = prefs.getInt("user_gender", 0);
		// 1 is shown as male and 2 as female; any other value, including the default 0, shows as
		// undisclosed.
		if (tempGender == 1 || tempGender == 2) {
			genderView.setText(tempGender == 1 ? "男" : "女");
		} else {
			genderView.setText("保密");
		}
		cityView.setText(prefs.getString("user_city", ""));
		String json = prefs.getString("user_usertag", "");
		// Tags are stored as a JSON list and joined with single spaces and no trailing space, so
		// tags A, B and C show as "A B C".
		if (!StringUtil.isEmpty(json)) {
			Gson gson = new Gson();
			userTags = gson.fromJson(json,
					new UserInfoTagTypeToken(this).getType());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < userTags.size(); i++) {
				if (i == userTags.size() - 1) {
					sb.append("" + userTags.get(i).getName());
				} else {
					sb.append("" + userTags.get(i).getName() + " ");
				}
			}
			userTagView.setText("" + sb.toString());
		} else {
			userTagView.setText("");
		}
		phoneView.setText(prefs.getString("user_phone", ""));
		emailView.setText(prefs.getString("user_email", ""));
		headUrl = prefs.getString("user_headUrl", "");
		if (StringUtil.isUrl(headUrl)) {
			if (displayOptions == null) {
				displayOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.headdefault)
						.showImageForEmptyUri(R.drawable.headdefault)
						.showImageOnFail(R.drawable.headdefault)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).displayer(new RoundedBitmapDisplayer(10))
						.build();
			}
			imageLoader.displayImage(headUrl, avatarView, displayOptions,
					loadingListener);
		} else {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.headdefault)
					.showImageForEmptyUri(R.drawable.headdefault)
					.showImageOnFail(R.drawable.headdefault)
					.cacheInMemory(false).cacheOnDisk(false)
					.considerExifParams(true).displayer(new RoundedBitmapDisplayer(10))
					.build();
			imageLoader.displayImage("file://" + headUrl, avatarView,
					displayOptions, loadingListener);
		}
		String tempBirthday = prefs.getString("user_birthday", "");
		int tempAge = prefs.getInt("user_age", 0);
		// Age shows only when a birthday is stored; otherwise it stays blank even if user_age
		// holds a value.
		ageView.setText(StringUtil.isEmpty(tempBirthday) ? "" : tempAge + "");
		String constellation = prefs.getString("user_constellation", "");
		constellationView
				.setText(StringUtil.isEmpty(constellation) ? "" : constellation);
	}

	/*
	 * 处理按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userphoto:
			Intent intent = new Intent(context, ChangePhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.userinfo_nickname:
			// Opens the nickname input dialog prefilled with the nickname currently on screen;
			// empty input is not allowed.
			showEditDialog(0, "修改昵称", false);
			break;
		case R.id.userinfo_photo:
			Intent setUserHead = new Intent(context, ChangePhotoActivity.class);
			// The photo row passes the current avatar path as "urls", while a tap on the avatar
			// image itself passes no extra.
			setUserHead.putExtra("urls", headUrl);
			startActivity(setUserHead);
			break;
		case R.id.userinfo_share:
			startActivity(new Intent(context, ShareListActivity.class));
			break;
		case R.id.userinfo_gender:// 性别
			// showDialog(0) goes through onCreateDialog to createGenderDialog; Android's managed
			// dialogs build it once and reuse it on later taps.
			showDialog(0);
			break;
		case R.id.userinfo_taglayout:// 标签
			Intent tabIntent = new Intent(this, SearchTabInfoActivity.class);
			// The cast holds because buildSelectedTags always returns an ArrayList, even when it
			// is empty.
			tabIntent.putParcelableArrayListExtra("tab",
					(ArrayList<WkReturnProductTypeTagData.TypeTag>) buildSelectedTags());
			tabIntent.putExtra("requestCode", 0);
			tabIntent.putExtra("type", UserInfoActivity.class.getSimpleName());
			startActivity(tabIntent);
			break;
		case R.id.userinfo_location:// 城市
			Intent AreaIntent = new Intent(context, ProvinceListActivity.class);
			startActivity(AreaIntent);
			break;
		case R.id.userinfo_phone:
			// With password status 1 the phone binding screen opens at once. Otherwise an email
			// must already be shown, or a notice says both must be bound. The "flag" extra is true
			// when no phone is shown yet.
			if (prefs.getInt("user_passwordStatus", 0) == 1) {
				Intent intentPhoneTest = new Intent(context,
						BindingPhoneActivity.class);
				intentPhoneTest.putExtra("flag",
						StringUtil.isEmpty(phoneView.getText().toString()));
				intentPhoneTest.putExtra("type",
						prefs.getInt("user_passwordStatus", 0));
				startActivity(intentPhoneTest);
			} else {
				if (StringUtil.isEmpty(emailView.getText().toString())) {
					DialogUtil.showToast(context, "必须同时绑定邮箱和手机才能修改");
				} else {
					Intent intentPhone = new Intent(context,
							BindingPhoneActivity.class);
					intentPhone.putExtra("flag",
							StringUtil.isEmpty(phoneView.getText().toString()));
					intentPhone.putExtra("type",
							prefs.getInt("user_passwordStatus", 0));
					startActivity(intentPhone);
				}
			}
			break;
		case R.id.userinfo_email:
			// Mirrors the phone row: with password status 1 the screen opens directly, otherwise a
			// phone must already be shown; "flag" is true when no email is shown.
			if (prefs.getInt("user_passwordStatus", 0) == 1) {
				Intent intentPhone = new Intent(context,
						BindingEmailActivity.class);
				intentPhone.putExtra("flag",
						StringUtil.isEmpty(emailView.getText().toString()));
				intentPhone.putExtra("type",
						prefs.getInt("user_passwordStatus", 0));
				startActivity(intentPhone);
			} else {
				if (StringUtil.isEmpty(phoneView.getText().toString())) {
					DialogUtil.showToast(context, "必须同时绑定邮箱和手机才能修改");
				} else {
					Intent intentPhone = new Intent(context,
							BindingEmailActivity.class);
					intentPhone.putExtra("flag",
							StringUtil.isEmpty(emailView.getText().toString()));
					intentPhone.putExtra("type",
							prefs.getInt("user_passwordStatus", 0));
					startActivity(intentPhone);
				}
			}
			break;
		case R.id.userinfo_changepassword:// 修改密码
			// Password status 1 blocks the password change and asks the user to bind a phone or
			// email first.
			if (prefs.getInt("user_passwordStatus", 0) == 1) {
				DialogUtil.showToast(this, "请先绑定手机或者邮箱");
			} else {
				Intent intentPassword = new Intent(context,
						ChangePasswordActivity.class);
				startActivity(intentPassword);
			}
			break;
		case R.id.userinfo_birthday:
			showBirthdayPicker();
			break;
		case R.id.userinfo_barcode:
			Intent barcodeIntent = new Intent(context, BarcodeCardActivity.class);
			barcodeIntent.putExtra("type", 1);
			startActivity(barcodeIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Always returns a new list, which is empty when there are no tags; each entry keeps the tag's
	 * id and name, with 0 and null for the other two arguments.
	 */
	private List<WkReturnProductTypeTagData.TypeTag> buildSelectedTags() {
		List<WkReturnProductTypeTagData.TypeTag> tags = new ArrayList<WkReturnProductTypeTagData.TypeTag>();
		if (userTags != null && userTags.size() > 0) {
			for (WkUserInfo.UserTag tag : userTags) {
				tags.add(new WkReturnProductTypeTagData.TypeTag(tag.getId(),
						tag.getName(), 0, null));
			}
			return tags;
		} else {
			return tags;
		}
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new UserInfoBirthdayPickerListener(
			this);

	/**
	 * Builds a fresh dialog on each call and hands the DatePicker to the confirm listener, which
	 * reads the chosen date. The dialog is shown here, and the return value is always null.
	 */
	private Dialog showBirthdayPicker() {
		datePickerDialog = new Dialog(context, R.style.mDialog);
		View root = LayoutInflater.from(context).inflate(
				R.layout.dialog_birthday_picker, null);
		DatePicker datePicker = (DatePicker) root.findViewById(R.id.date_picker);
		Button confirmButton = (Button) root
				.findViewById(R.id.confirm_selection);
		confirmButton.setOnClickListener(new UserInfoDatePickerConfirmListener(
				this, datePicker));
		datePickerDialog.setContentView(root);
		datePickerDialog.show();
		return null;
	}

	/**
	 * Ids 0, 1 and 3 are built here; any other id falls through to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			return createGenderDialog();
		} else if (id == 1) {
			return createNicknameDialog();
		} else if (id == 3) {
			return new DatePickerDialog(context, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 修改成功，相应字段修改
	 */
	void applyChange(int type) {
		// Each branch commits the new value to preferences before updating its view, so the next
		// onStart refill shows the same value.
		if (type == typeGender) {
			SharedPreferences.Editor editor = PreferenceUtil.getEditor(context);
			editor.putInt("user_gender", gender);
			editor.commit();
			if (gender == 1 || gender == 2) {
				genderView.setText(gender == 1 ? "男" : "女");
			} else {
				genderView.setText("保密");
			}
		} else if (type == typeNickname) {
			SharedPreferences.Editor editor = PreferenceUtil.getEditor(context);
			editor.putString("user_nickname", nickname);
			editor.commit();
			nicknameView.setText(nickname);
		} else if (type == typeBirthday) {
			SharedPreferences.Editor editor = PreferenceUtil.getEditor(context);
			editor.putString("user_birthday", birthday);
			editor.putInt("user_age", age);
			// The constellation is read back from constellationView, so that view must already
			// show the new sign before applyChange runs for typeBirthday.
			editor.putString("user_constellation",
					constellationView.getText().toString());
			editor.commit();
		}
		// The success toast appears for any type, including one that matches no branch.
		DialogUtil.showToast(context, "修改成功");
	}

	/**
	 * On success, message 32 carries the operation code, for example typeGender, which is 1. A
	 * failure, or a null status, sends message 24 with the error text, using the generic message
	 * when the status is null.
	 */
	final void handleSaveResult(StatusInfo item, int operation) {
		if (item != null) {
			int statusCode = WkApi.getStatusCode(item);
			if (statusCode == 1) {
				Message msg = new Message();
				msg.obj = operation;
				msg.what = 32;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context, item);
				msg.what = 24;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(context, null);
			msg.what = 24;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取修改性别请求的json
	 */
	final String buildSexRequest() {
		// Sends the current gender field, so that field must hold the choice before the save task
		// runs.
		WkSubmitSexInfo info = new WkSubmitSexInfo(LoginSuccessInfo.getInstance(
				context).getUserInfoId(), gender);
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	/**
	 * 获取修改昵称请求的json
	 */
	final String buildNicknameRequest() {
		// Sends the current nickname field, which must be set before the task runs.
		WkSubmitNicknameInfo info = new WkSubmitNicknameInfo(
				LoginSuccessInfo.getInstance(context).getUserInfoId(),
				nickname);
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	private Dialog createGenderDialog() {
		// The light-themed wrapper styles both the list rows and the dialog, whatever theme the
		// activity uses.
		ContextThemeWrapper themedContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				themedContext, R.array.array_gender,
				android.R.layout.simple_list_item_1);

		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

		// -1 leaves no gender preselected when the list opens.
		builder.setSingleChoiceItems(adapter, -1,
				new UserInfoGenderDialogListener(this));
		return builder.create();
	}

	private void showEditDialog(int type, String title, boolean allowEmpty) {
		InputDialog inputDialog = new InputDialog(context);
		inputDialog.setTitle(title, 0, 0);
		inputDialog.setEditContent(nicknameView.getText().toString(), "", 3, 0);
		inputDialog.setFilterEnabled(true);
		inputDialog.setEmptyAllowed(allowEmpty);
		inputDialog.show(context, new UserInfoNameInputListener(this));
	}

	private Dialog createNicknameDialog() {
		nicknameDialog = new Dialog(context, R.style.mDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.dialog_changenickname, null);
		Button confirmButton = (Button) root
				.findViewById(R.id.changenickname_confirm);
		((Button) root.findViewById(R.id.changenickname_cancel)).setOnClickListener(
				new UserInfoDismissListener(this));

		EditText editText = (EditText) root
				.findViewById(R.id.changenickname_editname);
		// Prefills the box with the nickname on screen; concatenating with "" turns the
		// CharSequence into a String.
		editText.setText("" + nicknameView.getText());
		confirmButton.setOnClickListener(new UserInfoNameEditListener(this,
				editText));
		nicknameDialog.setContentView(root);
		// Shows the dialog directly and returns null rather than handing it back to the caller.
		nicknameDialog.show();
		return null;
	}
}
