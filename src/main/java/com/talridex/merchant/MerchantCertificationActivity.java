/*
 * An Android screen where a merchant fills in certification details (logo, name, industry, area,
 * address, open hours, phone, introduction, licence number and image, legal-person ID and image)
 * and submits them. onCreate restores earlier entries from shared preferences, starts a background
 * product-type load and starts the application-wide map manager. Pickers opened from this screen
 * hand back image paths and the city through static fields on WkApplication; onResume shows them
 * and onDestroy clears them. Submitting validates on the UI thread, then a worker thread runs
 * submitTask; uploadImages uploads the images and calls submitMerchantAuth. Worker-side results
 * reach the UI only as ACTION_SUCCESS or ACTION_FAIL messages on the shared handler.
 */
package com.talridex.merchant;

import static com.talridex.api.RequestApi.updateMerchantAuth;
import static com.talridex.api.WkApi.getErrorMessage;
import static com.talridex.api.WkApi.getImageFileName;
import static com.talridex.api.WkApi.getStatusCode;
import static com.talridex.api.WkApi.uploadImageInfo;
import static com.talridex.util.CityRepository.getCitys;
import static com.talridex.util.IdCardValidator.validateId;
import static com.talridex.util.PasswordValidator.isValidLicenseId;
import static com.talridex.util.CommonUtils.isMobileNumber;
import static com.talridex.util.StringUtil.isEmpty;
import static com.talridex.util.StringUtil.isNetUrl;
import static com.talridex.widget.DialogUtil.showSubmitDialog;
import static com.talridex.widget.DialogUtil.showToast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LocalAvatarActivity;
import com.talridex.activity.ProvinceListActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SpinnerProductAdapter;
import com.talridex.adapter.SpinnerProductChildAdapter;
import com.talridex.entity.LocationInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnUpdateMerchantAuthData;
import com.talridex.entity.WkReturnUploadInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the pickers, upload rows and submit button, and as its own
 * touch listener for highlighting the row of the edit field being touched.
 */
public class MerchantCertificationActivity extends Activity implements View.OnClickListener,View.OnTouchListener{

	/**商户认证**/
	Dialog spinnerDialog;
	ProgressDialog progressDialog;
	Context context;
	private WkApplication app;
	private ImageLoader imageLoader;
	SharedPreferences prefs;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Message codes shared by every worker path: the product-type load puts the list in obj, while
	 * merchant-info reload and submission send ACTION_SUCCESS with no obj; ACTION_FAIL always
	 * carries an error text in obj.
	 */
	private static final int ACTION_SUCCESS = 25;
	private static final int ACTION_FAIL = 28;
	
	/**
	 * The only dialog id passed to showDialog.
	 */
	private static final int DIALOG_TIME_PICKER = 0;
	
	/**
	 * onClick stores one of these in timeTarget before showing the shared time picker; they mark
	 * which open-hours field was tapped.
	 */
	private static final int TIME_OPEN_START = 3;
	private static final int TIME_OPEN_END = 4;
	
	/**
	 * Request code for MerchantMapActivity; onActivityResult acts only when this code comes back
	 * with resultCode 1.
	 */
	private static final int REQUEST_LOCATION = 1;
	/**
	 * Passed to BMapManager.init, which runs only when the application has no map manager yet.
	 */
	private static final String KEY_MAP = "YOUR_BAIDU_MAP_KEY";
	
	private RelativeLayout nameRow,licenseRow,addressRow,idRow,introRow,phoneRow;
	private TitleBarView titleBar;
	private ImageView logoView,licenseImageView,legalPersonImageView;
	private ImageView cityArrowView;
	EditText nameEdit,licenseEdit,addressEdit,legalIdEdit;
	private MyEditText phoneEdit,introEdit;
	private RelativeLayout licenseUploadRow;
	private LinearLayout licenseUploadLayout,legalPersonUploadLayout;
	private Button submitButton;
	
	/**
	 * Source of the time picker's starting hour and minute, read only when onCreateDialog builds
	 * the picker.
	 */
	private Calendar calendar = Calendar.getInstance(Locale.CHINA);
	
	/**
	 * Backs the industry popup; while it is null or empty, tapping the industry field does
	 * nothing.
	 */
	List<WkReturnProductTypeData.WkProductType> productTypes;
	/**
	 * Backs the sub-industry popup under the same null-or-empty rule.
	 */
	List<WkReturnProductTypeData.WkProductTypeChild> productTypeChildren;
	
	/**
	 * Server-side names of the three images, filled by uploadImages and sent by
	 * submitMerchantAuth.
	 */
	private String logoFileName,licenseFileName,legalPersonFileName;
	private String logoUrl;
	TextView cityView,productTypeView,childTypeView;
	TextView openStartView,openEndView;
	
	int timeTarget;
	
	/**
	 * Restored from the "merchant_productTypeId" preference with a default of 0; validateForm
	 * rejects values below 1, so 0 means no industry chosen.
	 */
	int productTypeId = 0;
	/**
	 * Stay 0 until a location comes back from the map screen; submitMerchantAuth sends them as
	 * they are.
	 */
	double longitude = 0;
	double latitude = 0;
	
	
	MKSearch mapSearch;
	
	
	/**
	 * Worker threads post here instead of touching views directly.
	 */
	private Handler handler = new CertificationHandler(this);

	/**
	 * Turns a product-type response into one handler message: status 1 sends ACTION_SUCCESS with
	 * the list in obj, any other status sends ACTION_FAIL with that status's error text, and a
	 * null response sends the generic error for a null status.
	 */
	void handleProductTypes(WkReturnProductTypeData result) {
		if(result!=null){
			if(getStatusCode(result.getStatusInfo())==1){
				Message message = new Message();
				message.obj = result.getList();
				message.what = ACTION_SUCCESS;
				handler.sendMessage(message);
			}else{
				Message message = new Message();
				message.obj=getErrorMessage(context,result.getStatusInfo());
				message.what = ACTION_FAIL;
				handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			message.obj=getErrorMessage(context,null);
			message.what = ACTION_FAIL;
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * Stores the response's merchant data in merchantInfo before sending an empty ACTION_SUCCESS,
	 * so the field is already written when the message is handled. Failure and null cases post
	 * ACTION_FAIL the same way as handleProductTypes.
	 */
	void handleMerchantInfo(WkReturnMerchantInfoData result) {
		if(result!=null){
			if(getStatusCode(result.getStatusInfo())==1){
				WkReturnMerchantInfoData.MerchantInfoData merchantInfoData = result.getMerchantInfoData();
				merchantInfo = merchantInfoData;
				handler.sendEmptyMessage(ACTION_SUCCESS);
			}else{
				Message message = new Message();
				message.obj=getErrorMessage(context,result.getStatusInfo());
				message.what = ACTION_FAIL;
				handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			message.obj=getErrorMessage(context,null);
			message.what = ACTION_FAIL;
			handler.sendMessage(message);
		}
	}
	
	
	WkReturnMerchantInfoData.MerchantInfoData merchantInfo;
	
	/**
	 * Nearly every branch clears the row highlighting first, because these targets are not edit
	 * fields and onTouch never resets it for them.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addmerchant_logo_imageview:
			findViewById(R.id.addmerchant_logo_imageview).requestFocus();
			resetHighlight();
			Intent logoIntent = new Intent(context,LocalAvatarActivity.class);
			logoIntent.putExtra("type","merchant_logo");
			startActivity(logoIntent);
			break;
			
		case R.id.addmerchant_product1_textview:
			productTypeView.requestFocus();
			resetHighlight();
			// The popup is offered only once the product-type load has filled the list.
			if(productTypes!=null&&productTypes.size()>0){
			    showProductTypeDialog();	
			}
			break;
			
		case R.id.addmerchant_product2_textview:
			childTypeView.requestFocus();
			resetHighlight();
			if(productTypeChildren!=null&&productTypeChildren.size()>0){
				showProductChildDialog();
				
			}
			break;
			
		// timeTarget must be set before showDialog, because both open-hours fields share one
		// picker and one listener.
		case R.id.training_opentime_start_textview:
			resetHighlight();
			timeTarget = TIME_OPEN_START;
			showDialog(DIALOG_TIME_PICKER);
			break;
		case R.id.training_opentime_end_textview:
			resetHighlight();
			timeTarget = TIME_OPEN_END;
			showDialog(DIALOG_TIME_PICKER);
			break;
			
		// Opens the image picker tagged "merchant_license"; refreshPreviews later shows whatever
		// path is in WkApplication.up_license_imagePath when this screen resumes.
		case R.id.addmerchant_license_upload_row:
			findViewById(R.id.addmerchant_license_upload_row).requestFocus();
			resetHighlight();
			Intent licenseIntent = new Intent(context,LocalAvatarActivity.class);
			licenseIntent.putExtra("type","merchant_license");
			startActivity(licenseIntent);
			break;
			
		// Moves focus to the submit button, away from any edit field.
		case R.id.addmerchant_legal_person_upload_row:
			submitButton.requestFocus();
			resetHighlight();
			Intent legalPersonIntent = new Intent(context,LocalAvatarActivity.class);
			legalPersonIntent.putExtra("type","merchant_legalPersonImg");
			startActivity(legalPersonIntent);
			break;
			
		// The chosen location is applied in onActivityResult.
		case R.id.merchant_change_location:
			startActivityForResult(new Intent(MerchantCertificationActivity.this, MerchantMapActivity.class),
					REQUEST_LOCATION);
			break;
			
		// Validation runs on the UI thread and may show a toast; only a fully valid form shows the
		// progress dialog and starts the upload-and-submit work on a new thread.
		case R.id.addmerchant_submit:
			resetHighlight();
			submitButton.requestFocus();
			boolean isValid = validateForm();
			if(isValid){
				progressDialog = showSubmitDialog(context,progressDialog);
				new Thread(submitTask).start();
			}
			break;

		// Opens the province list tagged "merchant_province"; refreshPreviews shows
		// WkApplication.cityName on resume.
		case R.id.addmerchant_area_location:
			findViewById(R.id.addmerchant_area_location).requestFocus();
			resetHighlight();
			Intent intent = new Intent(context,ProvinceListActivity.class);
			intent.putExtra("type","merchant_province");
			startActivity(intent);
			break;
		}
	}
	
	
	/**
	 * Ignores id and args and always builds a 24-hour time picker. Under Android's managed-dialog
	 * scheme this runs once per id, so later showDialog calls reuse the same picker instance.
	 */
	@Override
	protected Dialog onCreateDialog(int id,Bundle args){
		return new TimePickerDialog(context,timeSetListener,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);
	}
	
	int selectedTypeIndex;
	int selectedChildIndex;
	
	TimePickerDialog.OnTimeSetListener timeSetListener = new CertificationTimePickerListener(this);
	/**
	 * Order matters: context and prefs must exist before restoreCachedFields reads preferences,
	 * views must be bound before they are filled, and initMap sets app, which onPause and onResume
	 * dereference.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		context = MerchantCertificationActivity.this;
		prefs = PreferenceUtil.getPreferences(context);
		productTypeId = prefs.getInt("merchant_productTypeId", 0);
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtil.getOptions(false,true);
		
		initViews();
		restoreCachedFields();
		initMap();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	    MobclickAgent.onPause(this);
		if(app.mBMapManager!=null){
			app.mBMapManager.stop();	
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		refreshPreviews();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		if(app.mBMapManager!=null){
			app.mBMapManager.start();	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WkApplication.up_Logo_imagePath = "";
		WkApplication.up_license_imagePath = "";
		WkApplication.up_legalPersonImg = "";
		WkApplication.cityId = 0;
		WkApplication.cityName = "";
	}
	
	

	private void refreshPreviews() {
		
		// 商户Logo的预览
		if(!isEmpty(prefs.getString("merchant_logo", null))){
			if(!isEmpty(WkApplication.up_Logo_imagePath)){
				if(isNetUrl(WkApplication.up_Logo_imagePath)){
					imageLoader.displayImage(WkApplication.up_Logo_imagePath, logoView,imageOptions);
				}else{
					imageLoader.displayImage("file://"+WkApplication.up_Logo_imagePath, logoView,imageOptions);
				}
			}else{
				if(isNetUrl(prefs.getString("merchant_logo", null))){
					imageLoader.displayImage(prefs.getString("merchant_logo", null), logoView,imageOptions);
				}else{
					imageLoader.displayImage("file://"+prefs.getString("merchant_logo", null), logoView,imageOptions);
				}
			}
		}else{
			if(!isEmpty(WkApplication.up_Logo_imagePath)){
				if(isNetUrl(WkApplication.up_Logo_imagePath)){
					imageLoader.displayImage(WkApplication.up_Logo_imagePath, logoView,imageOptions);
				}else{
					imageLoader.displayImage("file://"+WkApplication.up_Logo_imagePath, logoView,imageOptions);
				}
			}
		}
		
		// 营业执照的预览
		if(!isEmpty(WkApplication.up_license_imagePath)){
			
			licenseUploadLayout.setVisibility(View.GONE);
			findViewById(R.id.addmerchant_license_upload_row1).setVisibility(View.GONE);
			findViewById(R.id.addmerchant_license_upload_row2).setVisibility(View.GONE);
			licenseImageView.setVisibility(View.VISIBLE);
			
			if(isNetUrl(WkApplication.up_license_imagePath)){
				imageLoader.displayImage(WkApplication.up_license_imagePath, licenseImageView,imageOptions);
			}else{
				imageLoader.displayImage("file://"+WkApplication.up_license_imagePath, licenseImageView,imageOptions);
			}
			
		}
		
		// 法人身份证件的预览
		if(!isEmpty(WkApplication.up_legalPersonImg)){
			
			legalPersonUploadLayout.setVisibility(View.GONE);
			findViewById(R.id.addmerchant_legal_person_upload_row1).setVisibility(View.GONE);
			findViewById(R.id.addmerchant_legal_person_upload_row2).setVisibility(View.GONE);
			legalPersonImageView.setVisibility(View.VISIBLE);
			
			if(isNetUrl(WkApplication.up_legalPersonImg)){
				imageLoader.displayImage(WkApplication.up_legalPersonImg, legalPersonImageView,imageOptions);
			}else{
				imageLoader.displayImage("file://"+WkApplication.up_legalPersonImg, legalPersonImageView,imageOptions);
			}
		}
		
		// 区域地理位置
		if (!isEmpty(WkApplication.cityName)) {
			cityView.setTextAppearance(this,
					R.style.LabelTextColor);
			cityView.setText(WkApplication.cityName);
			cityArrowView
			.setImageResource(R.drawable.arrow_right_grey);
		}
	}
	
	/**
	 * 将入驻的缓存信息初始化页面
	 */
	private void restoreCachedFields() {
		if (!isEmpty(prefs
				.getString("merchant_name", null))) {
			nameEdit.setText(prefs.getString(
					"merchant_name", null));
		}
			
		if (!isEmpty(prefs.getString(
				"merchant_cityName", null))) {
			cityView.setText(prefs.getString(
					"merchant_cityName", null));
		}
		if (!isEmpty(prefs.getString(
				"merchant_address", null))) {
			addressEdit.setText(prefs.getString(
					"merchant_address", null));
		}
		if (!isEmpty(prefs.getString(
				"merchant_introduction", null))) {
			introEdit.setText(prefs.getString(
					"merchant_introduction", null));
		}
		// The stored open hours are split at the first '-', so "09:00-18:00" becomes "09:00" and
		// "18:00", the same form submitMerchantAuth builds. The value must contain '-': otherwise
		// indexOf returns -1 and substring(0, -1) throws.
		if (!isEmpty(prefs.getString(
				"merchant_openHours", null))) {
			String openTime = prefs.getString(
					"merchant_openHours", null);
			int lineLocation = openTime.indexOf("-");
			String openTimeStart = openTime.substring(0,
					lineLocation);
			String openTimeEnd = openTime
					.substring(lineLocation + 1);
			openStartView.setText(openTimeStart);
			openEndView.setText(openTimeEnd);
		}
		if (!isEmpty(prefs.getString(
				"merchant_merchantPhone", null))) {
			phoneEdit.setText(prefs.getString(
					"merchant_merchantPhone", null));
		}
	}


	/**
	 * Binds every view field, sets up the title bar with back and later-certification actions, and
	 * starts the product-type load.
	 */
	private void initViews() {
		nameRow = (RelativeLayout)findViewById(R.id.addmerchant_name_row);
		licenseRow = (RelativeLayout)findViewById(R.id.addmerchant_license_row);
		addressRow = (RelativeLayout)findViewById(R.id.addmerchant_address_row);
		idRow = (RelativeLayout)findViewById(R.id.addmerchant_id_row);
		introRow = (RelativeLayout)findViewById(R.id.addmerchant_intro_row);
		phoneRow = (RelativeLayout)findViewById(R.id.addmerchant_phone_row);
		titleBar = (TitleBarView) findViewById(R.id.certification_titlebar);
		logoView = (ImageView) findViewById(R.id.addmerchant_logo_imageview);
		cityArrowView = (ImageView) findViewById(R.id.merchant_change_location);
		nameEdit = (EditText) findViewById(R.id.addmerchant_name_edit);
		productTypeView = (TextView) findViewById(R.id.addmerchant_product1_textview);
		childTypeView = (TextView) findViewById(R.id.addmerchant_product2_textview);
		licenseEdit = (EditText) findViewById(R.id.addmerchant_license_edit);
		licenseImageView = (ImageView) findViewById(R.id.addmerchant_license_upload_imageview);
		licenseUploadLayout = (LinearLayout) findViewById(R.id.addmerchant_license_upload_layout);
		cityView = (TextView) findViewById(R.id.addmerchant_area_textview);
		addressEdit = (EditText) findViewById(R.id.addmerchant_address_edit);
		openStartView = (TextView) findViewById(R.id.training_opentime_start_textview);
		openEndView = (TextView) findViewById(R.id.training_opentime_end_textview);
		phoneEdit = (MyEditText) findViewById(R.id.addmerchant_phone_edit);
		introEdit = (MyEditText) findViewById(R.id.addmerchant_intro_edit);
		// Caps the introduction at 400 characters.
		introEdit.setMaxLength(400);
		legalIdEdit = (EditText) findViewById(R.id.addmerchant_id_edit);
		legalPersonUploadLayout = (LinearLayout) findViewById(R.id.addmerchant_legal_person_upload_layout);
		legalPersonImageView = (ImageView) findViewById(R.id.addmerchant_legal_person_upload_imageview);
		submitButton = (Button) findViewById(R.id.addmerchant_submit);
		licenseUploadRow = (RelativeLayout) findViewById(R.id.addmerchant_license_upload_row);
		
		titleBar.setTitleText("申请认证");
		titleBar.setBtnLeft(R.drawable.back);
		titleBar.setTopRightText("稍后认证");
		titleBar.setBtnLeftOnclickListener(new CertificationBackListener(this));
		titleBar.setTopRightTextOnclickListener(new CertificationFinishListener(this));
		
		// Starts the product-type load as soon as the views exist. Its result arrives through the
		// handler.
		new Thread(loadProductTypesTask).start();
	}
	
	
	Runnable loadProductTypesTask = new CertificationProductLoader(this);
	
	

	
	Runnable loadMerchantInfoTask =new CertificationInfoReloadTask(this);
	
	/**
	 * 商户信息上传之前要把图片上传
	 */
	final void uploadImages() {
		
		// 上传logo图片
				if(!isEmpty(WkApplication.up_Logo_imagePath)){
					WkReturnUploadInfo logoUpload = uploadImageInfo(this,7,LoginSuccessInfo.getInstance(context).getUserInfoId()
							,WkApplication.up_Logo_imagePath);
					if (logoUpload != null) {
						if (logoUpload.getStatusInfo().getStatus() == 1) {
							logoFileName = logoUpload.getUploadDatas()
									.get(0).getFileName();
							logoUrl = logoUpload.getUploadDatas()
									.get(0).getImageUrl();
						} else {
							//上传图片失败
							logoFileName ="ERRORCODE"+logoUpload.getStatusInfo().getErrorCode();
						}
					}
				}else{
					logoFileName = prefs.getString("merchant_logo", null);
				}
					
				// 上传营业执照图片
		licenseFileName = getImageFileName(this,8,LoginSuccessInfo.getInstance(context).getUserInfoId(),WkApplication.up_license_imagePath);
				
				// 上传身份证件图片
		legalPersonFileName = getImageFileName(this,16,LoginSuccessInfo.getInstance(context).getUserInfoId(),WkApplication.up_legalPersonImg);
		
		
		if(!(isEmpty(logoFileName)||isEmpty(licenseFileName)||isEmpty(legalPersonFileName))){
			if(logoFileName.contains("ERRORCODE")||licenseFileName.contains("ERRORCODE")||legalPersonFileName.contains("ERRORCODE")){
				Message message = new Message();
				message.obj=logoFileName.replace("ERRORCODE", "");
				StatusInfo status = new StatusInfo();
				status.setDescribe("ERRORCODE");
				message.obj=getErrorMessage(context,status);
				message.what = ACTION_FAIL;
				handler.sendMessage(message);
			}else{
				clearUnchangedLogo();
				submitMerchantAuth();
			}
					
		}else{
			Message message = new Message();
			message.obj=getErrorMessage(context,null);
			message.what = ACTION_FAIL;
			handler.sendMessage(message);
		}
	}

	/**
	 * Sends an empty logo name when logoFileName equals the saved "merchant_logo" value, which
	 * happens when no new logo was picked. The caller has already ruled out an empty logoFileName,
	 * so equals is not called on null there.
	 */
	private void clearUnchangedLogo() {
		if (logoFileName.equals(prefs.getString(
				"merchant_logo", null)))
			logoFileName = "";
		
		
	}
	
	/**
	 * 图片上传之后的认证信息提交
	 */
	public void submitMerchantAuth(){
		WkReturnUpdateMerchantAuthData result= updateMerchantAuth(context,LoginSuccessInfo.getInstance(context).getUserInfoId(), 
				logoFileName, StringUtil.formatName(nameEdit.getText().toString()), productTypeId, licenseEdit.getText().toString(),licenseFileName, 
				WkApplication.cityId, StringUtil.formatAddress(addressEdit.getText().toString()), null, null, null, "", 
				longitude, latitude, legalIdEdit.getText().toString(), legalPersonFileName, introEdit.getText().toString(),
				phoneEdit.getText().toString(), openStartView.getText().toString()+"-"+openEndView.getText().toString());
		
		// timeTarget holds 1 after a submission rather than one of the open-hours codes.
		timeTarget = 1;
		handleAuthResult(result);
	}
	
	
	/**
	 * 处理提交认证后返回的结果
	 */
	private void handleAuthResult(WkReturnUpdateMerchantAuthData result){
		if(result!=null){
			if(getStatusCode(result.getStatusInfo())==1){
				merchantId = result.getMerchantAuth().getMerchantId();
				handler.sendEmptyMessage(ACTION_SUCCESS);
			}else{
				Message message = new Message();
				message.what = ACTION_FAIL;
				message.obj = getErrorMessage(context,result.getStatusInfo());
				handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			message.what = ACTION_FAIL;
			message.obj = getErrorMessage(context,null);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 认证前信息的表单验证
	 */
	private boolean validateForm() {
		// 检查是否有Logo
		boolean isValid = false;
		if (isEmpty(WkApplication.up_Logo_imagePath)) {// 没有新Logo
			if (isEmpty(prefs.getString("merchant_logo", null))) {// 没有上次保存的Logo地址
				showToast(this, "请添加商户logo");

			} else {
				// 检查控件
				if (isEmpty(nameEdit.getText().toString())) {
					showToast(this, "请输入商户名称");

				} else {
					if(productTypeId<1){
						showToast(this, "请选择所属行业");
					}else{
						if (isEmpty(cityView.getText().toString())) {
							showToast(this, "请选择地区信息");

						} else {
							if (isEmpty(addressEdit.getText().toString())) {
								showToast(this, "请选择详细地址");

							} else {
								if (isEmpty(openStartView.getText()
										.toString())) {
									showToast(this, "请输入营业开始时间");
								} else {
									if (isEmpty(openEndView
											.getText().toString())) {
										showToast(this, "请输入营业结束时间");
									} else {
										if (!isMobileNumber(phoneEdit.getText()
												.toString())) {
											showToast(this, "请输入正确的联系电话");
										} else {
											if (isEmpty(introEdit.getText()
													.toString())) {
												showToast(this, "请输入商户简介");

											} else {
												if (!isValidLicenseId(licenseEdit.getText()
														.toString())) {
													showToast(this, "请输入15位数字营业执照号");
												} else {
													if (isEmpty(WkApplication.up_license_imagePath)) {
														showToast(this, "请上传营业执照");

													} else {
														if (validateId(this, legalIdEdit)) {
															if (isEmpty(WkApplication.up_legalPersonImg)) {
																showToast(this, "请上传身份证复印件");

															} else {// 通过
																isValid = true;
															}
														}
													}
												}
											}
										}
									}
									
								}
							}
						}

					}
				}
			}
		} else {// 有新的logo，
				// 检查控件
			if (isEmpty(nameEdit.getText().toString())) {
				showToast(this, "请输入商户名称");

			} else {
				if(productTypeId<1){
					showToast(this, "请选择所属行业");
				}else{
					if (isEmpty(cityView.getText().toString())) {
						showToast(this, "请选择地区信息");

					} else {
						if (isEmpty(addressEdit.getText().toString())) {
							showToast(this, "请选择详细地址");

						} else {
							if (isEmpty(openStartView.getText()
									.toString())) {
								showToast(this, "请输入营业开始时间");
							} else {
								if (isEmpty(openEndView
										.getText().toString())) {
									showToast(this, "请输入营业结束时间");
								} else {
									if (!isMobileNumber(phoneEdit.getText()
											.toString())) {
										showToast(this, "请输入正确的联系电话");
									} else {
										if (isEmpty(introEdit.getText()
												.toString())) {
											showToast(this, "请输入商户简介");

										} else {
											if (!isValidLicenseId(licenseEdit.getText()
													.toString())) {
												showToast(this, "请输入15位数字营业执照号");
											} else {
												if (isEmpty(WkApplication.up_license_imagePath)) {
													showToast(this, "请上传营业执照");

												} else {
													if (validateId(this, legalIdEdit)) {
														if (isEmpty(WkApplication.up_legalPersonImg)) {
															showToast(this, "请上传身份证复印件");

														} else {// 通过
															isValid = true;
														}
													}
												}
											}
										}
									}
								}
								
							}
						}
					}

				}
			}

		}

		return isValid;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 is the map screen's own success code, and data is dereferenced without a
		// check. The city text becomes "province city district " with a trailing space, the
		// address field takes the returned address, and the coordinates are stored for submission.
		if (requestCode == REQUEST_LOCATION && resultCode == 1) {
			LocationInfo lInfo = (LocationInfo) data
					.getSerializableExtra("data");
			String cityIfnoString = lInfo.getProvince() + " "
					+ lInfo.getCity() + " " + lInfo.getDistrict() + " ";
			cityView.setText(cityIfnoString);
			cityArrowView
					.setImageResource(R.drawable.arrow_right_grey);
			addressEdit.setText(lInfo.getAddress());
			résolveCityId(lInfo.getCity().toString());
			longitude = lInfo.getLongitude();
			latitude = lInfo.getLatitude();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Matches only the first two characters of the name against each known city and takes the
	 * first match, so two cities sharing those characters resolve to whichever comes first in the
	 * list. If nothing matches, WkApplication.cityId keeps its previous value. Both names need at
	 * least two characters, or substring throws.
	 */
	private void résolveCityId(String cityName) {
		// 用城市名称匹配获取城市Id
		if (isEmpty(cityName))
			return;
		String shortCity = cityName.substring(0, 2);
		List<WkCitys> allCityList = getCitys(context);
		for (int i = 0, len = allCityList.size(); i < len; i++) {
			String tempCity = allCityList.get(i).getCityName()
					.substring(0, 2);
			if (shortCity.equals(tempCity)) {
				WkApplication.cityId = allCityList.get(i)
						.getCityId();
				break;
			}
		}
	}
	
		
		/**
		 * 弹出所属行业
		 */
		private Dialog showProductTypeDialog() {

			spinnerDialog = new Dialog(context,
					R.style.popupDialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.view_yamei_spinner, null);
			ListView typeListView = (ListView) view
					.findViewById(R.id.yamei_spinner_listview);
			SpinnerProductAdapter trainingTypeAdapter = new SpinnerProductAdapter(
					context, productTypes);
			typeListView.setAdapter(trainingTypeAdapter);
			typeListView.setOnItemClickListener(new CertificationItemClickListener(this));

			spinnerDialog.setContentView(view);
			spinnerDialog.show();
			return null;
		}
		
		/**
		 * 弹出所属行业子类
		 */
		private Dialog showProductChildDialog() {

			spinnerDialog = new Dialog(context,
					R.style.popupDialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.view_yamei_spinner, null);
			ListView typeListView = (ListView) view
					.findViewById(R.id.yamei_spinner_listview);
			SpinnerProductChildAdapter trainingTypeAdapter = new SpinnerProductChildAdapter(
					context, productTypeChildren);
			typeListView.setAdapter(trainingTypeAdapter);
			typeListView.setOnItemClickListener(new MerchantCertificationItemClickListener(this));

			spinnerDialog.setContentView(view);
			spinnerDialog.show();
			return null;
		}
	
	
	/**
	 * The map manager is shared through the application object: it is created and initialised only
	 * if missing, then started. On first launch it is started here and again in onResume.
	 */
	private void initMap() {
		mapSearch = new MKSearch();
		app = (WkApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(context);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(KEY_MAP,
					null);
		}
		app.mBMapManager.start();
		mapSearch.init(app.mBMapManager, new MerchantCertificationSearchListener(this));
	}
	
	/**
	 * Touch listeners go on the edit fields only, for row highlighting; the address field also
	 * gets a focus listener.
	 */
	private void bindListeners(){
		
		productTypeView.setOnClickListener(this);
		childTypeView.setOnClickListener(this);
		openStartView.setOnClickListener(this);
		openEndView.setOnClickListener(this);
		logoView.setOnClickListener(this);
		licenseUploadRow.setOnClickListener(this);
		findViewById(R.id.addmerchant_legal_person_upload_row).setOnClickListener(this);
		findViewById(R.id.addmerchant_area_location).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.merchant_change_location).setOnClickListener(this);
		nameEdit.setOnTouchListener(this);
		licenseEdit.setOnTouchListener(this);
		addressEdit.setOnTouchListener(this);
		phoneEdit.setOnTouchListener(this);
		introEdit.setOnTouchListener(this);
		legalIdEdit.setOnTouchListener(this);
		addressEdit.setOnFocusChangeListener(new CertificationFocusListener(this));
	}
	
	Runnable submitTask = new CertificationUploadTask(this);
				
	/*** 快速高亮输入提示 ***/
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下
			switch (arg0.getId()) {
			case R.id.addmerchant_name_edit:
				nameEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.highlight);
				licenseRow.setBackgroundResource(R.drawable.highlight_no);
				addressRow.setBackgroundResource(R.drawable.highlight_no);
				introRow.setBackgroundResource(R.drawable.highlight_no);
				idRow.setBackgroundResource(R.drawable.highlight_no);
				phoneRow.setBackgroundResource(R.drawable.highlight_no);
				break;
			case R.id.addmerchant_license_edit:
				licenseEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.highlight_no);
				licenseRow.setBackgroundResource(R.drawable.highlight);
				addressRow.setBackgroundResource(R.drawable.highlight_no);
				introRow.setBackgroundResource(R.drawable.highlight_no);
				idRow.setBackgroundResource(R.drawable.highlight_no);
				phoneRow.setBackgroundResource(R.drawable.highlight_no);
				break;
			case R.id.addmerchant_address_edit:
				addressEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.highlight_no);
				licenseRow.setBackgroundResource(R.drawable.highlight_no);
				addressRow.setBackgroundResource(R.drawable.highlight);
				introRow.setBackgroundResource(R.drawable.highlight_no);
				idRow.setBackgroundResource(R.drawable.highlight_no);
				phoneRow.setBackgroundResource(R.drawable.highlight_no);
				break;
			case R.id.addmerchant_id_edit:
				legalIdEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.highlight_no);
				licenseRow.setBackgroundResource(R.drawable.highlight_no);
				addressRow.setBackgroundResource(R.drawable.highlight_no);
				introRow.setBackgroundResource(R.drawable.highlight_no);
				idRow.setBackgroundResource(R.drawable.highlight);
				phoneRow.setBackgroundResource(R.drawable.highlight_no);
				break;
			case R.id.addmerchant_intro_edit:
				introEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.highlight_no);
				licenseRow.setBackgroundResource(R.drawable.highlight_no);
				addressRow.setBackgroundResource(R.drawable.highlight_no);
				introRow.setBackgroundResource(R.drawable.highlight);
				idRow.setBackgroundResource(R.drawable.highlight_no);
				phoneRow.setBackgroundResource(R.drawable.highlight_no);
				break;
			case R.id.addmerchant_phone_edit:
				phoneEdit.requestFocus();
				nameRow.setBackgroundResource(R.drawable.highlight_no);
				licenseRow.setBackgroundResource(R.drawable.highlight_no);
				addressRow.setBackgroundResource(R.drawable.highlight_no);
				introRow.setBackgroundResource(R.drawable.highlight_no);
				idRow.setBackgroundResource(R.drawable.highlight_no);
				phoneRow.setBackgroundResource(R.drawable.highlight);
				break;
			}
			
			break;
		default:
			break;
		}
		return false;
	}
	
	// 重设高亮
	private void resetHighlight() {
		nameRow.setBackgroundResource(R.drawable.highlight_no);
		licenseRow.setBackgroundResource(R.drawable.highlight_no);
		addressRow.setBackgroundResource(R.drawable.highlight_no);
		idRow.setBackgroundResource(R.drawable.highlight_no);
		introRow.setBackgroundResource(R.drawable.highlight_no);
		phoneRow.setBackgroundResource(R.drawable.highlight_no);
	}
	
	
	
	/**
	 * Set by handleAuthResult before its success message is sent.
	 */
	int merchantId;

	
}
