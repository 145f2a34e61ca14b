/*
 * Collects a merchant's certification form (logo, name, industry, city and address, introduction,
 * license number and image, legal person ID number and image) and submits it on a background
 * thread. Field values come from SharedPreferences and from static image paths and city values on
 * WkApplication, which the picker screens this activity launches can fill. onResume rebuilds the
 * visible form from both sources every time the screen returns. Runnables started on new threads
 * report back through a Handler by message codes, and handleProductTypes, handleMerchantInfo and
 * handleSubmitResult build those messages. On submit, validateInput gates the submit task;
 * uploadImages then resolves the three image names and calls submitAuth, and onDestroy clears the
 * shared static values.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.activity.LocalAvatarActivity;
import com.talridex.activity.ProvinceListActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SpinnerProductAdapter;
import com.talridex.adapter.SpinnerProductChildAdapter;
import com.talridex.entity.LocationInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnUpdateMerchantAuthData;
import com.talridex.entity.WkReturnUploadInfo;
import com.talridex.util.CityRepository;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.IdCardValidator;
import com.talridex.util.PasswordValidator;
import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

import java.util.List;

public class MerchantNewCertificationActivity extends Activity implements
		OnClickListener, OnTouchListener {
	private TitleBarView titleBar;
	private ImageView logoView, licenseView, legalView;
	private EditText nameInput, licenseInput, legalIdInput;
	private Button submitButton;
	private MyEditText introInput;
	TextView industryText, subIndustryText, cityText;
	EditText addressInput;
	private LinearLayout licenseHintLayout, legalHintLayout;
	Context context;
	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	/**
	 * logoName is the stored "merchant_logo" value when no new logo was picked, the server file
	 * name after a successful upload, or "ERRORCODE" plus the error code after a failed one.
	 */
	private String logoName, logoUrl, licenseUrl, legalPersonUrl;
	int lastErrorCode;
	MKSearch searcher;// 百度搜索
	private WkApplication app;
	Dialog dialog;

	List<WkReturnProductTypeData.WkProductType> productTypes;
	List<WkReturnProductTypeData.WkProductTypeChild> productChildTypes;

	WkReturnMerchantInfoData.MerchantInfoData merchantInfo;// 已有商户信息
	/**
	 * Set from the auth response in handleSubmitResult before the success message is sent.
	 */
	int merchantId;
	int pendingState;
	/**
	 * Starts from the "merchant_productTypeId" preference; validateInput rejects anything below 1.
	 */
	int productTypeId = 0;
	/**
	 * Longitude and latitude change only through a map result in onActivityResult; otherwise 0 is
	 * submitted.
	 */
	double longitude = 0;
	double latitude = 0;
	/**
	 * Set to 1 in submitAuth just before handleSubmitResult posts its message.
	 */
	int submitStep;
	/**
	 * Once true, restoreFormState stops overwriting city and address with stored preferences, so a
	 * map result survives the onResume that follows onActivityResult.
	 */
	boolean locationPicked;// 已从地图选择位置
	private RelativeLayout rowName, rowLicense, rowAddress, rowLegal, rowIntro, licenseUploadRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mc_certification);
		context = MerchantNewCertificationActivity.this;
		prefs = PreferenceHelper.getPreferences(context);
		//商户所属行业
		productTypeId = prefs.getInt("merchant_productTypeId", 0);
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtil.createDisplayOptions(false, true);
		// initMap must run here, before onResume, because it assigns app, which onResume and
		// onPause dereference.
		initViews();
		initMap();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Stops the application-wide map manager while hidden; onResume starts it again.
		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		restoreFormState();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These statics are shared through WkApplication, so they are reset to keep this form's
		// picks from showing up in a later form.
		WkApplication.up_Logo_imagePath = "";
		WkApplication.up_license_imagePath = "";
		WkApplication.up_legalPersonImg = "";
		WkApplication.cityId = 0;
		WkApplication.cityName = "";
	}

	private void restoreFormState() {
		// 图片地址以http开头时直接加载，否则按本地文件加载
		if (StringUtil.isEmpty(prefs.getString("merchant_logo", null))) {
			if (!StringUtil
					.isEmpty(WkApplication.up_Logo_imagePath)) {
                if (StringUtil.isUrl(WkApplication.up_Logo_imagePath)) {
                    imageLoader.displayImage(WkApplication.up_Logo_imagePath, logoView, imageOptions);
                }
                else {
                    imageLoader.displayImage("file://" + WkApplication.up_Logo_imagePath, logoView, imageOptions);
                }
            }
		} else {
			if (StringUtil.isEmpty(WkApplication.up_Logo_imagePath)) {
                if (StringUtil.isUrl(prefs.getString("merchant_logo", null))) {
                    imageLoader.displayImage(prefs.getString("merchant_logo", null), logoView, imageOptions);
                }
                else {
                    imageLoader.displayImage("file://" + prefs.getString("merchant_logo", null), logoView, imageOptions);
                }
            } else {
				if (!StringUtil
						.isEmpty(WkApplication.up_Logo_imagePath)) {
                    if (StringUtil.isUrl(WkApplication.up_Logo_imagePath)) {
                        imageLoader.displayImage(WkApplication.up_Logo_imagePath, logoView, imageOptions);
                    }
                    else {
                        imageLoader.displayImage("file://" + WkApplication.up_Logo_imagePath, logoView, imageOptions);
                    }
                }
			}
		}
		if (StringUtil.isEmpty(prefs.getString("merchant_name",
				null))) {
		} else {
			nameInput.setText(prefs.getString("merchant_name",
					null));
		}
		// A non-empty license path hides the hint views and shows the image instead; the
		// legal-person image below follows the same pattern.
		if (StringUtil.isEmpty(WkApplication.up_license_imagePath)) {
		} else {
			licenseHintLayout.setVisibility(View.GONE);
			findViewById(R.id.licenseClick).setVisibility(View.GONE);
			findViewById(R.id.licenseText).setVisibility(View.GONE);
			licenseView.setVisibility(View.VISIBLE);
            if (StringUtil.isUrl(WkApplication.up_license_imagePath)) {
                imageLoader.displayImage(WkApplication.up_license_imagePath, licenseView, imageOptions);
            }
            else {
                imageLoader.displayImage("file://" + WkApplication.up_license_imagePath, licenseView, imageOptions);
            }
		}
		if (StringUtil.isEmpty(WkApplication.up_legalPersonImg)) {
		} else {
			legalHintLayout.setVisibility(View.GONE);
			findViewById(R.id.layoutHintLegal).setVisibility(View.GONE);
			findViewById(R.id.uploadText).setVisibility(View.GONE);
			legalView.setVisibility(View.VISIBLE);
            if (StringUtil.isUrl(WkApplication.up_legalPersonImg)) {
                imageLoader.displayImage(WkApplication.up_legalPersonImg, legalView, imageOptions);
            }
            else {
                imageLoader.displayImage("file://" + WkApplication.up_legalPersonImg, legalView, imageOptions);
            }
		}

		// Stored city and address are restored only while no map location has been picked.
		if (locationPicked || StringUtil.isEmpty(prefs.getString("merchant_cityName", null))) {
		} else {
			cityText.setText(prefs.getString("merchant_cityName", null));
		}
		if (locationPicked || StringUtil.isEmpty(prefs.getString("merchant_address", null))) {
		} else {
			addressInput.setText(prefs
					.getString("merchant_address", null));
		}
		if (StringUtil.isEmpty(prefs.getString("merchant_introduction", null))) {
		} else {
			introInput.setText(prefs.getString("merchant_introduction",
					null));
		}

		// Runs last, so a non-empty WkApplication.cityName replaces whatever city text was set
		// above or by a map result, and also switches the text to the black style.
		if (StringUtil.isEmpty(WkApplication.cityName)) {} 
		else {
			cityText.setTextAppearance(this, R.style.black_14);
			cityText.setText(WkApplication.cityName);
		}
	}
	
	/**
	 * Created during construction on the main thread, so messages from the worker threads are
	 * delivered on the UI thread.
	 */
	private Handler handler = new MessageHandler(this);

    /**
     * merchantInfo is assigned before the empty success message is sent, so the handler can read
     * it. Failures send what=28 with the error code as a string, or with "" when the response is
     * null.
     */
    void handleMerchantInfo(WkReturnMerchantInfoData info) {
        if (info != null) {
            if (WkApi.getStatusCode(info.getStatusInfo()) == 1) {
                merchantInfo = info.getMerchantInfoData();
                handler.sendEmptyMessage(25);
            } else {
                Message msg = new Message();
                msg.obj = info.getStatusInfo().getErrorCode() + "";
                msg.what = 28;
                handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.obj = "";
            msg.what = 28;
            handler.sendMessage(msg);
        }
    }

    private void initViews() {
        rowName = (RelativeLayout) findViewById(R.id.rowName);
        rowLicense = (RelativeLayout) findViewById(R.id.rowNumb);
        rowAddress = (RelativeLayout) findViewById(R.id.rowAddress);
        rowLegal = (RelativeLayout) findViewById(R.id.rowIdNumb);
        rowIntro = (RelativeLayout) findViewById(R.id.rowIntro);
        titleBar = (TitleBarView) findViewById(R.id.titlebar);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        nameInput = (EditText) findViewById(R.id.et_name);
        industryText = (TextView) findViewById(R.id.tv_industry);
        subIndustryText = (TextView) findViewById(R.id.tv_subIndustry);
        licenseInput = (EditText) findViewById(R.id.et_licenseNum);
        licenseView = (ImageView) findViewById(R.id.iv_license);
        licenseHintLayout = (LinearLayout) findViewById(R.id.layoutHintLicense);
        cityText = (TextView) findViewById(R.id.tv_city);
        addressInput = (EditText) findViewById(R.id.et_address);
        introInput = (MyEditText) findViewById(R.id.et_introduction);
        // Caps the introduction at 400 characters.
        introInput.setMaxLength(400);
        legalIdInput = (EditText) findViewById(R.id.et_legalPersonId);
        legalHintLayout = (LinearLayout) findViewById(R.id.layoutHint);
        legalView = (ImageView) findViewById(R.id.iv_legalPerson);
        submitButton = (Button) findViewById(R.id.btn_save);
        licenseUploadRow = (RelativeLayout) findViewById(R.id.rl_upload_license);

        titleBar.setTitleText("申请认证");
        titleBar.setBtnLeft(R.drawable.navigationbar_back);
        titleBar.setTopRightText("稍后认证");
        titleBar.setBtnLeftOnclickListener(new TitleBarLeftClickListener(this));
        titleBar.setTopRightTextOnclickListener(new TitleBarRightClickListener(this));
        // Field initializers run before onCreate, so loadTask, declared below, is already set when
        // this thread starts.
        new Thread(loadTask).start();
    }
	
	/**
	 * Each task receives this activity so it can call back into its methods.
	 */
	Runnable refreshTask = new RefreshTask(this);
	Runnable loadTask = new LoadTask(this);
	Runnable submitTask = new SubmitTask(this);

	/**
	 * Unlike handleMerchantInfo, the success message carries the product type list in msg.obj
	 * instead of storing it in a field.
	 */
	void handleProductTypes(WkReturnProductTypeData data) {
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				Message msg = new Message();
				msg.obj = data.getList();
				msg.what = 25;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = data.getStatusInfo().getErrorCode() + "";
				msg.what = 28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = "";
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			resetRowBackgrounds();
			// Moving focus to the button first ends editing in whichever field was active. Only
			// when every check passes is the progress dialog shown and the submit task started.
			submitButton.requestFocus();
			if (validateInput()) {
				progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
				new Thread(submitTask).start();
			}
			break;

		case R.id.iv_logo:
			findViewById(R.id.iv_logo).requestFocus();
			resetRowBackgrounds();
			// 上传商户头像
			Intent intent = new Intent(context, LocalAvatarActivity.class);
			intent.putExtra(
					"type",
                    "merchant_logo");
			startActivity(intent);
			break;

		case R.id.tv_industry:
			industryText.requestFocus();
			resetRowBackgrounds();
			// Does nothing until productTypes holds at least one entry; the sub-industry case
			// below depends on productChildTypes in the same way.
			if (productTypes != null && productTypes.size() > 0) {
				showProductTypeDialog();
			}
			break;

		case R.id.tv_subIndustry:
			subIndustryText.requestFocus();
			resetRowBackgrounds();
			if (productChildTypes != null && productChildTypes.size() > 0) {
				showProductChildDialog();
			}
			break;

		case R.id.rl_city:
			findViewById(R.id.rl_city).requestFocus();
			resetRowBackgrounds();
			intent = new Intent(context, ProvinceListActivity.class);
			intent.putExtra("type", "merchant_province");
			startActivity(intent);
			break;
		case R.id.rl_upload_license:
			findViewById(R.id.rl_upload_license).requestFocus();
			resetRowBackgrounds();
			intent = new Intent(context, LocalAvatarActivity.class);
			intent.putExtra("type", "merchant_license");
			startActivity(intent);
			break;

		case R.id.rl_upload_legalPerson:
			submitButton.requestFocus();
			resetRowBackgrounds();
			intent = new Intent(context, LocalAvatarActivity.class);
			intent.putExtra("type", "merchant_legalPersonImg");
			startActivity(intent);
			break;
		// Request code 1 must match the check in onActivityResult, which also requires result code
		// 1.
		case R.id.btn_locate:// 计算地址
			intent = new Intent(this, MerchantMapActivity.class);
            startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * The logo is uploaded only when a new local path exists; otherwise the stored preference name
	 * is reused. The license and legal-person names come from WkApi.getImageFileName. Any empty
	 * result or "ERRORCODE" marker sends what=28, and submission continues only when all three
	 * names are valid.
	 */
	final void uploadImages() {
		// 商户头像
		if (StringUtil.isEmpty(WkApplication.up_Logo_imagePath)) {
			logoName = prefs.getString("merchant_logo", null);
		} else {
			WkReturnUploadInfo response = WkApi
					.uploadImage(
							this,
                            7,
                            LoginSuccessInfo.getInstance(context)
									.getUserInfoId(),
							WkApplication.up_Logo_imagePath);
			if (response != null) {
				// Only the first upload entry is read, for both its file name and its URL.
				if (response.getStatusInfo().getStatus() == 1) {// 上传成功
					logoName = response.getUploadDatas().get(0).getFileName();
					logoUrl = response.getUploadDatas().get(0).getImageUrl();// 上传成功后获取的URL
				} else {
					logoName = "ERRORCODE"
							+ response.getStatusInfo().getErrorCode();
				}
			}
		}
		// 营业执照
		licenseUrl = WkApi.getImageFileName(
				this,
                8,
                LoginSuccessInfo.getInstance(context).getUserInfoId(),
				WkApplication.up_license_imagePath);
		// 法人身份证
		legalPersonUrl = WkApi.getImageFileName(
				this,
                16,
                LoginSuccessInfo.getInstance(context).getUserInfoId(),
				WkApplication.up_legalPersonImg);
		// The message reports only the logo's code with its prefix removed; for example
		// "ERRORCODE105" is sent as "105", or "" when logoName is null.
		if (StringUtil.isEmpty(logoName) || StringUtil.isEmpty(licenseUrl)
				|| StringUtil.isEmpty(legalPersonUrl)) {
			Message msg = new Message();
			msg.obj = logoName == null ? "" : logoName.replace("ERRORCODE", "");
			msg.what = 28;
			handler.sendMessage(msg);
			return;
		}
		// Even if only the license or legal-person name holds the marker, the code reported is the
		// one taken from logoName.
		if (logoName.contains("ERRORCODE")
				|| licenseUrl.contains("ERRORCODE")
				|| legalPersonUrl.contains("ERRORCODE")) {
			Message msg = new Message();
			msg.obj = logoName.replace("ERRORCODE", "");
			msg.what = 28;
			handler.sendMessage(msg);
			return;
		} else {
			// Blanks logoName when it equals the stored logo, so an unchanged logo is submitted as
			// "".
			clearUnchangedLogo();
			submitAuth();
		}
		return;
	}

	private void clearUnchangedLogo() {
        // Compares against the preference value, which is the value uploadImages copied when no
        // new logo was picked.
        if (logoName.equals(prefs.getString("merchant_logo", null))) {
            logoName = "";
        }
    }

	/**
	 * Makes a blocking network call, so it must run off the main thread. Name and address go
	 * through StringUtil's normalizers; the other text fields are sent as typed. City id comes
	 * from WkApplication.cityId and coordinates are 0 unless a map location was picked.
	 */
	public void submitAuth() {
        WkReturnUpdateMerchantAuthData response = RequestApi
                .updateMerchantAuth(context,
                        LoginSuccessInfo.getInstance(context).getUserInfoId(),
                        logoName,
                        StringUtil.normalizeName(nameInput.getText().toString()),
                        productTypeId,
                        licenseInput.getText().toString(),
                        licenseUrl,
                        WkApplication.cityId,
                        StringUtil.normalizeAddress(addressInput.getText().toString()),
                        null,
                        null,
                        null,
                        "",
                        longitude,
                        latitude,
                        legalIdInput.getText().toString(),
                        legalPersonUrl,
                        introInput.getText().toString(), null, null);
        submitStep = 1;// 更新商户信息
        handleSubmitResult(response);
    }

    /**
     * Failures here send what=28 with no obj, unlike the other handlers, which attach an error
     * code string.
     */
    private void handleSubmitResult(WkReturnUpdateMerchantAuthData data) {
        if (data != null) {
            if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
                merchantId = data.getMerchantAuth().getMerchantId();
                handler.sendEmptyMessage(25);
            } else {
                handler.sendEmptyMessage(28);
            }
        } else {
            handler.sendEmptyMessage(28);
        }
    }

	/**
	 * Checks run in a fixed order and stop at the first failure, which gets its own toast; true is
	 * returned only when every check passes. The ID-number branch shows no toast here and passes
	 * the EditText itself to IdCardValidator.
	 */
	private boolean validateInput() {
		if (StringUtil.isEmpty(WkApplication.up_Logo_imagePath) && StringUtil.isEmpty(prefs.getString("merchant_logo", null))) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请添加商户logo");
		} else if (StringUtil.isEmpty(nameInput.getText().toString())) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请输入商户名称");
		} else if (productTypeId < 1) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请选择所属行业");
		} else if (StringUtil.isEmpty(cityText.getText().toString())) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请选择地区信息");
		} else if (StringUtil.isEmpty(addressInput.getText().toString())) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请选择详细地址");
		} else if (StringUtil.isEmpty(introInput.getText().toString())) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请输入商户简介");
		} else if (!PasswordValidator.isValidLicenseId(licenseInput.getText().toString())) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this,
					"请输入15位数字营业执照号");
		} else if (StringUtil.isEmpty(WkApplication.up_license_imagePath)) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请上传营业执照");
		} else if (!IdCardValidator.validateId(MerchantNewCertificationActivity.this,
				legalIdInput)) {

		} else if (StringUtil.isEmpty(WkApplication.up_legalPersonImg)) {
			DialogUtil.showToast(MerchantNewCertificationActivity.this, "请上传身份证复印件");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is read only for request code 1 with result code 1, which is the map screen
		// launched from btn_locate.
		if (requestCode == 1 && resultCode == 1) {
			LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("data");
			if (locationInfo.getAddress().contains("香港特别行政区")) {
				cityText.setText("香港特别行政区");
				// Keeps everything after the first "区" in the address, for example "香港特别行政区Rest"
				// becomes "Rest".
				addressInput.setText(locationInfo.getAddress().substring(locationInfo.getAddress().indexOf("区") + 1) + "");
			} 
			else if (locationInfo.getAddress().contains("澳门特别行政区")) {
				cityText.setText("澳门特别行政区");
				addressInput.setText(locationInfo.getAddress().substring(locationInfo.getAddress().indexOf("区") + 1) + "");
			} else {
				// City text runs from after "省" to just past "市". With no "省", indexOf gives -1,
				// so "X市Rest" yields "X市". With no "市", the end equals the start, so the city is
				// empty and the address below becomes the whole string.
				cityText.setText(locationInfo.getAddress().substring(
						locationInfo.getAddress().indexOf("省") + 1,
						Math.max(locationInfo.getAddress().indexOf("省") + 1,
								locationInfo.getAddress().indexOf("市") + 1))
						+ "");
				addressInput.setText(locationInfo.getAddress().substring(
						locationInfo.getAddress().indexOf("市") + 1)
						+ "");
			}
			// Maps the parsed city text to an id before the coordinates are stored, so the submit
			// uses matching city and location.
			setCityIdByName(cityText.getText().toString());
			longitude = locationInfo.getLongitude();
			latitude = locationInfo.getLatitude();
			locationPicked = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 设置市id */
	private void setCityIdByName(String name) {
		if (StringUtil.isEmpty(name)) {
			return;
		}
		// Linear scan for an exact name match; when no city matches, WkApplication.cityId keeps
		// its previous value.
		List<WkCitys> citys = CityRepository.getCitys(context);
		int i = 0, size = citys.size();
		while (i < size) {
			if (name.equals(citys.get(i).getCityName())) {
				WkApplication.cityId = citys.get(i).getCityId();
				break;
			}
			i++;
		}
	} 
	
	private Dialog showProductTypeDialog() {
		// The new dialog replaces any earlier reference in the dialog field; the item listener
		// receives this activity.
		dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_list, null);
		ListView productTypeSpinner = (ListView) layout
				.findViewById(R.id.product_spinner);
		productTypeSpinner.setAdapter(new SpinnerProductAdapter(context,
				productTypes));
		productTypeSpinner.setOnItemClickListener(new MerchantNewCertTypeListener(this));
		dialog.setContentView(layout);
		dialog.show();
		return null;
	}

	private Dialog showProductChildDialog() {
		dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_list, null);
		ListView productTypeSpinner = (ListView) layout
				.findViewById(R.id.product_spinner);
		productTypeSpinner.setAdapter(new SpinnerProductChildAdapter(context,
				productChildTypes));
		productTypeSpinner.setOnItemClickListener(new MerchantNewCertChildListener(this));
		dialog.setContentView(layout);
		dialog.show();
		return null;
	}

	//百度地图
	private void initMap() {
		// The BMapManager is shared through the application: it is created and initialized only on
		// first use and restarted on every entry.
		searcher = new MKSearch();
		app = (WkApplication) getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(context);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		app.mBMapManager.start();
		// Search results are delivered to MerchantNewCertSearchListener, which holds this
		// activity.
		searcher.init(app.mBMapManager, new MerchantNewCertSearchListener(this));
	}

	
	private void bindListeners() {
		industryText.setOnClickListener(this);
		subIndustryText.setOnClickListener(this);
		logoView.setOnClickListener(this);
		licenseUploadRow.setOnClickListener(this);
		findViewById(R.id.rl_upload_legalPerson).setOnClickListener(this);
		findViewById(R.id.rl_city).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_locate).setOnClickListener(this);
		// Touch listeners on the five text fields drive the row highlighting in onTouch.
		nameInput.setOnTouchListener(this);
		licenseInput.setOnTouchListener(this);
		addressInput.setOnTouchListener(this);
		introInput.setOnTouchListener(this);
		legalIdInput.setOnTouchListener(this);
		addressInput.setOnFocusChangeListener(new AddressFocusChangeListener(
				this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN: the touched field gets focus and its row gets the selected
		// background while the other four are reset. Returning false lets the EditText go on
		// handling the touch, for example placing the cursor.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.et_address:
				addressInput.requestFocus();
				rowName.setBackgroundResource(R.drawable.enterbox_normal);
				rowLicense.setBackgroundResource(R.drawable.enterbox_normal);
				rowAddress.setBackgroundResource(R.drawable.enterbox_selected);
				rowIntro.setBackgroundResource(R.drawable.enterbox_normal);
				rowLegal.setBackgroundResource(R.drawable.enterbox_normal);
				break;
				
			case R.id.et_legalPersonId:
				legalIdInput.requestFocus();
				rowName.setBackgroundResource(R.drawable.enterbox_normal);
				rowLicense.setBackgroundResource(R.drawable.enterbox_normal);
				rowAddress.setBackgroundResource(R.drawable.enterbox_normal);
				rowIntro.setBackgroundResource(R.drawable.enterbox_normal);
				rowLegal.setBackgroundResource(R.drawable.enterbox_selected);
				break;
				
			case R.id.et_licenseNum:
				licenseInput.requestFocus();
				rowName.setBackgroundResource(R.drawable.enterbox_normal);
				rowLicense.setBackgroundResource(R.drawable.enterbox_selected);
				rowAddress.setBackgroundResource(R.drawable.enterbox_normal);
				rowIntro.setBackgroundResource(R.drawable.enterbox_normal);
				rowLegal.setBackgroundResource(R.drawable.enterbox_normal);
				break;
				
			case R.id.et_introduction:
				introInput.requestFocus();
				rowName.setBackgroundResource(R.drawable.enterbox_normal);
				rowLicense.setBackgroundResource(R.drawable.enterbox_normal);
				rowAddress.setBackgroundResource(R.drawable.enterbox_normal);
				rowIntro.setBackgroundResource(R.drawable.enterbox_selected);
				rowLegal.setBackgroundResource(R.drawable.enterbox_normal);
				break;
				
			case R.id.et_name:
				nameInput.requestFocus();
				rowName.setBackgroundResource(R.drawable.enterbox_selected);
				rowLicense.setBackgroundResource(R.drawable.enterbox_normal);
				rowAddress.setBackgroundResource(R.drawable.enterbox_normal);
				rowIntro.setBackgroundResource(R.drawable.enterbox_normal);
				rowLegal.setBackgroundResource(R.drawable.enterbox_normal);
				break;
			}
			break;
		}
		return false;
	}
	
	/**
	 * Resets all five input rows to the normal background; called before each click action in
	 * onClick.
	 */
	private void resetRowBackgrounds() {
		rowName.setBackgroundResource(R.drawable.enterbox_normal);
		rowLicense.setBackgroundResource(R.drawable.enterbox_normal);
		rowAddress.setBackgroundResource(R.drawable.enterbox_normal);
		rowLegal.setBackgroundResource(R.drawable.enterbox_normal);
		rowIntro.setBackgroundResource(R.drawable.enterbox_normal);
	}
}
