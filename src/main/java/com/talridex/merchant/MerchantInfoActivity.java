/*
 * Every edit follows the same path. onClick builds a dialog into the shared dialog, inputField and
 * inputConfirmButton fields. A confirm listener checks the new text against the shown one and
 * stores it in a new* field. A worker thread then posts it, and handleStatus turns the StatusInfo
 * into message 25 or 28. The MerchantInfoUpdateTask runnables carry the same indices submitField
 * switches on: 3 address, 4 name, 5 industry, 8 intro, 9 hours, 10 merchant phone. Address changes
 * first pass through mapSearch, and onGetAddrResult starts their submit with the coordinates it
 * found. Loading uses the same messages: the info at start, and the industry list on demand
 * through handleProductTypes.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;
import com.talridex.entity.WkReturnProductTypeData.WkProductTypeChild;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户资料: the merchant's own details (name, industry, address, contact, phones, opening hours,
 * intro). Each row opens an edit dialog; a confirmed value is posted alone to
 * merchant_updateInfo.do and, on success, InfoHandler shows it and stores it in preferences.
 * Which field a result belongs to is told by resultKind (see InfoHandler).
 */
public class MerchantInfoActivity extends ActivityBackupSupport implements
		View.OnClickListener, MKSearchListener {

	Handler handler = new InfoHandler(this);
	/** Edit dialog of the row being changed (the shared "dialog" of the helpers). */
	Dialog dialog;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	/**
	 * Read once in onCreate and put into every update body by submitField.
	 */
	int merchantId;
	WkReturnMerchantInfoData.MerchantInfoData merchantInfo;
	/**
	 * Null or empty means the industry list has not loaded yet, which is how onClick decides
	 * between loading it and showing the dialog.
	 */
	List<WkProductType> productTypes;
	List<WkProductTypeChild> childProducts;
	/**
	 * Holds whichever industry dialog was opened last, top level or child level.
	 */
	Dialog productDialog;
	MKSearch mapSearch;

	TextView cityText, addressText, nameText, contactsText, phoneText,
			merchantPhoneText, introText, openHoursText, productTypeText;
	private ImageView logoView;
	private TextView statusText;
	EditText inputField, secondInputField;
	Button inputConfirmButton;
	TimePicker startTimePicker, endTimePicker;

	/** Kind of the last finished request's result (the changed field, or 0/6/7); read by InfoHandler. */
	int resultKind;
	/** Chosen sub-industry id. */
	int newProductTypeId;
	// New values waiting for submit:
	String newContact;          // 联系人
	String newAddress;          // 详细地址
	String newName;             // 商户名称
	String newProductTypeName;  // 行业名称
	String newIntro;            // 商户简介
	String newOpenHours;        // 营业时间
	String newMerchantPhone;    // 联系电话
	/**
	 * Degrees set by onGetAddrResult; they keep their last values, 0.0 at first, when no point is
	 * found, and are sent only with the address.
	 */
	double latitude, longitude;

	Runnable loadInfoTask = new LoadMerchantInfoTask(this);
	Runnable loadTypesTask = new LoadProductTypesTask(this);
	/**
	 * The second argument picks the field that is sent, e.g. 10 sends newMerchantPhone as
	 * merchantPhone.
	 */
	Runnable nameSubmitTask = new MerchantInfoUpdateTask(this, 4);
	Runnable merchantPhoneSubmitTask = new MerchantInfoUpdateTask(this, 10);
	Runnable introSubmitTask = new MerchantInfoUpdateTask(this, 8);
	Runnable openHoursSubmitTask = new MerchantInfoUpdateTask(this, 9);
	Runnable productTypeSubmitTask = new MerchantInfoUpdateTask(this, 5);
	Runnable addressSubmitTask = new MerchantInfoUpdateTask(this, 3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_info);
		// Set before the views and helpers run, since dialogs, toasts and the worker-side helpers
		// all use context.
		context = this;
		prefs = PreferenceUtil.getPreferences(this);
		merchantId = LoginSuccessInfo.getInstance(this).getMerchantId();
		initViews();
		WkApplication app = WkApplication.getInstance();
		// mapSearch is always created but is bound to the map manager and this listener only when
		// the application instance exists.
		mapSearch = new MKSearch();
		if (app != null) {
			mapSearch.init(app.mBMapManager, this);
		}
		// The load dialog is shown before the thread starts, so it is already up when the result
		// arrives.
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在加载...");
		// The industry list loads on the first tap of its row: InfoHandler tells results apart by
		// resultKind alone, so two loads must not run at once.
		new Thread(loadInfoTask).start();
		setIsCloseView(true);
	}

	private void initViews() {
		// Every row layout sends its clicks to onClick, which tells the rows apart by view id.
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitleText("商户资料");
		titleBar.setBtnLeft(R.drawable.btn_style_back);
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeftOnclickListener(new BackClickListener(this));
		logoView = (ImageView) findViewById(R.id.merchant_info_logo);
		statusText = (TextView) findViewById(R.id.merchant_info_status);
		nameText = (TextView) findViewById(R.id.merchant_info_name_text);
		productTypeText = (TextView) findViewById(R.id.merchant_info_productType_text);
		cityText = (TextView) findViewById(R.id.merchant_info_city_text);
		addressText = (TextView) findViewById(R.id.merchant_info_address_text);
		contactsText = (TextView) findViewById(R.id.merchant_info_contacts_text);
		phoneText = (TextView) findViewById(R.id.merchant_info_phone_text);
		merchantPhoneText = (TextView) findViewById(R.id.merchant_info_merchantPhone_text);
		openHoursText = (TextView) findViewById(R.id.merchant_info_openHours_text);
		introText = (TextView) findViewById(R.id.merchant_info_intro_text);
		findViewById(R.id.merchant_info_name_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_productType_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_address_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_contacts_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_phone_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_merchantPhone_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_openHours_layout).setOnClickListener(this);
		findViewById(R.id.merchant_info_intro_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Each text row calls showEditDialog first and sets the confirm listener afterwards,
		// because showEditDialog creates a new inputConfirmButton each time.
		switch (v.getId()) {
		case R.id.merchant_info_name_layout:
			showEditDialog("商户名称", nameText.getText().toString(), false);
			inputConfirmButton.setOnClickListener(new NameEditListener(this, inputField));
			break;
		case R.id.merchant_info_address_layout:
			showEditDialog("详细地址", addressText.getText().toString(), false);
			inputConfirmButton.setOnClickListener(new AddressEditListener(this, inputField));
			break;
		case R.id.merchant_info_merchantPhone_layout:
			showEditDialog("联系电话", merchantPhoneText.getText().toString(), false);
			// Set after the dialog is built, since showEditDialog always starts with a plain
			// single-line field.
			inputField.setInputType(InputType.TYPE_CLASS_PHONE);
			inputConfirmButton.setOnClickListener(new PhoneEditListener(this, inputField));
			break;
		case R.id.merchant_info_intro_layout:
			showEditDialog("商户简介", introText.getText().toString(), false);
			inputConfirmButton.setOnClickListener(new IntroEditListener(this, inputField));
			break;
		case R.id.merchant_info_contacts_layout:
			showEditDialog("联系人", contactsText.getText().toString(), false);
			inputConfirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Contacts reuse validateName, so an empty value gets the 名称 toast, and an
					// unchanged value returns false and only closes the dialog.
					newContact = inputField.getText().toString();
					if (validateName(newContact, contactsText.getText().toString())) {
						progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
						new Thread(new UpdateContactTask(MerchantInfoActivity.this)).start();
					}
					// The dialog closes whether or not the check passed, so a rejected value has
					// to be typed again.
					dialog.dismiss();
				}
			});
			break;
		case R.id.merchant_info_phone_layout:
			showPhoneDialog();
			break;
		case R.id.merchant_info_openHours_layout:
			showOpenHoursDialog();
			break;
		case R.id.merchant_info_productType_layout:
			// This tap only starts the load; the dialog opens on a later tap, once productTypes
			// holds entries.
			if (productTypes == null || productTypes.size() == 0) {
				DialogUtil.showToast(context, "正在加载行业分类, 请稍候");
				new Thread(loadTypesTask).start();
			} else {
				showProductTypeDialog();
			}
			break;
		default:
			break;
		}
	}

	/** One-line (or multi-line) input with 取消 / 确定; the caller sets the confirm listener. */
	private void showEditDialog(String title, String value, boolean multiLine) {
		// Each call replaces inputField, inputConfirmButton and dialog, so listeners and
		// validators always see the newest dialog; every caller in this class passes multiLine
		// false.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		inputField = new EditText(this);
		inputField.setText(value);
		inputField.setSingleLine(!multiLine);
		layout.addView(inputField);
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new CancelDialogListener(this));
		inputConfirmButton = new Button(this);
		inputConfirmButton.setText("确定");
		buttons.addView(cancel);
		buttons.addView(inputConfirmButton);
		layout.addView(buttons);
		dialog = new Dialog(this);
		dialog.setTitle(title);
		dialog.setContentView(layout);
		dialog.show();
	}

	/** Contact phone: new number plus the code sent to it (获取验证码 → ContactPhoneCodeTask). */
	private void showPhoneDialog() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		inputField = new EditText(this);
		inputField.setHint("请输入手机号");
		inputField.setInputType(InputType.TYPE_CLASS_PHONE);
		layout.addView(inputField);
		secondInputField = new EditText(this);
		secondInputField.setHint("请输入验证码");
		secondInputField.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(secondInputField);
		// Here inputConfirmButton is the get-code button, and the real 确定 is the local ok button.
		inputConfirmButton = new Button(this);
		inputConfirmButton.setText("获取验证码");
		inputConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (StringUtil.isEmpty(inputField.getText().toString())) {
					DialogUtil.showToast(context, "请输入手机号");
					return;
				}
				// Disabled before the code request thread starts, so a second tap on it does
				// nothing.
				inputConfirmButton.setEnabled(false);
				progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
				new Thread(new ContactPhoneCodeTask(MerchantInfoActivity.this)).start();
			}
		});
		layout.addView(inputConfirmButton);
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new CloseDialogListener(this));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both fields must be non-empty; the format of the number is not checked here.
				if (StringUtil.isEmpty(inputField.getText().toString())
						|| StringUtil.isEmpty(secondInputField.getText().toString())) {
					DialogUtil.showToast(context, "请输入手机号和验证码");
					return;
				}
				progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
				new Thread(new UpdatePhoneTask(MerchantInfoActivity.this)).start();
				dialog.dismiss();
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		layout.addView(buttons);
		dialog = new Dialog(this);
		dialog.setTitle("联系方式");
		dialog.setContentView(layout);
		dialog.show();
	}

	/** Two time pickers, start and end ("HH:mm-HH:mm"); OpenHoursConfirmListener checks and submits. */
	private void showOpenHoursDialog() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		startTimePicker = new TimePicker(this);
		startTimePicker.setIs24HourView(true);
		endTimePicker = new TimePicker(this);
		endTimePicker.setIs24HourView(true);
		String hours = openHoursText.getText().toString();
		// The shown text is read as start-end, e.g. 09:00-21:30 sets the pickers to 9:00 and
		// 21:30; any other shape leaves both at their default time.
		String[] range = hours.split("-");
		if (range.length == 2) {
			setPickerTime(startTimePicker, range[0]);
			setPickerTime(endTimePicker, range[1]);
		}
		layout.addView(startTimePicker);
		layout.addView(endTimePicker);
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new HideDialogListener(this));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new OpenHoursConfirmListener(this));
		buttons.addView(cancel);
		buttons.addView(ok);
		layout.addView(buttons);
		dialog = new Dialog(this);
		dialog.setTitle("营业时间");
		dialog.setContentView(layout);
		dialog.show();
	}

	private static void setPickerTime(TimePicker picker, String hhmm) {
		// Needs exactly one colon. Non-numeric parts are caught, but if the hour parses and the
		// minute does not, the hour has already been set.
		String[] parts = hhmm.trim().split(":");
		if (parts.length == 2) {
			try {
				picker.setCurrentHour(Integer.valueOf(parts[0]));
				picker.setCurrentMinute(Integer.valueOf(parts[1]));
			} catch (NumberFormatException e) {
				// keeps the picker's own time
			}
		}
	}

	private void showProductTypeDialog() {
		List<String> names = new ArrayList<String>();
		// One row per entry, in productTypes order.
		for (WkProductType type : productTypes) {
			names.add(type.getName());
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new ProductTypeClickListener(this));
		// Replaced on every open; the child dialog later reuses the same field.
		productDialog = new Dialog(this);
		productDialog.setTitle("所属行业");
		productDialog.setContentView(listView);
		productDialog.show();
	}

	/** Second level, opened by ProductTypeClickListener with childProducts set. */
	final void showProductChildDialog() {
		// Returns without a dialog when the chosen industry has no sub-industries.
		if (childProducts == null || childProducts.size() == 0) {
			return;
		}
		List<String> names = new ArrayList<String>();
		for (WkProductTypeChild child : childProducts) {
			names.add(child.getName());
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new ProductTypeChildClickListener(this));
		productDialog = new Dialog(this);
		productDialog.setTitle("所属行业");
		productDialog.setContentView(listView);
		productDialog.show();
	}

	/** Worker thread: success posts 25, anything else 28 with the error text. */
	final void handleStatus(StatusInfo statusInfo) {
		// Only status code 1 counts as success; null goes to the error branch, where
		// getErrorMessage is given null.
		if (statusInfo != null && WkApi.getStatusCode(statusInfo) == 1) {
			handler.sendEmptyMessage(25);
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, statusInfo);
			handler.sendMessage(msg);
		}
	}

	/** Worker thread: success posts 25 with the list in obj (resultKind 6). */
	final void handleProductTypes(WkReturnProductTypeData data) {
		Message msg = new Message();
		// The check on data comes first so that a null result is never asked for its status; the
		// error branch passes null in that case.
		if (data != null && WkApi.getStatusCode(data.getStatusInfo()) == 1) {
			msg.what = 25;
			msg.obj = data.getList();
		} else {
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, data == null ? null : data.getStatusInfo());
		}
		handler.sendMessage(msg);
	}

	/**
	 * Posts one changed field (index as in InfoHandler) to merchant_updateInfo.do; runs on a
	 * worker thread.
	 */
	final StatusInfo submitField(int index) {
		// The body is merchantId plus the one changed field, e.g. index 4 with newName set gives
		// merchantId and merchantName only.
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("merchantId", merchantId);
		switch (index) {
		case 3:
			// The address goes with the coordinates found by onGetAddrResult.
			info.put("address", StringUtil.normalizeText(newAddress));
			info.put("lat", latitude);
			info.put("lng", longitude);
			break;
		case 4:
			info.put("merchantName", StringUtil.normalizeText(newName));
			break;
		case 5:
			info.put("productTypeId", newProductTypeId);
			break;
		case 8:
			info.put("introduction", StringUtil.normalizeText(newIntro));
			break;
		case 9:
			// 09:00-21:00 gives start 09:00 and end 21:00; text with no '-' is sent whole as the
			// start, with an empty end.
			String[] range = newOpenHours.split("-");
			info.put("serviceStartTime", range[0]);
			info.put("serviceEndTime", range.length > 1 ? range[1] : "");
			break;
		case 10:
			// Unlike the text fields, the phone is sent as typed, without normalizeText.
			info.put("merchantPhone", newMerchantPhone);
			break;
		// Any other index posts merchantId alone.
		default:
			break;
		}
		return WkApi.postAndParse(context, "merchant/merchant_updateInfo.do",
				new Gson().toJson(info), StatusInfo.class);
	}

	/** Shows merchantInfo in the rows and keeps it in preferences. */
	final void fillMerchantInfo() {
		// Does nothing while merchantInfo is null.
		if (merchantInfo == null) {
			return;
		}
		nameText.setText(merchantInfo.getMerchantName());
		productTypeText.setText(merchantInfo.getProductTypeName());
		cityText.setText(merchantInfo.getCityName());
		addressText.setText(merchantInfo.getAddress());
		contactsText.setText(merchantInfo.getContacts());
		phoneText.setText(merchantInfo.getPhone());
		merchantPhoneText.setText(merchantInfo.getMerchantPhone());
		openHoursText.setText(merchantInfo.getOpenHours());
		introText.setText(merchantInfo.getIntroduction());
		// Stores the same values under merchant_* keys, plus the industry id, which is not shown;
		// commit writes them at once on the calling thread.
		SharedPreferences.Editor editor = PreferenceUtil.getEditor(context);
		editor.putString("merchant_name", merchantInfo.getMerchantName());
		editor.putString("merchant_productTypeName", merchantInfo.getProductTypeName());
		editor.putInt("merchant_productTypeId", merchantInfo.getProductTypeId());
		editor.putString("merchant_address", merchantInfo.getAddress());
		editor.putString("merchant_contacts", merchantInfo.getContacts());
		editor.putString("merchant_phone", merchantInfo.getPhone());
		editor.putString("merchant_merchantPhone", merchantInfo.getMerchantPhone());
		editor.putString("merchant_openHours", merchantInfo.getOpenHours());
		editor.putString("merchant_introduction", merchantInfo.getIntroduction());
		editor.commit();
	}

	final void fillLogoAndStatus() {
		if (merchantInfo == null) {
			return;
		}
		String logo = merchantInfo.getLogo();
		// The logo loads only when the URL is non-empty; otherwise the view keeps whatever it
		// already shows.
		if (StringUtil.isNotEmpty(logo)) {
			ImageLoader.getInstance().displayImage(logo, logoView,
					ImageOptionsUtil.getDisplayOptions(true, true,
							R.drawable.tw_icon_default_merchant_logo));
		}
		// Audit states 3, 1 and 2 have their own texts; any other value, e.g. 0, shows 未认证.
		switch (merchantInfo.getAuditStatus()) {
		case 3:
			statusText.setText("已认证");
			break;
		case 1:
			statusText.setText("审核中");
			break;
		case 2:
			statusText.setText("审核未通过");
			break;
		default:
			statusText.setText("未认证");
			break;
		}
	}

	/** A changed value must be non-empty and differ from the shown one. */
	final boolean validateName(String value, String old) {
		return validateText(value, old, "名称");
	}

	final boolean validateAddress(String value, String old) {
		return validateText(value, old, "地址");
	}

	/** Used for the merchant phone (PhoneEditListener). */
	final boolean validateMerchantPhone(String value, String old) {
		return validateText(value, old, "电话");
	}

	/** Used for the intro (IntroEditListener). */
	final boolean validateIntro(String value, String old) {
		return validateText(value, old, "简介");
	}

	final boolean validateOpenHours(String value, String old) {
		return validateText(value, old, "营业时间");
	}

	final boolean validateProductId(int productId, int oldId) {
		// 0 means nothing was chosen, and an unchanged id returns false with no toast. On success
		// this also shows the submit dialog, which validateText never does.
		if (productId == 0) {
			DialogUtil.showToast(context, "请选择所属行业");
			return false;
		}
		if (productId == oldId) {
			return false;
		}
		progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
		return true;
	}

	private boolean validateText(String value, String old, String label) {
		// A null or whitespace-only value counts as empty, but the comparison uses the untrimmed
		// text, so "Shop " differs from "Shop" and is submitted.
		if (StringUtil.isEmpty(value == null ? null : value.trim())) {
			DialogUtil.showToast(context, label + "不能为空");
			return false;
		}
		return !value.equals(old);
	}

	// Address geocode (AddressEditListener): the point found goes with the new address.
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		// E6 values are millionths of a degree, e.g. 39915000 becomes 39.915. The error code is
		// not checked, and the submit starts even when no point was found.
		if (result != null && result.geoPt != null) {
			latitude = result.geoPt.getLatitudeE6() / 1e6;
			longitude = result.geoPt.getLongitudeE6() / 1e6;
		}
		progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
		new Thread(addressSubmitTask).start();
	}

	/**
	 * Required by MKSearchListener; this screen makes no use of these other search results.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
