/*
 * Lists the cities of one province and saves the one the user taps. The province id comes from the
 * "provinceId" intent extra. The cities are loaded on a worker thread from CityRepository and
 * handed to the list through the handler. A tap does one of three things: it stores the city in
 * WkApplication statics, posts it as the merchant's city, or posts it as the user's city,
 * depending on the "type" extra. Worker threads report back only through handler message codes.
 * The handler dismisses the shared progress dialog, and on success it writes the city name to
 * preferences before closing the app's stacked screens.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.CitysAdapter;
import com.talridex.api.WkApi;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkSubmitCityInfo;
import com.talridex.entity.WkSubmitUpdateMerchantInfo;
import com.talridex.util.CityRepository;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.List;

public class CitysListActivity extends ActivityBackupSupport implements
		OnItemClickListener {
	private TitleBarView titleBar;
	ListView listView;
	List<WkCitys> citys;
	/**
	 * Set in onItemClick before any worker starts, then read by getSubmitMerchantInfo and
	 * getSubmintStr on that worker thread.
	 */
	private int cityId;
	int provinceId;
	ProgressDialog dialog;
	String cityName;
	/**
	 * Stays null when the "type" extra is absent or empty, and null leads onItemClick to the
	 * user-city update.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citys_list);
		// Expects the extra to hold an Integer, which is unboxed into the int field.
		provinceId = (Integer) getIntent().getSerializableExtra("provinceId");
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
		if (!StringUtil.isEmpty(getIntent().getStringExtra("type"))) {
			type = getIntent().getStringExtra("type");
		}
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitleText("地区");
		titleBar.setBtnLeft(R.drawable.btn_back_bg);
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		// The loading dialog is shown before the thread starts, and the handler dismisses it
		// whatever message arrives first.
		dialog = DialogUtil.showLoading(this, dialog);
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Runs off the main thread and only fills the citys field, and the adapter is built
			// later in the handler when message 32 arrives.
			citys = CityRepository.getCitysByProvince(CitysListActivity.this,
					provinceId);
			handler.sendEmptyMessage(32);
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so error messages close it too.
			if (dialog != null) {
				dialog.dismiss();
			}
			SharedPreferences.Editor edit;
			switch (msg.what) {
			// Code 32 is sent once the list has been loaded by the runnable.
			case 32:
				listView.setAdapter(new CitysAdapter(citys,
						CitysListActivity.this));
				break;
			// Code 24 carries an error text in obj, and the toast is skipped when obj is null.
			case 24:
				if (StringUtil.isNotNull(msg.obj)) {
					String errorMsg = (String) msg.obj;
					DialogUtil.showToast(CitysListActivity.this, errorMsg);
				}
				break;
			// Code 41 follows a successful user-city update, and the name goes under "user_city".
			case 41:
				edit = PreferenceUtil.getEditor(CitysListActivity.this);
				edit.putString("user_city", cityName);
				edit.commit();
				DialogUtil.showToast(CitysListActivity.this, "修改成功");
				WkApplication.getInstance().exit();
				finish();
				break;

			// Code 44 follows a successful merchant-city update, and the name goes under
			// "merchant_cityName".
			case 44:
				edit = PreferenceUtil.getEditor(CitysListActivity.this);
				edit.putString("merchant_cityName", cityName);
				edit.commit();
				DialogUtil.showToast(CitysListActivity.this, "修改成功");
				WkApplication.getInstance().exit();
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list that was passed to CitysAdapter.
		cityId = citys.get(position).getCityId();
		cityName = citys.get(position).getCityName();
		// With "merchant_province" nothing is sent to the server, and the chosen city is only left
		// in WkApplication statics for other screens to read.
		if ("merchant_province".equals(type)) {
			WkApplication.cityId = cityId;
			WkApplication.cityName = cityName;
			WkApplication.getInstance().exit();
			finish();
		} else {
			dialog = DialogUtil.showSubmitDialog(this, dialog);
			if ("merchant_updatecity".equals(type)) {
				new Thread(runnableUpdateCity).start();
			} else {
				new Thread(editCity).start();
			}

		}
	}

	Runnable runnableUpdateCity = new Runnable() {

		@Override
		public void run() {

			StatusInfo status = WkApi.postAndParse(CitysListActivity.this,
					"merchant/merchant_updateInfo.do", getSubmitMerchantInfo(),
					StatusInfo.class);
			disposeData(status);
		}

		// A status code of 1 counts as success and sends 44, then refreshes the own image cache.
		// Any other code, or a null status, sends 24 with the text from WkApi.getErrorMessage.
		private void disposeData(StatusInfo status) {
			if (status != null) {
				if (WkApi.getStatusCode(status) == 1) {
					handler.sendEmptyMessage(44);
					ImDataCache.updateOwnHeadImage(CitysListActivity.this);
				} else {
					Message msg = new Message();
					msg.what = 24;
					msg.obj = WkApi
							.getErrorMessage(CitysListActivity.this, status);
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(CitysListActivity.this,
						(StatusInfo) null);
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Only the merchant id and cityId are filled in, and every other constructor argument is null
	 * or zero.
	 */
	final String getSubmitMerchantInfo() {
		WkSubmitUpdateMerchantInfo submit = new WkSubmitUpdateMerchantInfo(
				LoginSuccessInfo.getInstance(this).getMerchantId(), null, null,
				cityId, null, 0, 0.0, 0.0, null, null, null);
		Gson gson = new Gson();
		return gson.toJson(submit);
	}

	Runnable editCity = new Runnable() {

		@Override
		public void run() {
			StatusInfo status = WkApi.queryStatus(CitysListActivity.this,
					"user/user_updateCity.do", getSubmintStr());
			disposeDate(status);
		}

	};

	/**
	 * Pairs the logged-in user's info id with the chosen cityId.
	 */
	final String getSubmintStr() {
		WkSubmitCityInfo city = new WkSubmitCityInfo(LoginSuccessInfo
				.getInstance(this).getUserInfoId(), cityId);
		Gson gson = new Gson();
		return gson.toJson(city);
	}

	/**
	 * Follows the same scheme as the merchant disposeData but sends 41 on success: status code 1
	 * is success, anything else or null becomes message 24 with an error text.
	 */
	final void disposeDate(StatusInfo status) {
		if (status != null) {
			if (WkApi.getStatusCode(status) == 1) {
				handler.sendEmptyMessage(41);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(CitysListActivity.this, status);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi
					.getErrorMessage(CitysListActivity.this, (StatusInfo) null);
			handler.sendMessage(msg);
		}
	}

}
