/*
 * Screen for reporting a piece of content. onCreate checks that the user is logged in and that the
 * "info" extra carries nonzero target, type and type ids; otherwise it leaves. It then fills in
 * the informer id and builds the view. On submit, the chosen reason is written into info, a
 * progress dialog is shown, and a worker thread posts info as JSON. The outcome reaches the
 * handler as code 1 or 2, which closes the dialog and shows a toast.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.io.Serializable;

public class ReportActivity extends ActivityBackupSupport {

	private TitleBarView titleBarView;
	private TextView txtName;
	private TextView txtContent;
	private ImageView image;
	RadioGroup radioGroup;
	private Button submit;

	Context context;
	WkSubmitComplaintInfo info;

	protected ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		context = this;

		// A user info id of 0 means no login. The login screen opens, this one closes, and the
		// return skips the rest of setup.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			startActivity(new Intent(context, LoginUserActivity.class));
			onBackPressed();
			return;
		}

		Serializable serializable = getIntent().getSerializableExtra("info");
		if (StringUtil.isNull(serializable)) {
			DialogUtil.showToast(context, "很抱歉，该信息不完整，暂时无法举报");
			onBackPressed();
			return;
		}

		info = (WkSubmitComplaintInfo) serializable;
		// A zero in any of the three ids makes the report incomplete, so the screen closes.
		if (info.getBeInformerUserInfoId() == 0 || info.getType() == 0
				|| info.getTypeId() == 0) {
			DialogUtil.showToast(context, "很抱歉，该信息不完整，暂时无法举报");
			onBackPressed();
			return;
		}

		// The reporter is the current login, set here so it is part of the JSON that is sent.
		info.setInformerUserInfoId(LoginSuccessInfo.getInstance(context)
				.getUserInfoId());

		initView();
		
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initView() {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setBtnLeft(R.drawable.btn_back);
		titleBarView.setTitleText("举报");

		titleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		int screenWidth = CommonUtils.getScreenSize(context)[0];
		
		// Label for the kind of content: type 6 topic, 7 event, 4 merchant, 8 notice. Any other
		// type, for example 1, keeps "体验".
		String type = "体验";
		if (info.getType() == 6) {
			type = "话题";
		} else if (info.getType() == 7) {
			type = "活动";
		} else if (info.getType() == 4) {
			type = "商户";
		} else if (info.getType() == 8) {
			type = "公告";
		}

		String name = getIntent().getStringExtra("name");
		String icon = getIntent().getStringExtra("image");
		String content = getIntent().getStringExtra("content");

		txtName = (TextView) findViewById(R.id.txt_name);
		image = (ImageView) findViewById(R.id.image);
		txtContent = (TextView) findViewById(R.id.txt_content);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		submit = (Button) findViewById(R.id.submit);

		// A missing "name" extra is concatenated as the text "null".
		txtName.setText("举报 " + name + " 的" + type);
		// The last argument is the screen width divided by 23 in integer arithmetic, for example
		// 1080 / 23 = 46.
		RichTextUtil.setRichText(context, content, txtContent,
				screenWidth / 23);
		DisplayImageOptions options = ImageOptionsUtil.buildImageOptions(false,
				true, false);
		// A network URL loads directly and any other valid value is treated as a local file path.
		// Otherwise the image view is left unset.
		if (StringUtil.isNetworkUrl(icon)) {
			ImageLoader.getInstance().displayImage(icon, image, options);
		} else if (StringUtil.isValidObject(icon)) {
			ImageLoader.getInstance().displayImage("file://" + icon, image,options);
		}

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkAvailable(context)) {
					DialogUtil.showToast(context, "网络连接异常，请稍后重试");
				} else {
					// The default 1 is kept when the checked id matches none of the cases,
					// including no selection, where RadioGroup returns -1.
					int complaintType = 1;
					switch (radioGroup.getCheckedRadioButtonId()) {
					case R.id.rdo_reprinted:
						complaintType = 2;
						break;
					case R.id.rdo_offend:
						complaintType = 3;
						break;
					case R.id.rdo_rumour:
						complaintType = 4;
						break;
					case R.id.rdo_lean:
						complaintType = 5;
						break;
					case R.id.rdo_drugs:
						complaintType = 6;
						break;
					case R.id.rdo_other:
						complaintType = 7;
						break;
					}

					info.setComplaintType(complaintType);

					// 显示进度条
					dialog = DialogUtil.showSubmitDialog(context, dialog);
					new Thread(runnableSubmit).start();
				}
			}
		});
	}

	/** 网络请求参数 */
	final String getSubmitStr() {
		// Serializes the whole info object, including the informer id and complaint type set
		// earlier.
		return new Gson().toJson(info);
	}

	// 提交数据
	Runnable runnableSubmit = new Runnable() {
		@Override
		public void run() {
			StatusInfo result = WkApi.postAndParse(context, "other/other_complaint.do", getSubmitStr(), StatusInfo.class);
			disposeData(result);
		}
	};

	/**
	 * Only a status code of 1 counts as success (message 1). Any other status, or a null reply,
	 * sends message 2.
	 */
	final void disposeData(StatusInfo result) {
		if (result != null) {
			if (WkApi.getStatusCode(result) == 1) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both outcomes dismiss the progress dialog. Success then leaves the screen, while
				// failure stays so the user can submit again.
				dialog.dismiss();
				DialogUtil.showToast(context, "举报成功，我们已在后台记录并及时进行处理");
				onBackPressed();
				break;
			case 2:
				dialog.dismiss();
				DialogUtil.showToast(context, "举报失败，请稍后重试");
				break;
			}
		}
	};

}
