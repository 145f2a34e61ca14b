/*
 * Lists provinces and lets the user pick a location, with behaviour chosen by the "type" extra.
 * initView shows a loading dialog and starts a thread that fills provinces and posts message 25,
 * after which the handler sets the adapter. Picking a municipality is final. For
 * "merchant_province" its id and name go to WkApplication's static fields. Otherwise a background
 * request updates the merchant city or the user city, and the handler saves the name in
 * preferences and finishes, or shows an error. Any other province opens CitysListActivity with its
 * provinceId.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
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
import com.talridex.adapter.ProvinceAdapter;
import com.talridex.api.WkApi;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkProvince;
import com.talridex.entity.WkSubmitCityInfo;
import com.talridex.entity.WkSubmitUpdateMerchantInfo;
import com.talridex.util.CityRepository;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.List;

public class ProvinceListActivity extends ActivityBackupSupport implements OnItemClickListener{
	ListView listView;
	List<WkProvince> provinces;
	Context context;
	private TitleBarView titleBar;
	ProgressDialog dialog;
	String cityName;
	private int cityId;
	private String type;
	/**
	 * Runs off the main thread; the list is only handed to the view after message 25 reaches the
	 * handler.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			provinces = CityRepository.getProvinces(ProvinceListActivity.this);
			handler.sendEmptyMessage(25);
		}

	};
	/**
	 * Message codes: 25 means the list is loaded, 41 means the user city was updated, 44 means the
	 * merchant city was updated, and 24 means an error with its text in obj.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed before every message, so the loading or submit dialog closes
			// on success and on failure alike.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 25:
				listView.setAdapter(new ProvinceAdapter(provinces, ProvinceListActivity.this));
				break;
			case 41:
				Editor editor = PreferenceUtil.getEditor(ProvinceListActivity.this);
				// The user city is stored under "user_city", while the merchant path stores it
				// under "merchant_cityName".
				editor.putString("user_city", cityName);
				editor.commit();
				DialogUtil.showToast(ProvinceListActivity.this, "修改成功");
				finish();
				break;
			case 24:
				// The error toast is skipped when obj has no value.
				if (StringUtil.hasValue(msg.obj)) {
					String string = (String) msg.obj;
					DialogUtil.showToast(context, string);
				}
				break;
			case 44:
				Editor editor2 = PreferenceUtil.getEditor(ProvinceListActivity.this);
				editor2.putString("merchant_cityName", cityName);
				editor2.commit();
				DialogUtil.showToast(ProvinceListActivity.this, "修改成功");
				finish();
				break;
			default:
				break;
			}
			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_province_list);
		initView();
		setIsCloseView(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	private void initView() {
		// If the extra is missing or empty, type stays null; the equals checks below put the
		// constant first and fall through to the user-city path.
		if (!StringUtil.isEmpty(getIntent().getStringExtra("type"))) {
			type = getIntent().getStringExtra("type");
		}
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitleText("地区");
		titleBar.setBtnLeft(R.drawable.selector_back);
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		WkApplication.getInstance().addActivity(this);
		dialog = DialogUtil.showLoading(this, dialog);
		new Thread(runnable).start();
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
	    // For a municipality the province itself serves as the city, so its province id and name
	    // become cityId and cityName.
	    if(provinces.get(pos).getIsMunicipality() == 1){
	    	cityId = provinces.get(pos).getProvinceId();
			cityName = provinces.get(pos).getProvinceName();
			if ("merchant_province".equals(type)) {
				WkApplication.cityId = cityId;
				WkApplication.cityName = cityName;
				ProvinceListActivity.this.finish();
			}else {
				// "merchant_updatecity" updates the merchant record; null or any other type
				// updates the user's city.
				dialog = DialogUtil.showSubmitDialog(this, dialog);
				if ("merchant_updatecity".equals(type)) {
					new Thread(runnableUpdateCity).start();
				}else {
					new Thread(editCity).start();
				}
				
			}
	    	
	    }else{
	    	Intent intent = new Intent(this, CitysListActivity.class);
	    	// type is passed on only for the two merchant values, so CitysListActivity can take
	    	// the same merchant path.
	    	if("merchant_updatecity".equals(type)){
		    	intent.putExtra("type", type);
		    }
	    	if("merchant_province".equals(type)){
		    	intent.putExtra("type", type);
		    }
	    	intent.putExtra("provinceId", provinces.get(pos).getProvinceId()); 
			startActivity(intent);
	    	
	    }
	    
	}
	/**
	 * On status code 1 it posts 44 and refreshes the cached head image; a non-1 code or a null
	 * response posts 24 with the error text.
	 */
	Runnable runnableUpdateCity = new Runnable() {
		
		@Override
		public void run() {
			StatusInfo info = WkApi.postAndParse(ProvinceListActivity.this, "merchant/merchant_updateInfo.do",
					getSubmitMerchantInfo(), StatusInfo.class);
			disposeData(info);
		}
		private void disposeData(StatusInfo info) {
			if (info != null) {
				int result = WkApi.getStatusCode(info);
				if (result == 1) {
					handler.sendEmptyMessage(44);
					ImDataCache.updateOwnHeadImage(ProvinceListActivity.this);
				}else {
					Message msg = new Message();
					msg.what = 24;
					msg.obj = WkApi.getErrorMessage(context, info);
					handler.sendMessage(msg);
				}
			}else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(context, null);
				handler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * 修改信息
	 */
	final String getSubmitMerchantInfo(){
		// Only the merchant id and the chosen cityId are filled in; every other constructor
		// argument is null or 0.
		WkSubmitUpdateMerchantInfo info = new WkSubmitUpdateMerchantInfo(LoginSuccessInfo.getInstance(this).getMerchantId(),
				null, null, cityId, null, 0, 0, 0, null, null, null);
		Gson gson = new Gson();
		return gson.toJson(info);
	}
	
	/**
	 * Builds the user-city request body from the logged-in user's info id and cityId.
	 */
	final String getSubmintStr(){
		WkSubmitCityInfo info = new WkSubmitCityInfo(LoginSuccessInfo.getInstance(this).getUserInfoId(),
				cityId);
		Gson gson = new Gson();
		return gson.toJson(info);
	}
	/**
	 * Uses queryStatus rather than postAndParse, and passes the result to disposeDate.
	 */
	Runnable editCity = new Runnable() {
		
		@Override
		public void run() {
			StatusInfo info = WkApi.queryStatus(ProvinceListActivity.this,
					"user/user_updateCity.do",getSubmintStr());
			disposeDate(info);
		}
	};
	/**
	 * Same handling as the merchant path, but success posts 41 so the name is saved under the
	 * user-city key.
	 */
	final void disposeDate(StatusInfo info){
		if (info != null) {
			int result = WkApi.getStatusCode(info);
			if (result == 1) {
				handler.sendEmptyMessage(41);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(context, info);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(context, null);
			handler.sendMessage(msg);
		}
	}
	
}
