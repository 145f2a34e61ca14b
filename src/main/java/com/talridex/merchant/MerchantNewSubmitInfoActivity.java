/*
 * Collects a new merchant's profile on one form and submits it to the server. The form holds a
 * name, a logo, a two-level product category, a city, an address, map coordinates and an
 * introduction, plus a phone number and SMS code when no phone is stored in preferences. Network
 * work runs on threads started from the Runnable fields, and helpers such as handleProductTypes,
 * uploadLogoAndSubmit and handleApplyResult report back by sending Message objects to the handler.
 * State is shared through instance fields (productTypeId, logoFileName, logoUrl, merchantId,
 * coordinates) and through static fields on WkApplication for the picked logo path, city id and
 * city name, which onResume reads and onDestroy clears. validateInput gates each submit;
 * uploadLogoAndSubmit uploads any picked logo before calling submitMerchantInfo.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.api.RequestApi;
import com.talridex.activity.LocalAvatarActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ProvinceListActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SpinnerProductAdapter;
import com.talridex.adapter.SpinnerProductChildAdapter;
import com.talridex.entity.LocationInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkReturnApplyMerchantData;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnUploadInfo;
import com.talridex.entity.WkSubmitPhoneCodeInfo;
import com.talridex.fragment.LeftFragments;
import com.talridex.service.ReConnectService;
import com.talridex.util.CityRepository;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PasswordValidator;
import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

import java.util.List;

/**
 * Implements both listener interfaces itself, so one onClick switch and one onTouch switch serve
 * every bound view, dispatching on view id.
 */
public class MerchantNewSubmitInfoActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	Context context;
	/**
	 * Read for "user_phone"; an empty value decides both whether the phone and code rows are shown
	 * and whether validateInput requires them.
	 */
	private SharedPreferences prefs;
	/**
	 * Rebuilt from the form on each saveMerchantInfo call rather than kept in sync while editing.
	 */
	private WkReturnMerchantInfoData.MerchantInfoData merchantInfo;

	// 控件
	private TitleBarView titleBar;
	/**
	 * Row containers whose backgrounds onTouch and resetRowBackgrounds swap to mark the focused
	 * field.
	 */
	private RelativeLayout nameRow, addressRow, phoneRow, codeRow,introRow;
	private ImageView logoView;
	private EditText nameEdit;
	TextView productTypeText;// 经营产品类别
	TextView productChildText;// 二级分类
	TextView cityText;// 省/市
	EditText addressEdit;// 地址
	/**
	 * Custom edit text capped at 400 characters in initViews.
	 */
	private MyEditText introEdit;// 介绍
	private EditText phoneEdit;// 手机
	Button codeButton;// 验证码
	private EditText codeEdit;// 验证码输入框
	private Button submitButton;// 提交

	ProgressDialog progressDialog;
	Dialog avatarDialog;// 头像选择对话框
	/**
	 * Shared by both category dialogs; each show call replaces it with a fresh Dialog.
	 */
	Dialog listDialog;// 产品分类下拉列表

	// 网络
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	// 数据
	private WkApplication app;
	/**
	 * Set only from a successful logo upload; null when no logo was uploaded.
	 */
	private String logoUrl;// 头像网址
	/**
	 * Filled from the apply response in handleApplyResult and copied into the saved merchant
	 * record.
	 */
	private int merchantId;
	MKSearch mkSearch;
	/**
	 * 0 means no category chosen; validateInput rejects anything below 1.
	 */
	int productTypeId = 0;
	/**
	 * Server-side name of the uploaded logo sent with the apply request; on a failed upload it
	 * temporarily holds the "ERRORCODE" marker plus the error code.
	 */
	private String logoFileName;// 头像文件名
	List<WkReturnProductTypeData.WkProductType> productTypes;// 一级产品分类
	List<WkReturnProductTypeData.WkProductTypeChild> productChildTypes;// 二级产品分类
	/**
	 * Set to 1 in submitMerchantInfo after every apply request, whether or not it succeeded.
	 */
	int submitStatus;
	/**
	 * Both coordinates stay 0 unless a map result arrives in onActivityResult, and are sent as
	 * they are.
	 */
	double longitude = 0;// 经度
	double latitude = 0;// 纬度
	// 处理网络结果
	Handler handler = new MerchantSubmitInfoHandler(this);

	// 线程
	Runnable loadProductTypesRunnable = new ProductTypeLoadTask(this);
	/**
	 * Started on a new Thread only after validateInput passes, so the request never blocks the UI
	 * thread.
	 */
	Runnable submitRunnable = new SubmitInfoSubmitTask(this);
	/**
	 * Started only when the typed number passes CommonUtils.isMobileNumber.
	 */
	Runnable sendCodeRunnable = new PhoneCodeTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before initViews looks them up, and initMap must set app
		// before onResume first uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_new_submitinfo);
		context = MerchantNewSubmitInfoActivity.this;

		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtil.createOptions(false, true);
		// prefs must be loaded before initViews, which reads "user_phone" from it.
		prefs = PreferenceHelper.getPreferences(context);

		initViews();
		bindListeners();
		initMap();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);//统计时长
		// app is assigned in initMap during onCreate, which always runs before the first onPause.
		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新头像
		refreshHeader();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);

		// Restarts the map manager that onPause stopped.
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
	}
	private void initMap() {

		mkSearch = new MKSearch();
		// The map manager lives on the Application object, so it is created and initialised only
		// once and then shared across screens.
		app = (WkApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(context);

			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					null);
		}
		app.mBMapManager.start();
		// Search results go to MapSearchListener, which holds a reference to this activity.
		mkSearch.init(app.mBMapManager, new MapSearchListener(this));
	}

	
	// 刷新头像，城市
	private void refreshHeader() {
		if (!StringUtil.isEmpty(WkApplication.up_Logo_imagePath)) {
			if (StringUtil.isHttpUrl(WkApplication.up_Logo_imagePath)) {
				imageLoader.displayImage(WkApplication.up_Logo_imagePath,
						logoView, displayOptions);
			} else {
				imageLoader.displayImage("file://"
						+ WkApplication.up_Logo_imagePath, logoView,
						displayOptions);// logo
			}
		}
		if (!StringUtil.isEmpty(WkApplication.cityName)) {
			// Switches the city text style from its placeholder look once a real name exists.
			cityText.setTextAppearance(this, R.style.textsmall_black);
			cityText.setText(WkApplication.cityName);
		}
	}

	final void saveMerchantInfo() {

		merchantInfo = new WkReturnMerchantInfoData.MerchantInfoData();
		merchantInfo.setMerchantName(nameEdit.getText().toString());
		merchantInfo.setLogo(logoUrl);
		// Stores the two category labels joined with no separator, e.g. "A" and "B" become "AB".
		merchantInfo.setProductTypeName(productTypeText.getText().toString()
				+ productChildText.getText().toString());
		merchantInfo.setProductTypeId(productTypeId);
		merchantInfo.setMerchantId(merchantId);
		merchantInfo.setIntroduction(introEdit.getText().toString());

		// City and address are set only when non-empty, so blank fields leave the record's
		// defaults in place.
		if (!StringUtil.isEmpty(cityText.getText().toString())) {
			merchantInfo.setCityName(cityText.getText().toString());
		}
		if (!StringUtil.isEmpty(addressEdit.getText().toString())) {
			merchantInfo.setAddress(addressEdit.getText().toString());
		}

		LoginUserActivity.saveUserInfo(context, null, 2, 0);
		LoginUserActivity.saveMerchantInfo(context, merchantInfo);
		// Records the logged-in user's id under "merchant_userInfoId" so the saved merchant record
		// can be matched to that user.
		PreferenceHelper.getEditor(context).putInt("merchant_userInfoId", LoginSuccessInfo.getInstance(context).getUserInfoId()).commit();

		// 连接服务器
		ReConnectService.startServices(context);
	}

	/**
	 * 提交成功后提醒去认证：去认证 opens MerchantCertificationActivity, 稍后 goes to the merchant tab.
	 */
	final void showVerifyPrompt() {
		// Not cancelable, so the user must pick one of the two buttons.
		new android.app.AlertDialog.Builder(context)
				.setTitle("提交成功")
				.setMessage("商户资料已提交，认证后即可使用商户功能，现在去认证吗？")
				.setPositiveButton("去认证", new CertificationDialogListener(this))
				.setNegativeButton("稍后认证", new CertifyLaterListener(this))
				.setCancelable(false)
				.show();
	}

	/**
	 * 头像选择对话框
	 */
	final Dialog showAvatarDialog() {
		// Builds a new Dialog on every call and keeps it in avatarDialog so the button listeners
		// can reach it; the method itself returns null.
		avatarDialog = new Dialog(context, R.style.MyDialog2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_popup_addlogo, null);
		Button btn_choosephoto = (Button) layout
				.findViewById(R.id.btn_choosephoto);
		Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new AvatarDialogCancelListener(this));
		btn_choosephoto.setOnClickListener(new AvatarDialogPickListener(this));

		avatarDialog.setContentView(layout);
		avatarDialog.show();
		return null;
	}

	// 页面销毁，清空选图、城市
	@Override
	protected void onDestroy() {

		// Clearing the WkApplication statics stops a later form from showing this screen's logo or
		// city.
		super.onDestroy();
		WkApplication.up_Logo_imagePath = "";
		WkApplication.cityId = 0;
		WkApplication.cityName = "";
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on key release so one back press runs once; the event still goes to super
		// afterwards, so default back handling also happens.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			this.finish();
			// Resets the side menu to its home page and refreshes its header after leaving this
			// screen.
			LeftFragments.getInstance(null).resetToHomePage();
			LeftFragments.getInstance(null).refreshHeader();
		}

		return super.dispatchKeyEvent(event);
	}

	// ##################################页面逻辑#########################################

	private void initViews() {

		// 行
		nameRow = (RelativeLayout) this.findViewById(R.id.name_row);
		addressRow = (RelativeLayout) this.findViewById(R.id.address_row);
		phoneRow = (RelativeLayout) this.findViewById(R.id.phone_row);
		codeRow = (RelativeLayout) this.findViewById(R.id.code_row);
		introRow = (RelativeLayout) this.findViewById(R.id.intro_row);

		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		logoView = (ImageView) this.findViewById(R.id.shop_logo);
		nameEdit = (EditText) this.findViewById(R.id.shop_name);
		productTypeText = (TextView) this.findViewById(R.id.product);
		productChildText = (TextView) this.findViewById(R.id.product_child);
		cityText = (TextView) this.findViewById(R.id.city);
		addressEdit = (EditText) this.findViewById(R.id.address);
		introEdit = (MyEditText) this.findViewById(R.id.shop_intro);
		// Sets the 400-character limit on the introduction.
		introEdit.setMaxLength(400);
		phoneEdit = (EditText) this.findViewById(R.id.phone);
		codeButton = (Button) this.findViewById(R.id.btn_code);
		codeEdit = (EditText) this.findViewById(R.id.code);
		// With no stored phone, the phone and code rows are shown and required; otherwise both
		// rows are hidden and skipped by validateInput.
		if (StringUtil.isEmpty(prefs.getString("user_phone", null))) {
			// 显示手机
			phoneRow.setVisibility(View.VISIBLE);
			codeRow.setVisibility(View.VISIBLE);
		} else {
			// 隐藏手机
			phoneRow.setVisibility(View.GONE);
			codeRow.setVisibility(View.GONE);
		}
		submitButton = (Button) this.findViewById(R.id.btn_done);

		titleBar.setTitleText("提交资料");
		titleBar.setBtnLeft(R.drawable.button_back);
		// The title bar back button finishes the screen through FinishClickListener.
		titleBar.setBtnLeftOnclickListener(new FinishClickListener(this));

		// 加载产品列表
		new Thread(loadProductTypesRunnable).start();
	}

	private void bindListeners() {
		productTypeText.setOnClickListener(this);
		productChildText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		this.findViewById(R.id.lay_city).setOnClickListener(this);
		this.findViewById(R.id.lay_map).setOnClickListener(this);
		this.findViewById(R.id.btn_code).setOnClickListener(this);
		logoView.setOnClickListener(this);

		nameEdit.setOnTouchListener(this);
		addressEdit.setOnTouchListener(this);
		introEdit.setOnTouchListener(this);
		phoneEdit.setOnTouchListener(this);
		codeEdit.setOnTouchListener(this);

		addressEdit.setOnFocusChangeListener(new AddressFocusListener(this));
	}


	/**
	 * 处理产品列表
	 * 
	 * @param data
	 */
	final void handleProductTypes(WkReturnProductTypeData data) {

		// Converts the category response into handler messages: the list with code 25 on success,
		// the error code as text with 28 on failure, and an empty string with 28 when the response
		// is null.
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				// 保存
				Message message = new Message();
				message.obj = data.getList();
				message.what = 25;
				handler.sendMessage(message);
			} else {
				// 显示错误代码
				Message message = new Message();
				message.obj = data.getStatusInfo().getErrorCode() + "";
				message.what = 28;
				handler.sendMessage(message);
			}
		} else {
			// 显示异常
			Message message = new Message();
			message.obj = "";
			message.what = 28;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_logo:
			// 选择头像
			findViewById(R.id.shop_logo).requestFocus();
			resetRowBackgrounds();
			Intent logoIntent = new Intent(context, LocalAvatarActivity.class);
			logoIntent.putExtra("type", "merchant_logo");
			startActivity(logoIntent);
			break;
		case R.id.product:
			// 一级分类
			productTypeText.requestFocus();
			resetRowBackgrounds();
			// Picking a first-level category re-enables the second-level field.
			productChildText.setEnabled(true);
			showProductTypeDialog();
			break;
		case R.id.product_child:// 显示二级产品列表
			productChildText.requestFocus();
			resetRowBackgrounds();
			// The second-level list opens only when the child field already shows text.
			if (!StringUtil.isEmpty(productChildText.getText().toString())) {
				showProductChildDialog();
			}
			break;
		case R.id.lay_city:
			findViewById(R.id.lay_city).requestFocus();
			resetRowBackgrounds();
			Intent cityIntent = new Intent(context, ProvinceListActivity.class);
			cityIntent.putExtra("type", "merchant_province");
			startActivity(cityIntent);
			break;
		case R.id.lay_map:
			Intent mapIntent = new Intent(context, MerchantMapActivity.class);
			// Request code 1 is matched in onActivityResult together with result code 1.
			startActivityForResult(mapIntent, 1);
			break;
		case R.id.btn_done:
			resetRowBackgrounds();
			submitButton.requestFocus();
			if (validateInput()) {
				// The progress dialog is shown before the thread starts, so the spinner covers the
				// whole upload and apply sequence.
				progressDialog = DialogUtil.showProgressDialog(context,
						progressDialog);
				new Thread(submitRunnable).start();
			}
			break;

		case R.id.btn_code:
			// 发送验证码
			codeButton.setEnabled(false);
			if (CommonUtils.isMobileNumber(phoneEdit.getText().toString()
					.trim())) {
				new Thread(sendCodeRunnable).start();
			} else {
				DialogUtil.showToast(context, "手机号码为11位数字！");
				codeButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	// 上传logo
	final void uploadLogoAndSubmit() {

		// With no picked logo the apply request goes out directly, and logoFileName keeps whatever
		// value it already had.
		if (StringUtil.isEmpty(WkApplication.up_Logo_imagePath)) {
			submitMerchantInfo();
		} else {
			// Uploads the picked file for the current user; the returned first entry supplies both
			// the stored file name and the display URL.
			WkReturnUploadInfo uploadInfo = WkApi.uploadImage(this,
					7, LoginSuccessInfo
							.getInstance(context).getUserInfoId(),
					WkApplication.up_Logo_imagePath);

			if (uploadInfo != null) {

				if (uploadInfo.getStatusInfo().getStatus() == 1) {
					logoFileName = uploadInfo.getUploadDatas().get(0)
							.getFileName();
					logoUrl = uploadInfo.getUploadDatas().get(0).getImageUrl();
				} else {
					// Failure is encoded in logoFileName with a marker so the check below can pick
					// it apart, e.g. error code 1003 gives "ERRORCODE1003" and a message obj of
					// "1003".
					logoFileName = "ERRORCODE"
							+ uploadInfo.getStatusInfo().getErrorCode();
				}
			}

			// A null upload result leaves logoFileName unchanged; if it is still empty, an
			// empty-string message with code 28 is sent.
			if (!StringUtil.isEmpty(logoFileName)) {
				if (logoFileName.contains("ERRORCODE")) {
					// 显示错误代码
					Message message = new Message();
					message.obj = logoFileName.replace("ERRORCODE", "");
					message.what = 28;
					handler.sendMessage(message);
				} else {
					// 继续提交资料
					submitMerchantInfo();
				}
			} else {
				// 显示异常
				Message message = new Message();
				message.obj = "";
				message.what = 28;
				handler.sendMessage(message);
			}
		}
	}

	// 提交资料
	public void submitMerchantInfo() {

		// Sends the current field values, the static WkApplication.cityId and the stored
		// coordinates (0 if no map pick); the phone and code are sent as typed even when their
		// rows are hidden.
		WkReturnApplyMerchantData merchantData = RequestApi.applyMerchant(
				context,
				LoginSuccessInfo.getInstance(context).getUserInfoId(),
				logoFileName,// 头像地址
				nameEdit.getText().toString(),
				productTypeId,
				WkApplication.cityId,
				addressEdit.getText().toString(), // 地址
				phoneEdit.getText().toString(), // 手机
				codeEdit.getText().toString(), // 短信验证码
				longitude, latitude,// 经纬度
				introEdit.getText().toString(), null, null);

		submitStatus = 1;
		handleApplyResult(merchantData);
	}

	// 处理提交结果
	private void handleApplyResult(WkReturnApplyMerchantData data) {
		// Success stores merchantId and sends code 25 with no obj; failure sends the error code
		// text, or an empty string on a null response, with code 28.
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				// 保存
				merchantId = (data.getMerchantInfo()).getMerchantId();
				Message message = new Message();
				message.what = 25;
				handler.sendMessage(message);
			} else {
				// 显示错误代码
				Message message = new Message();
				message.obj = data.getStatusInfo().getErrorCode() + "";
				message.what = 28;
				handler.sendMessage(message);
			}
		} else {
			// 显示异常
			Message message = new Message();
			message.obj = "";
			message.what = 28;
			handler.sendMessage(message);
		}
	}

	private boolean validateInput() {
		boolean result = false;
		// Checks run in order and stop at the first failure, each with its own toast: name, then
		// category, then phone and code only when no phone is stored.
		if (StringUtil.isEmpty(nameEdit.getText().toString())) {
			DialogUtil.showToast(MerchantNewSubmitInfoActivity.this, "请输入商户名称");
		} else if (productTypeId < 1) {
			DialogUtil.showToast(MerchantNewSubmitInfoActivity.this, "请选择所属行业");
		} else if (StringUtil.isEmpty(prefs.getString("user_phone", null))) {
			// 没有手机信息
			if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
				DialogUtil.showToast(MerchantNewSubmitInfoActivity.this,
						"请输入手机号");
			} else if (StringUtil.isEmpty(codeEdit.getText().toString())) {
				DialogUtil.showToast(MerchantNewSubmitInfoActivity.this,
						"请输入正确的验证码");
			} else {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	// 发送验证码
	final String buildPhoneCodeJson() {
		// Serializes the typed phone number and the constant 3 to JSON with Gson.
		String inputParams = "";
		WkSubmitPhoneCodeInfo phoneJson = new WkSubmitPhoneCodeInfo(
				phoneEdit.getText().toString(), 3);
		Gson gson = new Gson();
		inputParams = gson.toJson(phoneJson);
		return inputParams;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Splits the picked address into a city label and the rest, using the first "省", "市" or
		// "区" found.
		if (requestCode == 1 && resultCode == 1) {
			LocationInfo locationInfo = (LocationInfo) data
					.getSerializableExtra("data");
			// 省/市
			if (locationInfo.getAddress().contains("香港特别行政区")) {
				// Hong Kong and Macau addresses use the region name as the city and keep the text
				// after the first "区" as the address.
				cityText.setText("香港特别行政区");
				// 解析地址，保存
				addressEdit.setText(locationInfo.getAddress().substring(
						locationInfo.getAddress().indexOf("区") + 1)
						+ "");
			} else if (locationInfo.getAddress().contains("澳门特别行政区")) {
				cityText.setText("澳门特别行政区");
				// 解析地址，保存
				addressEdit.setText(locationInfo.getAddress().substring(
						locationInfo.getAddress().indexOf("区") + 1)
						+ "");
			} else {
				// Takes the text after "省" through "市", e.g. "广东省深圳市南山区科技园" gives city "深圳市" and
				// address "南山区科技园". Without "省", "北京市朝阳区" gives "北京市" and "朝阳区". Math.max keeps
				// the end from falling before the start, so an address with "省" but no "市" gives
				// an empty city.
				cityText.setText(locationInfo.getAddress().substring(
						locationInfo.getAddress().indexOf("省") + 1,
						Math.max(locationInfo.getAddress().indexOf("省") + 1,
								locationInfo.getAddress().indexOf("市") + 1))
						+ "");
				// 解析地址，保存
				addressEdit.setText(locationInfo.getAddress().substring(
						locationInfo.getAddress().indexOf("市") + 1)
						+ "");
			}

			// An empty city label makes updateCityId do nothing, so the earlier cityId stays in
			// place.
			updateCityId(cityText.getText().toString());

			longitude = locationInfo.getLongitude();
			latitude = locationInfo.getLatitude();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 根据城市名称找到城市Id
	private void updateCityId(String cityName) {
		// Linear search by exact name; the first match sets the static cityId, and no match leaves
		// it unchanged.
		if (!StringUtil.isEmpty(cityName)) {
			List<WkCitys> citys = CityRepository.getCitys(context);
			int cityCount = citys.size();
			int i = 0;
			while (i < cityCount) {
				if (cityName.equals(citys.get(i).getCityName())) {
					WkApplication.cityId = citys.get(i).getCityId();
					return;
				}
				i++;
			}
		}
	}

	/**
	 * 显示一级产品分类列表
	 */
	private Dialog showProductTypeDialog() {
		// The list comes from productTypes as loaded; the item listener handles the choice.
		listDialog = new Dialog(context, R.style.MyDialog2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.layout_popup_dropdownlist, null);
		ListView listView = (ListView) layout.findViewById(R.id.listview);
		listView.setAdapter(new SpinnerProductAdapter(context, productTypes));
		listView.setOnItemClickListener(new ProductTypeItemClickListener(this));

		listDialog.setContentView(layout);
		listDialog.show();
		return null;
	}

	/**
	 * 显示二级分类列表
	 */
	private Dialog showProductChildDialog() {
		// Same popup layout as the first-level list, filled from productChildTypes.
		listDialog = new Dialog(context, R.style.MyDialog2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.layout_popup_dropdownlist, null);
		ListView listView = (ListView) layout.findViewById(R.id.listview);
		listView.setAdapter(new SpinnerProductChildAdapter(context,
				productChildTypes));
		listView.setOnItemClickListener(new ProductChildItemClickListener(this));

		listDialog.setContentView(layout);
		listDialog.show();
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On touch-down, the row of the touched field gets the top-style background and the other
		// rows get the normal one; the phone row also highlights the code button.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			switch (v.getId()) {
			case R.id.shop_name:
				nameEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.row_top_normal);
				addressRow.setBackgroundResource(R.drawable.row_normal);
				introRow.setBackgroundResource(R.drawable.row_normal);
				phoneRow.setBackgroundResource(R.drawable.row_normal);
				codeButton.setBackgroundResource(R.drawable.row_normal);
				codeRow.setBackgroundResource(R.drawable.row_normal);
				break;
			case R.id.address:
				addressEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.row_normal);
				addressRow.setBackgroundResource(R.drawable.row_top_normal);
				introRow.setBackgroundResource(R.drawable.row_normal);
				phoneRow.setBackgroundResource(R.drawable.row_normal);
				codeButton.setBackgroundResource(R.drawable.row_normal);
				codeRow.setBackgroundResource(R.drawable.row_normal);
				break;
			case R.id.shop_intro:
				introEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.row_normal);
				addressRow.setBackgroundResource(R.drawable.row_normal);
				introRow.setBackgroundResource(R.drawable.row_top_normal);
				phoneRow.setBackgroundResource(R.drawable.row_normal);
				codeButton.setBackgroundResource(R.drawable.row_normal);
				codeRow.setBackgroundResource(R.drawable.row_normal);
				break;
			case R.id.phone:
				phoneEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.row_normal);
				addressRow.setBackgroundResource(R.drawable.row_normal);
				introRow.setBackgroundResource(R.drawable.row_normal);
				phoneRow.setBackgroundResource(R.drawable.row_top_normal);
				codeButton.setBackgroundResource(R.drawable.row_top_normal);
				codeRow.setBackgroundResource(R.drawable.row_normal);
				break;
			case R.id.code:
				codeEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.row_normal);
				addressRow.setBackgroundResource(R.drawable.row_normal);
				introRow.setBackgroundResource(R.drawable.row_normal);
				phoneRow.setBackgroundResource(R.drawable.row_normal);
				codeButton.setBackgroundResource(R.drawable.row_normal);
				codeRow.setBackgroundResource(R.drawable.row_top_normal);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// Returning false lets the EditText still handle the touch itself, placing the cursor and
		// showing the keyboard.
		return false;
	}
	private void resetRowBackgrounds() {
		// Clears every row highlight, including the code button's, before a picker or submit takes
		// over.
		nameRow.setBackgroundResource(R.drawable.row_normal);
		addressRow.setBackgroundResource(R.drawable.row_normal);
		phoneRow.setBackgroundResource(R.drawable.row_normal);
		codeButton.setBackgroundResource(R.drawable.row_normal);
		codeRow.setBackgroundResource(R.drawable.row_normal);
		introRow.setBackgroundResource(R.drawable.row_normal);
	}
}
