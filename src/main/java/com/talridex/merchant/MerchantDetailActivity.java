/*
 * Shows one merchant's profile to non-merchant users: a header with logo, verified badge, name,
 * fan count and address, a two-tab pager of activities and topics, and chat and follow buttons.
 * onCreate turns away merchant users; otherwise it reads ids from the intent and calls initViews,
 * which wires up the views and ends by starting MerchantInfoRunnable on a new thread. Its results
 * come back through the handler field. bindMerchantInfo and updateFollowButtons read merchantInfo,
 * so they need it to be set and must run on the UI thread. onStart sends the user to
 * MerchantActivity when the page belongs to the logged-in merchant.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.service.ReConnectService;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ScrollWithListView;
import com.talridex.widget.TabPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

import java.util.HashMap;
import java.util.Map;

public class MerchantDetailActivity extends FragmentActivity implements
		OnClickListener {

	private ImageView logoImage, verifiedImage, backButton, actionButton;
	private TextView nameText, addressText, fansCountText;
	private RelativeLayout focusLayout, addressLayout, headerLayout;
	private LinearLayout contentLayout, chatLayout, followLayout;
	private ViewPager viewPager;
	private ScrollWithListView scrollView;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	private TitleBarView titleBar;

	/**
	 * Two tab titles; refreshFragment's positions 0 and 1 correspond to the activity and topic
	 * fragments.
	 */
	static final String[] tabNames = { "活动", "话题" };
	/**
	 * refreshFragment calls these by tab position once merchantInfo holds non-zero ids.
	 */
	MerchantDetailActivityFragment activityFragment;
	MerchantDetailTopicFragment topicFragment;
	/**
	 * 0 means not measured yet; setupViewPager measures and pads only while it is 0.
	 */
	private int screenWidth = 0;

	private ImageView chatIcon, followIcon;
	private TextView chatLabel, followLabel;

	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	/**
	 * Maps a view id to an in-flight flag: true blocks further clicks on that view, while a
	 * missing entry or false allows them.
	 */
	Map<Integer, Boolean> pendingClicks = new HashMap<Integer, Boolean>();

	/**
	 * Each of these three extras defaults to 0 when absent; the ownership test in onStart needs a
	 * value above 0 to match.
	 */
	int userInfoIdExtra;
	int merchantIdExtra;
	int userIdExtra;
	/**
	 * updateFollowButtons sets this to 1 when getIsFollow() is 0, and to 0 otherwise.
	 */
	int followState;
	/**
	 * Stays null until the loader delivers data; the click handlers check it before using it.
	 */
	WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;
	/**
	 * Kept up to date by the underline indicator's page listener and read by the action button to
	 * refresh the visible tab.
	 */
	int currentTab = 0;

	Context context;
	protected ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail);

		// Merchant users (type 1) are not allowed here. context is still null at this point, so the
		// toast uses the activity itself, and the fields set up in the else branch stay unset.
		if (WkApplication.USER_TYPE == 1) {
			DialogUtil.showToast(this, "很抱歉，商户暂不支持此功能");
			this.onBackPressed();
		} else {
			// Registered under the class simple name; onDestroy removes it with the same key.
			ScreenManager.getInstance().putActivity(MerchantDetailActivity.class.getSimpleName(),
					this);

			context = this;
			userInfoIdExtra = this.getIntent().getIntExtra("userInfoIdOfMerchant", 0);
			merchantIdExtra = this.getIntent().getIntExtra("merchantId", 0);
			userIdExtra = this.getIntent().getIntExtra("userId", 0);
			prefsEditor = PreferenceHelper.getEditor(context);
			prefs = PreferenceHelper.getPreferences(context);
			initViews();
		}

	}

	@Override
	public void onStart() {
		// For example, merchantIdExtra 5 with a logged-in merchant id of 5 redirects; two zeros
		// never match because of the > 0 checks.
		if ((merchantIdExtra == LoginSuccessInfo.getInstance(context)
				.getMerchantId() && merchantIdExtra > 0)
				|| (userInfoIdExtra == LoginSuccessInfo.getInstance(context)
						.getUserInfoId() && userInfoIdExtra > 0)) {
			DialogUtil.showToast(context, "亲，这是您的商户，正在跳转商户中心...");
			Intent intent = new Intent(context, MerchantActivity.class);
			context.startActivity(intent);
			this.finish();
		}
		// super.onStart must still run after finish(), or Android throws SuperNotCalledException;
		// re-selecting the current page keeps the tab highlight in sync.
		tabIndicator.onPageSelected(viewPager.getCurrentItem());
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so that each visible period is recorded as one page
		// view.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());

	}

	@Override
	protected void onDestroy() {
		ScreenManager.getInstance().removeActivity(MerchantDetailActivity.class.getSimpleName());
		super.onDestroy();
	}

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titlebar_layout);
		titleBar.setBtnLeft(R.drawable.org_back_button_selector);
		titleBar.setTitleText("商户详情");
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MerchantDetailActivity.this.onBackPressed();
			}
		});

		scrollView = (ScrollWithListView) findViewById(R.id.scroll_view);
		backButton = (ImageView) findViewById(R.id.back_button);
		actionButton = (ImageView) findViewById(R.id.action_button);

		headerLayout = (RelativeLayout) findViewById(R.id.merchant_header_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
		// tabIndicator forwards page changes to underlineIndicator (see setupViewPager), so this
		// listener hears every page change.
		underlineIndicator
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						currentTab = position;
					}
				});

		focusLayout = (RelativeLayout) findViewById(R.id.focus_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		logoImage = (ImageView) findViewById(R.id.logo_image);
		verifiedImage = (ImageView) findViewById(R.id.verified_image);
		nameText = (TextView) findViewById(R.id.name_text);
		fansCountText = (TextView) findViewById(R.id.fans_count_text);
		addressText = (TextView) findViewById(R.id.address_text);

		addressLayout.setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
		// Screen height plus 1 minus the status bar, e.g. 1920 + 1 - 75 = 1846 px, so the content
		// can fill the screen under the header.
		layoutParams.height = CommonUtils.getScreenSize(context)[1] + 1;

		if (layoutParams.height > 0) {
			layoutParams.height -= CommonUtils.getStatusBarHeight();
			contentLayout.setLayoutParams(layoutParams);
		}

		scrollView.setViews(headerLayout, focusLayout, contentLayout, titleBar);
		setupViewPager();

		// 将焦点移到自定义Layout去
		focusLayout.setFocusable(true);
		focusLayout.setFocusableInTouchMode(true);
		focusLayout.requestFocus();

		chatLayout = (LinearLayout) findViewById(R.id.btn_chat_layout);
		followLayout = (LinearLayout) findViewById(R.id.btn_follow_layout);
		chatIcon = (ImageView) findViewById(R.id.btn_chat_icon);
		chatLabel = (TextView) findViewById(R.id.btn_chat_label);
		followLabel = (TextView) findViewById(R.id.btn_follow_label);
		followIcon = (ImageView) findViewById(R.id.btn_follow_icon);

		chatLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);

		// Loading starts only after every view that the result writes to has been looked up.
		loadMerchantInfo();
	}

	private void setupViewPager() {
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);

		TabPageAdapter tabAdapter = new TabPageAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(tabAdapter);
		tabIndicator.setViewPager(context, viewPager);
		// Each side is padded by a sixth of the width, e.g. 1080 gives 180 px per side, which
		// leaves 720 px for the two tabs.
		if (this.screenWidth == 0) {
			screenWidth = CommonUtils.getScreenSize(context)[0];
			if (screenWidth > 0) {
				tabIndicator
						.setPadding(screenWidth / 6, 0, screenWidth / 6, 0);
				underlineIndicator.setPadding(screenWidth / 6, 0,
						screenWidth / 6, 0);
			}
		}
		underlineIndicator.setViewPager(context, viewPager);
		underlineIndicator.setFades(false);
		// Chaining the listeners lets the underline follow the pager and keeps currentTab updated
		// through the listener set in initViews.
		tabIndicator.setOnPageChangeListener(underlineIndicator);
	}

	private void loadMerchantInfo() {
		loadingDialog = DialogUtil.showLoading(context, loadingDialog);
		// The merchant request runs off the UI thread, and the runnable keeps a reference to this
		// activity.
		Thread loadThread = new Thread(new MerchantInfoRunnable(this));
		loadThread.start();

	}

	Handler handler = new MerchantDetailHandler(this);

	/**
	 * One runnable instance is shared; each follow click runs it on a new Thread.
	 */
	Runnable followTask = new FollowRunnable(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.onBackPressed();
			break;

		case R.id.address_layout:
			// The map screen needs a loaded merchant id; until then a toast asks the user to
			// refresh.
			if (merchantInfo != null) {
				Intent intent = new Intent(context,
						MerchantDetailBmapActivity.class);
				intent.putExtra("merchantId", merchantInfo.getMerchantId());
				this.startActivity(intent);
			} else {
				DialogUtil.showToast(this, "信息不全，请刷新后重试");
			}
			break;
		case R.id.action_button:

			refreshFragment(currentTab);
			break;
		case R.id.btn_chat_layout:
			// Chat needs a user id above 0, and opens only when the login type is 3; other types
			// do nothing, with no message.
			if (merchantInfo != null && merchantInfo.getUserId() > 0) {
				int loginType = ReConnectService
						.checkConnection(MerchantDetailActivity.this)
						.getType();
				if (loginType == 3) {
					Integer integer = merchantInfo.getUserId();
					// The chat user name is built from the numeric user id as a string, e.g. 42
					// becomes toChatUserName(this, "42").
					String uid = StringUtil.toChatUserName(this, ""
							+ integer);
					ScreenManager.getInstance().startChatActivity(this, merchantInfo.getUserId(),
							uid, merchantInfo.getMerchantName(), 3, 1);
				}
			} else {
				DialogUtil.showToast(this, "信息不全，请刷新后重试");
			}
			break;
		case R.id.btn_follow_layout:
			// A missing entry counts as not pending, so the first click goes through.
			if (!(pendingClicks.get(R.id.btn_follow_layout) != null && pendingClicks
					.get(R.id.btn_follow_layout))) {
				int loginType = ReConnectService
						.checkConnection(MerchantDetailActivity.this)
						.getType();
				// Following is skipped for one's own merchant id; the flag is set before the
				// thread starts, so a fast second tap is blocked.
				if (loginType == 3
						&& merchantIdExtra != LoginSuccessInfo
								.getInstance(context).getMerchantId()) {
					pendingClicks.put(R.id.btn_follow_layout, true);
					Thread requestThread = new Thread(followTask);
					requestThread.start();
				}
			}
			break;

		default:
			break;
		}
	}

	private void refreshFragment(int position) {
		// Any missing id reloads the whole profile instead of one tab, e.g. merchantId 7 with
		// userId 0 calls loadMerchantInfo.
		if (merchantInfo == null || merchantInfo.getMerchantId() == 0
				|| merchantInfo.getUserInfoId() == 0
				|| merchantInfo.getUserId() == 0) {
			loadMerchantInfo();
			return;
		}
		switch (position) {
		case 0:
			activityFragment.refreshData(true);
			break;
		case 1:
			topicFragment.refreshTopics(true);
			break;
		default:
			break;
		}
	}

	final void bindMerchantInfo() {
		DisplayImageOptions options = ImageOptionsUtil.buildOptions(100, R.drawable.image_border_default_big,
				ImageScaleType.EXACTLY_STRETCHED, true, false);
		ImageLoader.getInstance().displayImage(merchantInfo.getLogo(), logoImage, options);
		// Only the value 1 shows the verified badge; any other value hides it.
		if (merchantInfo.getIsOAuth() == 1)
			verifiedImage.setVisibility(View.VISIBLE);
		else
			verifiedImage.setVisibility(View.GONE);
		nameText.setText(merchantInfo.getMerchantName());
		// Concatenating with "" makes a String; passing the int directly would call setText(int)
		// and treat it as a resource id.
		fansCountText.setText(merchantInfo.getFansCount() + "");

		// A blank address hides the row, which also removes the tap that opens the map.
		if (StringUtil.isBlank(merchantInfo.getAddress())) {
			addressLayout.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			addressText.setText(merchantInfo.getAddress());
		}
	}

	final void updateFollowButtons() {
		// When not followed, follow is the orange button and chat the white one; when followed,
		// the two styles swap and the follow label changes.
		if (merchantInfo.getIsFollow() == 0) {
			followState = 1;
			followLayout
					.setBackgroundResource(R.drawable.org_orange_button_selector);
			followIcon.setImageResource(R.drawable.follow_white_icon);
			followLabel.setText("关注");
			followLabel.setTextAppearance(this, R.style.button_text_white);

			chatLayout
					.setBackgroundResource(R.drawable.org_white_button_selector);
			chatIcon.setImageResource(R.drawable.chat_blue_icon);
			chatLabel.setText("对话");
			chatLabel.setTextAppearance(this, R.style.button_text_blue);
		} else {
			followState = 0;
			followLayout
					.setBackgroundResource(R.drawable.org_white_button_selector);
			followIcon.setImageResource(R.drawable.follow_blue_icon);
			followLabel.setText("已关注");
			followLabel.setTextAppearance(this, R.style.button_text_blue);

			chatLayout
					.setBackgroundResource(R.drawable.org_orange_button_selector);
			chatIcon.setImageResource(R.drawable.chat_white_icon);
			chatLabel.setText("对话");
			chatLabel.setTextAppearance(this, R.style.button_text_white);
		}
	}

}
