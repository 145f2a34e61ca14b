/*
 * Screen shown after registration where a new user completes their profile. onCreate reads the
 * userId extra and starts a worker thread that fetches the user record. Taps on the sex choice,
 * the "next" button and the avatar or region fields start further worker requests or other
 * screens. Every worker reports back through the handler by message code: 25 saves the fetched
 * record to preferences, 28 shows an error toast, COMMIT_SUCCESS stores the nickname and moves on,
 * and UPDATE_SEX stores the gender. City and head image are reloaded from preferences in each
 * onStart, so choices made in the avatar and province screens show on return.
 */
package com.talridex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkUserInfo;
import com.talridex.ui.personal.SearchTabInfoActivity;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

/**
 * 用户注册完成活动类
 */
public class RegisterGuideActivity extends Activity implements
		OnTouchListener {
	private TitleBarView titleBarView;
	private RelativeLayout re_nickName;
	private TextView address;
	private DisplayImageOptions options;
	private SharedPreferences preferences;
	private ImageView userHead;
	private String type;

	/**
	 * Rebuilt on every tap of the sex text, so it always refers to the dialog most recently shown.
	 */
	Dialog dialogSex;
	TextView sexName;
	
	Context context;
	WkUserInfo userInfo;

	/**
	 * Handler message codes; the handler also uses the literal codes 25 (user record loaded) and
	 * 28 (error text in msg.obj).
	 */
	private final int COMMIT_SUCCESS = 1;
	private final int UPDATE_SEX = 3;

	EditText nickName;
	/**
	 * Taken from the launching intent and used both for the user-info request and to record the
	 * login's user id.
	 */
	int userId;
	/**
	 * Gender code sent to the server: 0 for 保密, 1 for 男, 2 for 女. It is set on the main thread
	 * before runnable_sex starts, and the thread reads it from there.
	 */
	int sex = 0;

	/** 更新用户性别数据的线程 */
	Runnable runnable_sex = new Runnable() {
		@Override
		public void run() {
			// The user info id comes from LoginSuccessInfo, which disposeStatusInfo fills once the
			// initial fetch succeeds.
			StatusInfo statusInfo = RequestApi.updateSex(context, sex,
					LoginSuccessInfo.getInstance(context).getUserInfoId());
			disposeData(statusInfo);
		}

		// A status of 1 posts UPDATE_SEX. Any other status, or a null reply, posts code 28 with
		// the error text from WkApi.
		private void disposeData(StatusInfo statusInfo) {
			if (statusInfo != null) {
				if (statusInfo.getStatus() == 1) {
					Message msg = new Message();
					msg.what = UPDATE_SEX;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = WkApi
							.getErrorMessage(context, statusInfo);
					msg.what = 28;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context,
						null);
				msg.what = 28;
				handler.sendMessage(msg);
			}
		}
	};
	
	/** 点击选择性别 */
	final Dialog creatUsernameDialog(){
		dialogSex = new Dialog(context, R.style.dialog_translucent);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_select_sex, null);
		
		TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
		TextView tv_woman = (TextView) view.findViewById(R.id.tv_woman);
		TextView tv_security = (TextView) view.findViewById(R.id.tv_security);
		
		tv_man.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label changes at once, but the preference is written only after the server
				// confirms, through UPDATE_SEX.
				sex = 1;
				sexName.setText("男");
				new Thread(runnable_sex).start();
				dialogSex.dismiss();
			}
		});
		
		tv_woman.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex = 2;
				sexName.setText("女");
				new Thread(runnable_sex).start();
				dialogSex.dismiss();
			}
		});
		
		tv_security.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex = 0;
				sexName.setText("保密");
				new Thread(runnable_sex).start();
				dialogSex.dismiss();
			}
		});

		dialogSex.setContentView(view);
		dialogSex.show();
		
		return null;
	}

	/** 提交用户昵称 */
	Runnable runnableNickName = new Runnable() {
		@Override
		public void run() {
			// Reads the nickname text on the worker thread at send time, so edits made after
			// tapping "next" can still be included.
			StatusInfo statusInfo = RequestApi.updateNickname(context,LoginSuccessInfo.getInstance(RegisterGuideActivity.this).getUserInfoId(), nickName.getText().toString());
			disposeData(statusInfo);
		}
		
		private void disposeData(StatusInfo statusInfo) {
			if (statusInfo != null) {
				// Success is judged through WkApi.getStatusCode equal to 1. Any failure or a null
				// reply becomes code 28.
				if (WkApi.getStatusCode(statusInfo) == 1) {
					handler.sendEmptyMessage(COMMIT_SUCCESS);
				} else {
					Message msg = new Message();
					msg.obj = WkApi.getErrorMessage(context,statusInfo);
					msg.what = 28;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context, null);
				msg.what = 28;
				handler.sendMessage(msg);
			}
		}
	};

	/** 同步用户数据 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			WkReturnUserInfoData reg = RequestApi.requestUserInfo(context, 0, userId);
			disposeStatusInfo(reg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_guide);
		context = this;
		preferences = PreferenceUtil.getPreferences(this);
		// Precondition: the launching intent must carry an Integer "userId" extra, because the
		// cast result is unboxed into an int.
		userId = (Integer) getIntent().getSerializableExtra("userId");
		if (getIntent().getStringExtra("type") != null) {
			type = getIntent().getStringExtra("type");
		}
		// The fetch starts before the views are set up. Its result reaches the handler on the main
		// thread, and code 25 only writes preferences.
		new Thread(runnable).start();
		initView();
		setOnlistener();
	}

	/** 初始化控件 */
	private void initView() {
		sexName = (TextView) findViewById(R.id.register_iv_sex);
		sexName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				creatUsernameDialog();
			}
		});
		re_nickName = (RelativeLayout) findViewById(R.id.re_nickName);
		titleBarView = (TitleBarView) findViewById(R.id.register_start_title);
		nickName = (EditText) findViewById(R.id.register_et_nickname);
		address = (TextView) findViewById(R.id.register_tv_address);
		userHead = (ImageView) findViewById(R.id.register_iv_headImage);
		// 标题栏
		titleBarView.setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
		titleBarView.setTitleText("完善资料");
		titleBarView.setTopRightText("下一步");
		titleBarView.setTopRightTextOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the nickname background and moves focus before the check, whether or not
				// the submit goes ahead.
				cancleStyle();
				// Both conditions are required: userInfo is set only after the initial fetch
				// succeeds, so until then this toast appears even when a nickname has been typed.
				if (userInfo != null
						&& !StringUtil.isEmpty(nickName.getText().toString())) {
					new Thread(runnableNickName).start();
				} else {
					DialogUtil.showToast(context, "一定要输入昵称的哦！");
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// preferences is assigned in onCreate, which runs before onStart, so the city and head
		// image are refreshed on every return to this screen.
		if (preferences != null) {
			initDate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 初始化数据 */
	private void initDate() {
		// 从本地配置取出用户的城市和头像并显示
		address.setText(preferences.getString("user_city", ""));
		String headurl = preferences.getString("user_headUrl", "");
		if (StringUtil.isNetworkUrl(headurl)) {
			if (options == null) {
				options = ImageOptionsUtil.buildHeadOptions(true, true, true);
			}
			ImageLoader.getInstance().displayImage(headurl, userHead, options);
		} else {
			options = ImageOptionsUtil.buildHeadOptions(true, false, false);
			ImageLoader.getInstance().displayImage("file://" + headurl,userHead, options);
		}
	}

	/** 设置本页监听器 */
	private void setOnlistener() {
		userHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击选择头像
				Intent intent = new Intent(RegisterGuideActivity.this,LocalAvatarActivity.class);
				startActivity(intent);
			}
		});
		// 点击选择地区
		address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterGuideActivity.this,ProvinceListActivity.class);
				startActivity(intent);
			}
		});
		// Both fields share onTouch, which switches the nickname row's background by view id.
		nickName.setOnTouchListener(this);
		address.setOnTouchListener(this);
	}

	/** 用户状态处理方法 */
	final void disposeStatusInfo(WkReturnUserInfoData data) {
		if (data != null) {
			// A status of 1 stores the returned user and its ids in LoginSuccessInfo for later
			// requests. Saving to preferences is handed to the main thread through code 25.
			if (data.getStatusInfo().getStatus() == 1) {
				userInfo = data.getFkUserInfo();
				LoginSuccessInfo.getInstance(this).setUserInfoId(userInfo.getUserInfoId());
				LoginSuccessInfo.getInstance(this).setUserId(userId);
				Message msg = new Message();
				msg.what = 25;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context,data.getStatusInfo());
				msg.what = 28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(context, null);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	/** 保存用户数据 */
	final void saveUserInfo() {
		// Copies every profile field of the fetched user into preferences. commit writes
		// synchronously before returning.
		Editor editor = PreferenceUtil.getEditor(this);
		editor.putString("user_city", userInfo.getCity());
		editor.putInt("user_score", userInfo.getScore());
		editor.putString("user_email", userInfo.getEmail());
		editor.putString("user_headUrl", userInfo.getHeadUrl());
		editor.putString("user_nickname", userInfo.getNickname());
		editor.putString("user_phone", userInfo.getPhone());
		editor.putString("user_signature",userInfo.getSignature());
		editor.putInt("user_emailStatus", userInfo.getEmailStatus());
		editor.putInt("user_gender", userInfo.getGender());
		editor.putInt("user_phoneStatus",userInfo.getPhoneStatus());
		editor.putInt("user_id", userInfo.getUserId());
		editor.putInt("user_infoId", userInfo.getUserInfoId());
		editor.commit();
	}

	/** 内部通知机制 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 25:// 更新用户信息
				saveUserInfo();
				break;
			case 28:// 警告
				// The toast appears only when msg.obj holds a valid object, which is then cast to
				// a String.
				if (StringUtil.isValidObject(msg.obj)) {
					String result = (String) msg.obj;
					DialogUtil.showToast(context, result);
				}
				break;
			case COMMIT_SUCCESS:
				// The nickname is stored locally only after the server accepts it. The next screen
				// receives requestCode 0 and this class's simple name as "type", and finish
				// removes this screen from the back stack.
				Editor editor2 = PreferenceUtil.getEditor(RegisterGuideActivity.this);
				editor2.putString("user_nickname", nickName.getText().toString());
				editor2.commit();
				Intent intent2 = new Intent(RegisterGuideActivity.this,SearchTabInfoActivity.class);
				intent2.putExtra("requestCode", 0);
				intent2.putExtra("type",RegisterGuideActivity.class.getSimpleName());
				startActivity(intent2);
				finish();
				break;
			case UPDATE_SEX:
				Editor editor = PreferenceUtil.getEditor(RegisterGuideActivity.this);
				// Stores whichever sex value is current when the confirmation arrives.
				editor.putInt("user_gender", sex);
				editor.commit();
				break;
			default:
				break;
			}

		}
	};

	/** 按下时切换昵称栏背景 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is handled. Returning false lets the view's own touch and click
		// handling continue, so the EditText still takes focus and the address click listener
		// still fires.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.register_et_nickname:
				re_nickName.setBackgroundResource(R.drawable.edittext_valid);
				break;
			case R.id.register_tv_address:
				re_nickName.setBackgroundResource(R.drawable.edittext_invalid);
				break;

			}
			break;
		}
		return false;
	}

	/**
	 * Moving focus to the sex text takes it away from the nickname field, and the row background
	 * returns to its unselected style.
	 */
	final void cancleStyle() {
		sexName.requestFocus();
		re_nickName.setBackgroundResource(R.drawable.edittext_invalid);
	}

}
