/*
 * Merchant center screen that sends the user onward as soon as its view is created. With no
 * logged-in user it opens the login screen. Otherwise it reconciles the merchant type and status
 * saved in preferences with the login info, then opens the management screen or the merchant
 * application screen. One root view is kept and reused across view recreations. onStart labels the
 * single button by login state and type, a click on it repeats the same routing, and
 * onResume/onPause report page timing to MobclickAgent.
 */
package com.talridex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantActivity;
import com.talridex.merchant.MerchantNewSubmitInfoActivity;
import com.talridex.service.ReConnectService;
import com.talridex.util.PreferenceHelper;
import com.talridex.widget.TitleBarView;

/**
 * 商户中心界面
 */
public class MerchantFragment extends Fragment implements View.OnClickListener {

	private TitleBarView titleBar;

	private View rootView;

	private Button submitButton;

	private Context context;

	/**
	 * Lazily created by getInstance; after the first call the same fragment object is returned
	 * each time.
	 */
	private static MerchantFragment instance = null;
	private SharedPreferences prefs;
	ProgressDialog progressDialog;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	public static MerchantFragment getInstance() {
		if (instance == null) {
			instance = new MerchantFragment();
		}
		return instance;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("结束fragment" + this.getClass().getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// A user id of 0 means nobody is logged in; the login screen is started, but the view is
		// still built below so a view is returned.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			Intent intent = new Intent(context, LoginUserActivity.class);
			intent.putExtra("flagType", "flagType");
			startActivity(intent);
			
		}

		prefs = PreferenceHelper.getDefaultPreferences(context);
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {

			// Missing preference keys read as 0, which matches a non-merchant type.
			int merchantType = prefs.getInt("user_type", 0);
			int merchantStatus = prefs.getInt("user_status", 0);
			// 本地保存的商户类型或状态与登录信息不一致时重新同步
			if ((LoginSuccessInfo.getInstance(context).getUserType() != merchantType)
					|| (LoginSuccessInfo.getInstance(context).getStatus() != merchantStatus)) {
				// After reloading, only the type is read again from the login info; the reloaded
				// status is not used here.
				ReConnectService.loadLoginConfig(context);
				merchantType = LoginSuccessInfo.getInstance(getActivity())
						.getUserType();
			}

			// Types 1 and 2 open management; any other value, including 0, opens the application
			// screen.
			if (merchantType == 1 || merchantType == 2) {
				startActivity(new Intent(context, MerchantActivity.class));
				// 直接跳转到管理界面
			} else {
				Intent intent = new Intent(context,
						MerchantNewSubmitInfoActivity.class);
				context.startActivity(intent);
			}
		}

		// rootView outlives onDestroyView, so a later call reuses it. It must first be removed
		// from its old parent, because an Android View can belong to only one parent.
		if (rootView != null) {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
			return rootView;
		}
		// Runs only once per instance and sets rootView and submitButton, which onStart and
		// onClick rely on.
		initViews(inflater);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any user type other than 0, 1 or 2 leaves the button text unchanged.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			submitButton.setText("登陆商户");
		} else {
			if (LoginSuccessInfo.getInstance(context).getUserType() == 0) {
				submitButton.setText("申请商户");
			} else if (LoginSuccessInfo.getInstance(context).getUserType() == 1
					|| LoginSuccessInfo.getInstance(context).getUserType() == 2) {
				submitButton.setText("进入管理界面");
			}
		}
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	/**
	 * init ui and listener
	 */
	private void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_merchant_center, null);
		titleBar = (TitleBarView) rootView
				.findViewById(R.id.include_top_title_bar);
		titleBar.setTitleText("商户中心");
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeft(R.drawable.icon_action_bar_show_menu_normal);
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LeftFragments.getInstance(null).toggleSlidingMenu();
			}
		});
		
		
		submitButton = (Button) rootView.findViewById(R.id.submit_bt);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.submit_bt:
			// Same routing as onCreateView, but it uses the login info type directly, without
			// checking it against the saved preferences.
			if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
				Intent intent = new Intent(context, LoginUserActivity.class);
				intent.putExtra("flagType", "flagType");				
				startActivity(intent);
			} else {
				if (LoginSuccessInfo.getInstance(context).getUserType() == 1
						|| LoginSuccessInfo.getInstance(context).getUserType() == 2) {
					startActivity(new Intent(context, MerchantActivity.class));
					// 直接跳转到管理界面
				} else {
					Intent intent = new Intent(context,
							MerchantNewSubmitInfoActivity.class);
					context.startActivity(intent);
				}
			}
			// The sliding menu is toggled after every branch of the submit button, whichever
			// screen was started.
			LeftFragments.getInstance(null).toggleSlidingMenu();
			break;

		default:
			break;
		}
	}
}
