/*
 * Lets a merchant edit and resubmit their profile. onCreate binds the views, fills them from the
 * merchant passed in the intent's "data" extra, starts a background load of industry types and
 * sets up the Baidu map search. Picked images and the chosen city are shared through static fields
 * on WkApplication, which onResume reads back into the form and onDestroy clears. Submitting
 * requires validateInput to pass before submitTask is started on a new thread; prepareSubmit
 * resolves each image path, blanks those that did not change and calls submitInfo. The three
 * handle*Result methods report only by sending message 25, or 28 with the error text in obj, to
 * handler.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talridex.activity.LocalAvatarActivity;
import com.talridex.activity.ProvinceListActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SpinnerProductAdapter;
import com.talridex.adapter.SpinnerProductChildAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LocationInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnUpdateMerchantAuthData;
import com.talridex.entity.WkSubmitMerchantInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.CityRepository;
import com.talridex.util.EmailValidator;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the pickers and the submit button, and as the touch listener
 * on the text inputs so the row being edited is highlighted.
 */
public class MerchantAlterInfoActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Shows the fixed title, and its left button gets a back listener in bindViews.
	 */
	private TitleBarView titleBar;
	/**商户LOGO*/
	private ImageView logoImage;
	/**商户信息对象*/
	WkReturnMerchantInfoData.MerchantInfoData merchantInfo;
	/**省市*/
	private ImageView cityIcon;
	/**商户全称*/
	private EditText merchantNameInput;
	/**所属行业*/
	TextView industryText;
	/**子类所属行业*/
	TextView subIndustryText;
	/**营业执照号码*/
	private EditText licenseIdInput;
	/**营业执照*/
	private RelativeLayout licenseImageLayout;
	/**
	 * Filled from the merchant's stored image in fillFormFromMerchant, and set VISIBLE by
	 * showSelectedImages once a new license path is present.
	 */
	private ImageView licenseImage;
	/**省市*/
	TextView cityText;
	/**详细地址*/
	EditText addressInput;
	/**营业开始时间*/
	TextView openStartText;
	/**营业结束时间*/
	TextView openEndText;
	/**电话*/
	private MyEditText phoneInput;
	/**商户简介*/
	private MyEditText introInput;
	/**法人代表身份证号码*/
	private EditText legalPersonCodeInput;
	/**法人代表证件*/
	private ImageView legalPersonImage;
	/**
	 * Triggers validation and, if it passes, the background submit.
	 */
	private Button submitButton;


	/** 加载进度条  */
	ProgressDialog progressDialog;
	/** 当前用户的用户id */
	private int userInfoId;
	/** 商户id  */
	private int merchantId;
	/** 任务类型  */
	int actionType;
	/** 任务1 - 按商户id重新加载商户信息  */
	Runnable fetchMerchantInfoTask = new MerchantAuthInfoLoadTask(this);
	/** 任务2 - 加载行业分类集合  */
	Runnable fetchProductTypesTask = new AlterInfoProductTypeLoadTask(this);

	/** 时间选择器  */
	TimePickerDialog.OnTimeSetListener timeSetListener = new MerchantTimeSetListener(this);
	/** 行业分类下拉框   */
	Dialog spinnerDialog;
	/** 当前时间的Calendar   */
	private java.util.Calendar calendar = java.util.Calendar.getInstance(Locale.CHINA);
	/** 所属行业小分类在其大分类中的下标   */
	int selectedChildIndex;
	/** 所属行业大分类的下标   */
	int selectedTypeIndex;
	/** 所属行业小分类的ID - 默认是0   */
	int industryId = 0;
	/** 经纬度  */
	double longitude = 0.0;
	/**
	 * Both coordinates stay 0.0 unless a location comes back from the map screen in
	 * onActivityResult, and they are sent as they are in submitInfo.
	 */
	double latitude = 0.0;
	/** 提交任务   */
	Runnable submitTask = new MerchantAlterInfoSubmitTask(this);
	/** imageLoader对象  */
	private ImageLoader imageLoader;
	/** displayOptions对象  */
	private DisplayImageOptions displayOptions;
	/** handler 对象  */
	private Handler handler = new MerchantAlterInfoHandler(this);
	/** 上下文  */
	Context context;

	//商户Logo
	private String logoImagePath;
	//营业执照图片
	private String licenseImagePath;
	//法人代表证件照
	private String legalPersonImagePath;
	/** 行业数据集合  */
	List<WkReturnProductTypeData.WkProductType> productTypes;
	/** 子类行业数据集合  */
	List<WkReturnProductTypeData.WkProductTypeChild> productTypeChildren;

	/** 全局applicaiton  */
	private WkApplication app;
	/** 百度地图搜索对象  */
	MKSearch mapSearch;

	//商户信息提交项 - 各分栏
	private RelativeLayout nameRow;
	/**
	 * The six row layouts below are the ones onTouch and clearFocusHighlight switch between the
	 * normal and nochoose backgrounds.
	 */
	private RelativeLayout licenseRow;
	private RelativeLayout addressRow;
	private RelativeLayout legalCodeRow;
	private RelativeLayout introRow;
	private RelativeLayout phoneRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: views must be bound before fillFormFromMerchant writes into
		// them, and listeners are attached after the form holds its initial values.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_merchant_alter_info);
		context = this;
		
		// userInfoId keeps its default 0 unless the extra is positive, and it feeds the image file
		// names and the update request.
		if (getIntent().getIntExtra("userInfoId", 0) > 0){
			this.userInfoId = getIntent().getIntExtra("userInfoId", 0);
		}

		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtil.createDisplayOptions(false , true);
		bindViews();
		// The merchant must be supplied here, since the form fill and later validation read
		// merchantInfo.
		this.fillFormFromMerchant();
		bindListeners();
		// initMapSearch also assigns app, which onPause and onResume dereference, so it has to run
		// in onCreate before either of them.
		this.initMapSearch();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking and the shared map manager are paused together, and onResume restarts
		// both.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so an image or city chosen in another screen shows up as soon as
		// the user returns.
		this.showSelectedImages();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These statics are shared with the picker screens, so they are reset here so that a later
		// visit to this screen does not start with stale picks.
		WkApplication.up_Logo_imagePath = "";
		WkApplication.up_license_imagePath = "";
		WkApplication.up_legalPersonImg = "";
		WkApplication.cityId = 0;
	}

	/**
	 * 显示所选的头像或省市信息
	 */
	private void showSelectedImages(){
		if (!StringUtil.isEmpty(WkApplication.up_Logo_imagePath)){
			if (StringUtil.isUrl(WkApplication.up_Logo_imagePath)){
				imageLoader.displayImage(WkApplication.up_Logo_imagePath, logoImage, displayOptions);
			}else{
				imageLoader.displayImage("file://" + WkApplication.up_Logo_imagePath, logoImage, displayOptions);
			}
		}
		if (!StringUtil.isEmpty(WkApplication.up_license_imagePath)){
			licenseImage.setVisibility(View.VISIBLE);
			if (StringUtil.isUrl(WkApplication.up_license_imagePath)){
				imageLoader.displayImage(WkApplication.up_license_imagePath, licenseImage, displayOptions);
			}else{
				imageLoader.displayImage("file://" + WkApplication.up_license_imagePath, licenseImage, displayOptions);
			}
		}
		if (!StringUtil.isEmpty(WkApplication.up_legalPersonImg)){
			if (StringUtil.isUrl(WkApplication.up_legalPersonImg)){
				imageLoader.displayImage(WkApplication.up_legalPersonImg, legalPersonImage, displayOptions);
			}else{
				imageLoader.displayImage("file://" + WkApplication.up_legalPersonImg, legalPersonImage, displayOptions);
			}
		}
		// A chosen province or city name replaces the text filled from the merchant, and the arrow
		// icon is swapped to mark the choice.
		if (!StringUtil.isEmpty(WkApplication.cityName)){
			cityText.setText(WkApplication.cityName);
			cityIcon.setImageResource(R.drawable.icon_forward);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 解析商户信息
	 */
	void handleMerchantInfoResult(WkReturnMerchantInfoData result){
		// A null result and a non-1 status both produce message 28; the null case passes a null
		// status to getErrorMessage to get its generic text.
		if (result != null){
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1){
				// On status 1 the reloaded merchant replaces the one taken from the intent.
				this.merchantInfo = result.getMerchantInfoData();
				handler.sendEmptyMessage(25);
			}else{
				Message message = new Message();
				String errorMessage = WkApi.getErrorMessage(context,result.getStatusInfo());
				message.obj = errorMessage;
				message.what = 28;
				handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			String errorMessage = WkApi.getErrorMessage(context,null);
			message.obj = errorMessage;
			message.what = 28;
			handler.sendMessage(message);
		}
	}

	/**
	 * 构建只含商户id的商户信息请求数据
	 */
	final String buildMerchantIdJson(){
		// merchantId is 0 until a successful update sets it, so calling this earlier serializes id
		// 0.
		WkSubmitMerchantInfo info = new WkSubmitMerchantInfo(this.merchantId);
		// Gson turns the object into its JSON string.
		return new Gson().toJson(info);
	}

	/**
	 *  绑定控件
	 */
	private void bindViews(){
		this.nameRow = (RelativeLayout)this.findViewById(R.id.keyname_merchantmain1_row);
		this.licenseRow = (RelativeLayout)this.findViewById(R.id.licensecode_merchantmain1_row);
		this.addressRow = (RelativeLayout)this.findViewById(R.id.address_merchantmain1_row);
		this.legalCodeRow = (RelativeLayout)this.findViewById(R.id.legalPersonCode_merchantmain1_row);
		this.introRow = (RelativeLayout)this.findViewById(R.id.introduction_merchantmain1_row);
		this.phoneRow = (RelativeLayout)this.findViewById(R.id.merchantphone_merchantmain1_row);

		titleBar = (TitleBarView) findViewById(R.id.merchantalterinfo_merchantmain1_titlebar);
		logoImage = (ImageView) this.findViewById(R.id.logo_merchantmain1_image);
		cityIcon = (ImageView) findViewById(R.id.cityarrow_merchantmain1_image);

		merchantNameInput = (EditText) this.findViewById(R.id.keyname_merchantmain1_input);
		industryText = (TextView) this.findViewById(R.id.industry_merchantmain1_input);
		subIndustryText = (TextView) this.findViewById(R.id.subindustry_merchantmain1_input);

		licenseIdInput = (EditText) this.findViewById(R.id.licensecode_merchantmain1_input);
		licenseImage = (ImageView) this.findViewById(R.id.licenseimage_merchantmain1_imageview);

		cityText = (TextView) this.findViewById(R.id.city_merchantmain1_input);
		addressInput = (EditText) this.findViewById(R.id.address_merchantmain1_input);
		openStartText = (TextView) this.findViewById(R.id.openstart_merchantmain1_input);
		openEndText = (TextView) this.findViewById(R.id.openend_merchantmain1_input);

		phoneInput = (MyEditText) this.findViewById(R.id.merchantphone_merchantmain1_input);
		introInput = (MyEditText) this.findViewById(R.id.introduction_merchantmain1_input);
		// Limits the merchant introduction to 400 characters.
		introInput.setMaxLength(400);
		legalPersonCodeInput = (EditText) this.findViewById(R.id.legalPersonCode_merchantmain1_input);
		legalPersonImage = (ImageView) this.findViewById(R.id.legalPersonCodeImage_merchantmain1_imageview);
		submitButton = (Button) this.findViewById(R.id.submit_merchantmain1_submitbtn);
		licenseImageLayout = (RelativeLayout) findViewById(R.id.licenseimage_merchantmain1_imagerelaytive);
		titleBar.setTitleText("修改提交资料");
		titleBar.setBtnLeft(R.drawable.icon_back_normal);
		// The back button behaviour lives in MerchantAlterInfoBackListener.
		titleBar.setBtnLeftOnclickListener(new MerchantAlterInfoBackListener(this));
	}

	/**
	 * 初始化地图搜索
	 */
	private void initMapSearch(){
		// The BMapManager is kept on the application and shared, so it is created and initialised
		// only when none exists yet and is reused otherwise.
		mapSearch = new MKSearch();
		app = (WkApplication) this.getApplication();
		if (app.mBMapManager == null){
			app.mBMapManager = new BMapManager(context);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",null);
		}
		// Started here for the first use, then stopped and started again by onPause and onResume.
		app.mBMapManager.start();
		// Address search results go to MerchantAddressSearchListener.
		mapSearch.init(app.mBMapManager, new MerchantAddressSearchListener(this));
	}

	/**
	 * 使用商户信息填充表单
	 */
	private void fillFormFromMerchant(){

		// The merchant is expected under the "data" extra, because every getter below reads
		// merchantInfo. When it is present, the product-type load is also started in the background.
		if (this.getIntent().getSerializableExtra("data") != null){
			this.merchantInfo = (WkReturnMerchantInfoData.MerchantInfoData) this.getIntent().getSerializableExtra("data");
			new Thread(this.fetchProductTypesTask).start();
		}
		// Each field is written only when the merchant value is non-empty, so empty values leave
		// the layout's defaults in place.
		if (!StringUtil.isEmpty(this.merchantInfo.getLogo()))	{
			if (StringUtil.isUrl(this.merchantInfo.getLogo())){
				imageLoader.displayImage(this.merchantInfo.getLogo(), this.logoImage, displayOptions);
			}else{
				imageLoader.displayImage("file://" + this.merchantInfo.getLogo(), this.logoImage, displayOptions);
			}
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getMerchantName())){
			this.merchantNameInput.setText(this.merchantInfo.getMerchantName());
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getLisenceId())){
			this.licenseIdInput.setText(this.merchantInfo.getLisenceId());
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getLisenceImg())){
			if (StringUtil.isUrl(this.merchantInfo.getLisenceImg())){
				imageLoader.displayImage(this.merchantInfo.getLisenceImg(), this.licenseImage, displayOptions);
			}else{
				imageLoader.displayImage("file://" + this.merchantInfo.getLisenceImg(), this.licenseImage, displayOptions);
			}
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getCityName())){
			this.cityText.setText(this.merchantInfo.getCityName());
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getLegalPersonCode())){
			this.legalPersonCodeInput.setText(this.merchantInfo.getLegalPersonCode() + "");
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getLegalPersonImg())){
			if (StringUtil.isUrl(this.merchantInfo.getLegalPersonImg())){
				imageLoader.displayImage(this.merchantInfo.getLegalPersonImg(), this.legalPersonImage, displayOptions);
			}else{
				imageLoader.displayImage("file://" + this.merchantInfo.getLegalPersonImg(), this.legalPersonImage, displayOptions);
			}
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getAddress())){
			this.addressInput.setText(this.merchantInfo.getAddress());
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getIntroduction())){
			this.introInput.setText(this.merchantInfo.getIntroduction());
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getOpenHours())){
			// The stored hours are split at the first "-": "09:00-18:00" gives "09:00" as the
			// start and "18:00" as the end, the reverse of how submitInfo joins them.
			String openStartHour = this.merchantInfo.getOpenHours();
			int separatorIndex = openStartHour.indexOf("-");
			this.openStartText.setText(openStartHour.substring(0,separatorIndex));
			this.openEndText.setText(openStartHour.substring(separatorIndex + 1));
		}
		if (!StringUtil.isEmpty(this.merchantInfo.getMerchantPhone())){
			this.phoneInput.setText(this.merchantInfo.getMerchantPhone());
		}
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners(){
		// Pickers, image buttons and submit respond to clicks, while the editable fields below use
		// touch to drive the row highlight.
		this.industryText.setOnClickListener(this);
		this.logoImage.setOnClickListener(this);
		this.openStartText.setOnClickListener(this);
		this.openEndText.setOnClickListener(this);
		this.licenseImageLayout.setOnClickListener(this);
		this.findViewById(R.id.city_merchantmain1_row).setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.subIndustryText.setOnClickListener(this);
		this.findViewById(R.id.cityarrow_merchantmain1_image).setOnClickListener(this);
		this.findViewById(R.id.addlegalPersonCodeImage_merchantmain1_button).setOnClickListener(this);

		merchantNameInput.setOnTouchListener(this);
		licenseIdInput.setOnTouchListener(this);
		addressInput.setOnTouchListener(this);
		phoneInput.setOnTouchListener(this);
		introInput.setOnTouchListener(this);
		legalPersonCodeInput.setOnTouchListener(this);
		// The address field also has a focus listener, kept in MerchantAddressFocusListener.
		addressInput.setOnFocusChangeListener(new MerchantAddressFocusListener(this));
	}

	/**
	 * 解析商品类型结果
	 */
	void handleProductTypesResult(WkReturnProductTypeData result){
		if (result != null){
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1){
				// Only the top-level industry list is stored here; productTypeChildren is not
				// assigned in this class, so the sub-industry tap stays inert until something else
				// fills it.
				this.productTypes = result.getList();
				handler.sendEmptyMessage(25);
			}else{
				Message message = new Message();
				String errorMessage = WkApi.getErrorMessage(context,result.getStatusInfo());
				message.obj = errorMessage;
				message.what = 28;
				handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			String errorMessage = WkApi.getErrorMessage(context,null);
			message.obj = errorMessage;
			message.what = 28;
			handler.sendMessage(message);
		}
	}

	/**
	 * 素材提交
	 */
	public void submitInfo()
	{
		// Arguments are positional: three nulls and an empty string sit between the address and
		// the coordinates, and the open hours are rebuilt as "start-end". Image paths that
		// clearUnchangedImages blanked are sent as "".
		WkReturnUpdateMerchantAuthData result = RequestApi.updateMerchantAuth(context,userInfoId,logoImagePath,StringUtil.formatName(merchantNameInput
				.getText().toString()),industryId,licenseIdInput.getText().toString(),licenseImagePath,WkApplication.cityId,StringUtil.formatAddress(addressInput
						.getText().toString()) ,null,null,null,"",longitude,latitude,legalPersonCodeInput.getText().toString(),legalPersonImagePath,introInput
						.getText().toString(),phoneInput.getText().toString(),openStartText.getText().toString() + "-" + openEndText.getText().toString());

		// actionType is set to 1 after the request returns and before the result is reported.
		actionType = 1;
		handleUpdateResult(result);
	}

	/**
	 * 提交修改的认证结果
	 */
	private void handleUpdateResult(WkReturnUpdateMerchantAuthData result){
		// Same status handling as the other result methods, but success stores the id returned by
		// the update.
		if (result != null){
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1){
				// A successful update returns the merchant id, which buildMerchantIdJson then uses.
				this.merchantId = result.getMerchantAuth().getMerchantId();
				handler.sendEmptyMessage(25);
			}else{
				Message message = new Message();
				String errorMessage = WkApi.getErrorMessage(context,result.getStatusInfo());
				message.obj = errorMessage;
				message.what = 28;
				handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			String errorMessage = WkApi.getErrorMessage(context,null);
			message.obj = errorMessage;
			message.what = 28;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent; 
		switch(v.getId()){
		//商户LOGO
		case R.id.logo_merchantmain1_image:
			// Each branch first moves focus to the tapped view and resets the row highlights, so
			// no text row stays marked while another picker is open.
			logoImage.requestFocus();
			clearFocusHighlight();
			intent = new Intent(context,LocalAvatarActivity.class);
			// The "type" extra tells LocalAvatarActivity which of the three images is being
			// picked; the picked path is read back from WkApplication in showSelectedImages.
			intent.putExtra("type", "merchant_logo");
			this.startActivity(intent);
			break;

			//商户所属大分类
		case R.id.industry_merchantmain1_input:
			industryText.requestFocus();
			clearFocusHighlight();
			// The picker opens only when the list has entries. A missing or empty list makes the
			// tap do nothing.
			if (productTypes != null && productTypes.size() > 0)
				this.showIndustryDialog();
			break;

		case R.id.subindustry_merchantmain1_input:
			subIndustryText.requestFocus();
			clearFocusHighlight();
			// Same guard as the top-level picker: no dialog until productTypeChildren holds
			// entries.
			if (productTypeChildren != null && productTypeChildren.size() > 0)
				this.showSubIndustryDialog();
			break;

			//营业执照
		case R.id.licenseimage_merchantmain1_imagerelaytive:
			findViewById(R.id.licenseimage_merchantmain1_imagerelaytive).requestFocus();
			clearFocusHighlight();
			intent = new Intent(context,LocalAvatarActivity.class);
			intent.putExtra("type", "merchant_license");
			this.startActivity(intent);
			break;

			//选择省市
		case R.id.city_merchantmain1_row:
			findViewById(R.id.city_merchantmain1_row).requestFocus();
			clearFocusHighlight();
			intent = new Intent(context, ProvinceListActivity.class);
			intent.putExtra("type", "merchant_province");
			this.startActivity(intent);
			break;

		case R.id.cityarrow_merchantmain1_image:
			// Request code 1 is the one onActivityResult checks for the map result.
			this.startActivityForResult(new Intent(this, MerchantMapActivity.class), 1);
			break;

			//营业开始时间
		case R.id.openstart_merchantmain1_input:
			clearFocusHighlight();
			// Start and end share dialog id 0, so actionType 3 for start or 4 for end is set first
			// so the time listener can tell which one was opened.
			actionType = 3;
			this.showDialog(0);
			break;

			//营业结束时间
		case R.id.openend_merchantmain1_input:
			clearFocusHighlight();
			actionType = 4;
			this.showDialog(0);	
			break;

		case R.id.addlegalPersonCodeImage_merchantmain1_button:
			clearFocusHighlight();
			intent = new Intent(context, LocalAvatarActivity.class);
			intent.putExtra("type", "merchant_legalPersonImg");
			startActivity(intent);
			break;
		case R.id.submit_merchantmain1_submitbtn:
			this.submitButton.requestFocus();
			clearFocusHighlight();
			// The progress dialog and the worker thread start only after every check in
			// validateInput has passed, and DialogUtil may reuse the existing progressDialog.
			if (this.validateInput()){
				progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
				new Thread(submitTask).start();
			}
			break;
		}
	}

	/**
	 * 创建时间选择器
	 */
	@Override
	protected Dialog onCreateDialog(int id,Bundle args) {
		// The picker opens in 24-hour mode at the hour and minute read from calendar. Since
		// showDialog(0) creates its dialog once and then reuses it, that starting time is read
		// only the first time.
		return new TimePickerDialog(context,timeSetListener,calendar.get(java.util.Calendar.HOUR_OF_DAY),calendar.get(java.util.Calendar.MINUTE),true);
	}

	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data)    
	{    
		//解析地图返回选择的地址信息
		if (requestCode == 1 && resultCode == 1){
			LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("data");
			// Shown as "province city district " with single spaces and a trailing space.
			cityText.setText(locationInfo.getProvince() + " " + locationInfo.getCity() + " " + locationInfo.getDistrict() + " ");
			cityIcon.setImageResource(R.drawable.icon_forward);
			addressInput.setText(locationInfo.getAddress());
			// The city id comes from the city name, and the coordinates are kept for submitInfo.
			this.updateCityId(locationInfo.getCity().toString());
			longitude = locationInfo.getLongitude();
			latitude = locationInfo.getLatitude();
		}
		super.onActivityResult(requestCode, resultCode, data);   
	}

	/**
	 * 更新城市ID
	 * @param cityName 城市名称
	 */
	private void updateCityId(String cityName){
		if (!StringUtil.isEmpty(cityName))
		{
			// Only the first two characters are compared, so "广州市" and a list entry "广州" both
			// reduce to "广州" and match.
			cityName = cityName.substring(0, 2);
			List<WkCitys> list = CityRepository.getCitys(context);
			// The first matching city wins. With no match, WkApplication.cityId keeps its previous
			// value, and onDestroy sets it back to 0.
			for (int i = 0,size = list.size(); i < size; i++) {
				String name = list.get(i).getCityName();
				name = name.substring(0,2);
				if (cityName.equals(name)){
					WkApplication.cityId = list.get(i).getCityId();
					break;
				}
			}
		}
	}

	/**
	 * 相应商户类型大分类
	 */
	private Dialog showIndustryDialog(){
		// A new dialog is built on each tap and kept in spinnerDialog, which gives the item click
		// listener a way to reach the open dialog.
		spinnerDialog = new Dialog(context,R.style.DialogSlideBottom);  
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = inflater.inflate(R.layout.dialog_spinner_state, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// The adapter is given productTypes, which the click guard has already checked to be
		// non-empty.
		listView.setAdapter(new SpinnerProductAdapter(context,this.productTypes));
		// The item chosen here is handled by AlterInfoIndustryClickListener.
		listView.setOnItemClickListener(new AlterInfoIndustryClickListener(this));

		spinnerDialog.setContentView(view);
		spinnerDialog.show();
		return null;
	}

	/**
	 * 相应商户类型小分类
	 */
	private Dialog showSubIndustryDialog(){
		spinnerDialog = new Dialog(context,R.style.DialogSlideBottom);  
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = inflater.inflate(R.layout.dialog_spinner_state, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new SpinnerProductChildAdapter(context,this.productTypeChildren));
		// Sub-industry picks are handled by AlterInfoSubIndustryClickListener.
		listView.setOnItemClickListener(new AlterInfoSubIndustryClickListener(this));

		spinnerDialog.setContentView(view);
		spinnerDialog.show();
		return null;
	}

	/**
	 * 整理更改到上传空间的素材
	 */
	final void prepareSubmit(){
		// For each image, no new pick means the merchant's stored value is reused; a new pick is
		// turned into an upload file name with WkApi.getImageFileName, passing a per-image number,
		// userInfoId and the local path.
		if (StringUtil.isEmpty(WkApplication.up_Logo_imagePath)){
			this.logoImagePath = this.merchantInfo.getLogo();
		}else{
			this.logoImagePath = WkApi.getImageFileName(this, 7, this.userInfoId, WkApplication.up_Logo_imagePath);
		}
		if (StringUtil.isEmpty(WkApplication.up_license_imagePath)){
			this.licenseImagePath = this.merchantInfo.getLisenceImg();
		}else{
			this.licenseImagePath = WkApi.getImageFileName(this, 8, this.userInfoId, WkApplication.up_license_imagePath);
		}
		if (StringUtil.isEmpty(WkApplication.up_legalPersonImg)){
			this.legalPersonImagePath = this.merchantInfo.getLegalPersonImg();
		}else{
			this.legalPersonImagePath = WkApi.getImageFileName(this, 16, this.userInfoId, WkApplication.up_legalPersonImg);
		}
		// The emptiness test comes first, so the ERRORCODE test below only sees non-empty paths;
		// in either case the request is not sent.
		if (StringUtil.isEmpty(logoImagePath) || StringUtil.isEmpty(licenseImagePath) || StringUtil.isEmpty(legalPersonImagePath)){
			Message message = new Message();
			String errorMessage = WkApi.getErrorMessage(context,null);
			message.obj = errorMessage;
			message.what = 28;
			handler.sendMessage(message);
		}else if (logoImagePath.contains("ERRORCODE") || licenseImagePath.contains("ERRORCODE") || legalPersonImagePath.contains("ERRORCODE")){
			Message message = new Message();
			// A StatusInfo whose describe is "ERRORCODE" is built here so getErrorMessage gives
			// the text for that case.
			StatusInfo info = new StatusInfo();
			info.setDescribe("ERRORCODE");
			String errorMessage = WkApi.getErrorMessage(context,info);
			message.obj = errorMessage;
			message.what = 28;
			handler.sendMessage(message);
		}else{
			// Unchanged images are blanked only after both checks have passed, just before the
			// request.
			this.clearUnchangedImages();
			this.submitInfo();
		}
	}

	/**
	 * 清空没变化的素材地址
	 */
	private void clearUnchangedImages(){
		// A path equal to the merchant's stored one did not change, so it is sent as "": an
		// untouched logo keeps logoImagePath equal to getLogo() and becomes "".
		if (logoImagePath.equals(merchantInfo.getLogo())){
			this.logoImagePath = "";
		}
		if (licenseImagePath.equals(merchantInfo.getLisenceImg())){
			this.licenseImagePath = "";
		}
		if (legalPersonImagePath.equals(merchantInfo.getLegalPersonImg())){
			this.legalPersonImagePath = "";
		}
	}

	/**
	 * 验证用户输入
	 */
	private boolean validateInput(){
		// Checks run in this order and stop at the first failure with one toast, so the user sees
		// one message at a time. Each image passes with either a new pick or a stored value.
		if (StringUtil.isEmpty(WkApplication.up_Logo_imagePath) && StringUtil.isEmpty(this.merchantInfo.getLogo())){
			DialogUtil.showToast(this, "请添加商户logo");
		}else if (StringUtil.isEmpty(this.merchantNameInput.getText().toString())){
			DialogUtil.showToast(this, "请输入商户名称");

		}else if (this.industryId < 1){
			DialogUtil.showToast(this, "请选择所属行业");

		}else if (StringUtil.isEmpty(this.cityText.getText().toString())){
			DialogUtil.showToast(this, "请选择地区信息");

		}else if (StringUtil.isEmpty(this.addressInput.getText().toString())){
			DialogUtil.showToast(this, "请选择详细地址");

		}else if (StringUtil.isEmpty(this.openStartText.getText().toString())){
			DialogUtil.showToast(this, "请输入营业开始时间");

		}else if (StringUtil.isEmpty(this.openEndText.getText().toString())){
			DialogUtil.showToast(this, "请输入营业结束时间");

		}else if (!CommonUtils.isMobileNumber(this.phoneInput.getText().toString())){
			DialogUtil.showToast(this, "请输入正确的联系电话");

		}else if (StringUtil.isEmpty(this.introInput.getText().toString())){
			DialogUtil.showToast(this, "请输入商户简介");

		}else if (!PasswordValidator.isValidLicenseId(this.licenseIdInput.getText().toString())){
			DialogUtil.showToast(this, "请输入15位数字营业执照号");

		}else if (StringUtil.isEmpty(WkApplication.up_license_imagePath) && StringUtil.isEmpty(this.merchantInfo.getLisenceImg())){
			DialogUtil.showToast(this, "请上传营业执照");

		}else if (!EmailValidator.checkIdCode(this, this.legalPersonCodeInput)){
			// 身份证号码校验未通过
		}else if (StringUtil.isEmpty(WkApplication.up_legalPersonImg) && StringUtil.isEmpty(this.merchantInfo.getLegalPersonImg())){
			DialogUtil.showToast(this, "请上传身份证复印件");

		}else{
			// true is reached only when no branch above has matched.
			return true;
		}
		return false;

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On ACTION_DOWN the touched field takes focus, its row gets the normal background and
			// the other five rows get nochoose.
			switch (v.getId()){
			case R.id.keyname_merchantmain1_input:
				this.merchantNameInput.requestFocus();
				this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_normal);
				this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				break;
			case R.id.address_merchantmain1_input:
				this.addressInput.requestFocus();
				this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_normal);
				this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				break;
			case R.id.merchantphone_merchantmain1_input:
				this.phoneInput.requestFocus();
				this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_normal);
				break;
			case R.id.introduction_merchantmain1_input:
				this.introInput.requestFocus();
				this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_normal);
				this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				break;
			case R.id.licensecode_merchantmain1_input:
				this.licenseIdInput.requestFocus();
				this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_normal);
				this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				break;
			case R.id.legalPersonCode_merchantmain1_input:
				this.legalPersonCodeInput.requestFocus();
				this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_normal);
				this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
				break;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still handles it as usual,
		// placing the cursor and opening the keyboard.
		return false;
	}

	/**
	 * 清除焦点样式
	 */
	private void clearFocusHighlight(){
		// Resets all six rows to nochoose; onClick calls it so no text row stays highlighted while
		// a picker or another screen is used.
		this.nameRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
		this.licenseRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
		this.addressRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
		this.legalCodeRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
		this.introRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
		this.phoneRow.setBackgroundResource(R.drawable.merchant2_mywallet_bank_row_nochoose);
	}

}
