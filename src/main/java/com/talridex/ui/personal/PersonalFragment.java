package com.talridex.ui.personal;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyDraft;
import com.talridex.entity.WkReturnMessageNoticeCountData;
import com.talridex.entity.WkSubmitMessageNotice;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.MainTabController;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;

// 个人主页（主界面的"我"）
public class PersonalFragment extends Fragment implements View.OnClickListener {

	private static PersonalFragment instance;

	public static PersonalFragment getInstance() {
		if (instance == null) {
			instance = new PersonalFragment();
		}
		return instance;
	}

	Context context;
	int noticeCount;
	View messageBadge;
	private TextView badgeText;
	private View rootView;
	private View loginButton;
	private ImageView headImage;
	private TextView nicknameText;
	private TextView signatureText;
	private TextView tagText;
	private SharedPreferences prefs;
	private Context receiverContext;

	Handler handler = new PersonalFragmentHandler(this);
	private PersonalMessageReceiver messageReceiver = new PersonalMessageReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MainTabController.getInstance().updateBottomBarVisibility();
		context = getActivity();
		prefs = PreferenceUtil.getPreferences(context);
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			initViews(inflater);
		}
		return rootView;
	}

	private void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.leftmenu_personal_fragment, null);
		headImage = (ImageView) rootView.findViewById(R.id.personal_head_image);
		nicknameText = (TextView) rootView.findViewById(R.id.personal_nickname);
		signatureText = (TextView) rootView.findViewById(R.id.personal_signature);
		tagText = (TextView) rootView.findViewById(R.id.personal_tags);
		loginButton = rootView.findViewById(R.id.personal_login_button);
		loginButton.setOnClickListener(new PersonalLoginClickListener(this));
		messageBadge = rootView.findViewById(R.id.personal_message_badge);
		badgeText = (TextView) messageBadge;

		rootView.findViewById(R.id.personal_header).setOnClickListener(this);
		rootView.findViewById(R.id.personal_message_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_exp_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_topic_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_photo_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_collect_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_draft_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_history_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_merchant_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_signature_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_bg_layout).setOnClickListener(this);
		rootView.findViewById(R.id.personal_setting_layout).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (receiverContext == null) {
			receiverContext = context;
			receiverContext.registerReceiver(messageReceiver,
					new IntentFilter("PersonalFragment.BroadcastReceiver"));
		}
		showUserInfo();
		if (isLogin()) {
			new Thread(new PersonalMessageCountTask(this)).start();
		} else {
			messageBadge.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (receiverContext != null) {
			receiverContext.unregisterReceiver(messageReceiver);
			receiverContext = null;
		}
	}

	private boolean isLogin() {
		return LoginSuccessInfo.getInstance(context).getUserInfoId() != 0;
	}

	// 头像、昵称、签名、标签都取自登录后保存的用户信息
	private void showUserInfo() {
		if (!isLogin()) {
			loginButton.setVisibility(View.VISIBLE);
			nicknameText.setText("");
			signatureText.setText("");
			tagText.setText("");
			headImage.setImageResource(R.drawable.default_head);
			return;
		}
		loginButton.setVisibility(View.GONE);
		nicknameText.setText(prefs.getString("user_nickname", ""));
		signatureText.setText(prefs.getString("user_signature", ""));
		String headUrl = prefs.getString("user_headUrl", "");
		if (StringUtil.isNotEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, headImage);
		}
		String json = prefs.getString("user_usertag", "");
		StringBuilder tags = new StringBuilder();
		if (StringUtil.isNotEmpty(json)) {
			List<WkUserInfo.UserTag> userTags = new Gson().fromJson(json,
					new UserTagListType(this).getType());
			if (userTags != null) {
				for (WkUserInfo.UserTag tag : userTags) {
					if (tags.length() > 0) {
						tags.append(" ");
					}
					tags.append(tag.getName());
				}
			}
		}
		tagText.setText(tags.toString());
	}

	// 未读通知数请求参数
	String buildNoticeRequest() {
		return new Gson().toJson(new WkSubmitMessageNotice(
				LoginSuccessInfo.getInstance(context).getUserInfoId()));
	}

	// 在工作线程里调用：算出未读总数后交给 handler
	void handleCountResult(WkReturnMessageNoticeCountData data) {
		Message msg = handler.obtainMessage();
		if (data != null && data.getStatusInfo() != null
				&& data.getStatusInfo().getStatus() == 1 && data.getNoticeCount() != null) {
			WkReturnMessageNoticeCountData.MessageNoticeCount count = data.getNoticeCount();
			noticeCount = count.getUsefulCount() + count.getPraiseCount()
					+ count.getCommentCount() + count.getCollectionCount()
					+ count.getShareCount();
			msg.what = 25;
		} else {
			msg.what = 24;
			if (data != null && data.getStatusInfo() != null) {
				msg.obj = data.getStatusInfo().getDescribe();
			}
		}
		handler.sendMessage(msg);
	}

	void updateMessageBadge(int count) {
		if (count > 0) {
			badgeText.setText(count > 99 ? "99+" : String.valueOf(count));
			messageBadge.setVisibility(View.VISIBLE);
		} else {
			messageBadge.setVisibility(View.INVISIBLE);
		}
	}

	// 广播带来的未读数：普通通知数加商户消息数
	void updateUnreadCount(int count, int merchantMessage) {
		if (count == 0 && merchantMessage == 0) {
			// 广播没有带数量时重新请求
			if (isLogin()) {
				new Thread(new PersonalMessageCountTask(this)).start();
			}
			return;
		}
		noticeCount = count + merchantMessage;
		updateMessageBadge(noticeCount);
	}

	@Override
	public void onClick(View v) {
		// 设置面板不用登录
		if (v.getId() == R.id.personal_setting_layout) {
			com.talridex.util.MainTabController.getInstance().selectTab(6);
			return;
		}
		if (!isLogin()) {
			startActivity(new Intent(context, com.talridex.activity.LoginUserActivity.class));
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.personal_header:
			intent = new Intent(context, UserInfoActivity.class);
			break;
		case R.id.personal_message_layout:
			intent = new Intent(context, NotificationActivity.class);
			break;
		case R.id.personal_exp_layout:
			intent = new Intent(context, ExpListActivity.class);
			intent.putExtra("flag", 1);
			break;
		case R.id.personal_topic_layout:
			intent = new Intent(context, TopicListActivity.class);
			intent.putExtra("flag", 6);
			break;
		case R.id.personal_photo_layout:
			intent = new Intent(context, PersonalPhotosActivity.class);
			break;
		case R.id.personal_collect_layout:
			intent = new Intent(context, CollectListActivity.class);
			break;
		case R.id.personal_draft_layout:
			intent = new Intent(context, DraftListActivity.class);
			intent.putExtra("data", new ArrayList<MyDraft>());
			break;
		case R.id.personal_history_layout:
			intent = new Intent(context, HistoryActivity.class);
			break;
		case R.id.personal_merchant_layout:
			intent = new Intent(context, AttenMerchantListActivity.class);
			break;
		case R.id.personal_signature_layout:
			intent = new Intent(context, SaveSignatureActivity.class);
			intent.putExtra("initialVale", prefs.getString("user_signature", ""));
			break;
		case R.id.personal_bg_layout:
			intent = new Intent(context, PersonalInfoBgActivity.class);
			intent.putExtra("type", "user_background");
			intent.putExtra("oldImageUrl", prefs.getString("user_personalinfobg", ""));
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
