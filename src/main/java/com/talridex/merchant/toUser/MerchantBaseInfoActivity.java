/*
 * Shows a merchant's basic profile, taken from the "data" intent extra, and opens a map screen
 * when the location row is tapped. onCreate sets the layout first. initViews then reads the extra,
 * finds the views and sets up the title bar. bindData then fills the views, so it depends on both
 * earlier steps. Empty open hours, phone and introduction are replaced by fixed text, while name,
 * industry, address and city are shown as given. Analytics page start and end are reported on
 * resume and pause.
 */
package com.talridex.merchant.toUser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.ui.nearby.LocalBmapActivity;
import com.talridex.util.StringUtil;
import com.talridex.widget.TitleBarView;

public class MerchantBaseInfoActivity extends ActivityBackupSupport implements View.OnClickListener{
	/**
	 * Set to this in onCreate; used as the source when building the map intent.
	 */
	private Context context;
	private TitleBarView titleBar;
	/** 所在地 **/
	private RelativeLayout locationLayout;
	
	/** 公司名 **/
	private TextView merchantNameView;
	
	/** 所在地 **/
	private TextView cityView;
	
	/** 行业 **/
	private TextView productTypeView;
	
	/** 营业时间 **/
	private TextView openHoursView;
	
	/** 电话 **/
	private TextView phoneView;
	
	/** 公司简介 **/
	private TextView introductionView;
	
	/** 地址 **/
	private TextView addressView;
	
	/**
	 * Assigned in initViews from the "data" extra. bindData and onClick dereference it without a
	 * check, so a missing extra throws a NullPointerException.
	 */
	private WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// The layout must be set before initViews, because findViewById searches it.
		setContentView(R.layout.activity_merchant_baseinfo);
		initViews();
		// Runs after initViews, which fills merchantInfo and every view field it writes to.
		bindData();
		initExtras();
		this.setIsCloseView(true);
	}
	
	private void initViews() {
		merchantInfo=(WkReturnMerchantBasicInfoData.MerchantBasicInfo)getIntent().getSerializableExtra("data");
		
		locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
		locationLayout.setOnClickListener(this);
		merchantNameView = (TextView) findViewById(R.id.merchant_name);
		cityView = (TextView) findViewById(R.id.city);
		productTypeView = (TextView) findViewById(R.id.product_type);
		openHoursView = (TextView) findViewById(R.id.open_hours);
		phoneView = (TextView) findViewById(R.id.phone);
		introductionView = (TextView) findViewById(R.id.introduction);
		addressView = (TextView) findViewById(R.id.address);
		
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitleText("基本信息");
		titleBar.setBtnLeft(R.drawable.selector_btn_title_back);
		// The title bar's left button gets MerchantBaseInfoBackListener, which is built with this
		// activity.
		titleBar.setBtnLeftOnclickListener(new MerchantBaseInfoBackListener(this));
	}
	private void initExtras() {

	}
	/**
	 * 商家基本数据绑定
	 */
	private void bindData() {
		merchantNameView.setText(merchantInfo.getMerchantName());
		// The certification badge shows only when getIsOAuth returns exactly 1; any other value
		// hides it.
		if (merchantInfo.getIsOAuth() == 1) {
			findViewById(R.id.icon_certification).setVisibility(View.VISIBLE); // 认证
		} else {
			findViewById(R.id.icon_certification).setVisibility(View.GONE); // 隐藏认证
		}

		// When StringUtil.isEmpty reports a value as empty, a fixed default is shown: open hours
		// become 9:00-21:00, and phone and introduction get placeholder text.
		openHoursView.setText(StringUtil.isEmpty(merchantInfo.getOpenHours()) ? "9:00-21:00" : merchantInfo.getOpenHours());
		phoneView.setText(StringUtil.isEmpty(merchantInfo.getMerchantPhone())?"暂无联系方式":merchantInfo.getMerchantPhone());
		// Industry, address and city have no fallback and are set as returned.
		productTypeView.setText(merchantInfo.getProductTypeName());// 行业
		introductionView.setText(StringUtil.isEmpty(merchantInfo.getIntroduction())?"暂无简介":merchantInfo.getIntroduction());
		addressView.setText(merchantInfo.getAddress());
		cityView.setText(merchantInfo.getCityName());

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// These are the same analytics calls as in onPause of the announcement screen; they pair
		// with onResume below.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		// The intent stays null for any other view id; only the location row starts a screen.
		Intent intent=null;
		switch (view.getId()) {
		case R.id.location_layout:
			intent=new Intent(context,LocalBmapActivity.class);
			// The map screen receives longitude, latitude, imgUrl, name and address under these
			// five keys.
			intent.putExtra("longitude", merchantInfo.getLongitude());
			intent.putExtra("latitude", merchantInfo.getLatitude());
			intent.putExtra("imgUrl", merchantInfo.getLogo());
			intent.putExtra("name", merchantInfo.getMerchantName());
			intent.putExtra("address", merchantInfo.getAddress());
			startActivity(intent);			
			break;

		default:
			break;
		}
	}
}
