/*
 * Shows the merchant home screen: a header with logo, background, name and counters, a grid of
 * tiles, and an empty layout for users who are not merchants. One instance is kept in a static
 * field. Its view is inflated once and then reused. Header values come from SharedPreferences keys
 * written elsewhere. onResume checks whether the user is a merchant, switches between the content
 * and empty layouts, and starts background loads through the shared Runnables and handler. Each
 * tile checks a permission code and either swaps a singleton sub-fragment into
 * merchant_fragment_container or shows a no-permission toast.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ErcodeScanActivity;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.data.NoticeManager;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.service.ReConnectService;
import com.talridex.ui.personal.PersonalInfoBgActivity;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

public class MerchantMainFragment extends FragmentBackupSupport implements
		View.OnClickListener {
	/**
	 * The handler and both tasks are built with this fragment, so background results are delivered
	 * back to this instance and its views.
	 */
	Handler handler = new MerchantMainHandler(this);
	Runnable suggestCountTask = new SuggestListLoader(this);
	Runnable deptLoadTask = new DeptListLoader(this);
	private View rootView = null;
	private ImageView merchantLogo, authIcon;
	protected RelativeLayout headerLayout;
	private TextView unreadBadge, merchantName, fansCountText, topicCountText,
			partyCountText;
	RelativeLayout backgroundLayout;
	private MerchantMainReceiver receiver;
	private SharedPreferences prefs;
	private int userRole;
	protected LinearLayout contentLayout;
	TextView noticeText;
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	protected Button actionButton;
	private DisplayImageOptions backgroundOptions;
	private ImageView redDot;
	private final int defaultType = 1;
	int state;
	ProgressDialog progressDialog;
	/**
	 * Stays null until a department list is loaded. While it is null, tapping the organization
	 * tile submits deptLoadTask behind a progress dialog instead of opening the organization
	 * screen.
	 */
	WkReturnDeptListData.Dept deptInfo = null;
	Context context;
	private static MerchantMainFragment instance;

	public MerchantMainFragment() {
	}

	/**
	 * Returns the same fragment until release clears the static field. After that, the next call
	 * builds a new one with no cached view.
	 */
	public static MerchantMainFragment getInstance() {
		if (instance == null) {
			instance = new MerchantMainFragment();
		}
		return instance;
	}

	private int selectedTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		prefs = PreferenceUtil.getPreferences(context);
		// The role is read once, at creation. The background tap compares against it, so later
		// changes to the stored role are not seen by this instance.
		userRole = prefs.getInt("user_role", 0);
	}

	/**
	 * Does nothing for a null activity. Otherwise it clears the singleton and the cached view, so
	 * the next getInstance inflates fresh. It then tears down each sibling merchant fragment
	 * singleton through that class's own method.
	 */
	public void release(FragmentActivity activity) {
		if (activity != null) {
			activity.getSupportFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.remove(instance);
			instance = null;
			rootView = null;
			MerchantActivityFragment.getInstance().release(activity);
			MerchantTopicFragment.getInstance().removeFragment(activity);
			MerchantFansFragment.getInstance().release(activity);
			MerchantIMFragment.getInstance().release(activity);
			MerchantAnnounceFragment.getInstance().removeFragment(activity);
			MerchantPhotosFragment.getInstance().dismissFragment(activity);
			MerchantOrganizationFragment.getInstance().removeInstance(activity);
			MerchantTransactionFragment.getInstance().removeFragment(activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks the app as in merchant mode every time the view is requested. onResume may set it
		// back to 0 if the stored user type is not a merchant type.
		WkApplication.USER_TYPE = 1;
		setSelectedTab(0);
		// The bottom bar is the main screen's; MerchantActivity hosts this screen without one.
		if (!(getActivity() instanceof MerchantActivity)) {
			MainTabController.getInstance().updateBottomBarVisibility();
		}
		// A cached view may still be attached to the container it was last shown in. A View can
		// have only one parent, and adding it again without detaching it throws
		// IllegalStateException.
		if (rootView != null) {
			ViewGroup vg = (ViewGroup) rootView.getParent();
			if (vg != null) {
				vg.removeView(rootView);
			}
			return rootView;
		}
		// Runs only on the first inflation. initViews also registers the broadcast receiver, so
		// the receiver is registered once per cached view.
		initViews(inflater);
		updateUnreadBadge();
		return rootView;
	}

	/**
	 * Needs initViews to have run, because it writes to unreadBadge and redDot. Category 1 unread
	 * counts fill the numeric badge, capped in text: 7 shows "7" and 150 shows "99+". Category 0
	 * counts only toggle the red dot.
	 */
	public void updateUnreadBadge() {
		int unreadCount = NoticeManager.countUnreadMessages(context, 1);
		if (unreadCount > 0) {
			unreadBadge
					.setText(unreadCount > 99 ? "99+" : unreadCount + "");
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
		int systemCount = NoticeManager.countUnreadMessages(getActivity(), 0);
		if (systemCount > 0) {
			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.GONE);
		}
	}

	public void refreshHeader() {
		if (rootView != null) {
			ImageView merchantLogo = (ImageView) rootView
					.findViewById(R.id.tw_merchant_logo);
			SharedPreferences sp = PreferenceUtil.getPreferences(context);
			String url = sp.getString("merchant_logo", "");
			if (!StringUtil.isEmpty(url)) {
				DisplayImageOptions options = ImageOptionsUtil
						.getDisplayOptions(true, true,
								R.drawable.tw_icon_default_merchant_logo);
				if (StringUtil.isUrl(url)) {
					ImageLoader.getInstance().displayImage(url, merchantLogo,
							options);
				} else {
					ImageLoader.getInstance().displayImage("file://" + url,
							merchantLogo, options);
				}
			}
			String name = sp.getString("merchant_name", "");
			if (!StringUtil.isEmpty(name)) {
				merchantName.setText(name);
			}
			String merchantName2 = sp.getString("merchant_name", "");
			merchantName.setText(merchantName2);
			int topicCount = sp.getInt("merchant_topiccount", 0);
			topicCountText.setText(topicCount + "");
			int fanscount = sp.getInt("merchant_fanscount", 0);
			fansCountText.setText(fanscount + "");
			int partycount = sp.getInt("merchant_partycount", 0);
			partyCountText.setText(partycount + "");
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
		// isMerchantUser also updates the layout as a side effect, so the layout is rechecked on
		// every resume even when the user is not a merchant.
		if (isMerchantUser()) {
			updateUnreadBadge();
			WkApplication.USER_TYPE = 1;
			boolean haveAuth = LoginSuccessInfo.getInstance(context)
					.isHaveAuth(context, 1201);
			if (haveAuth) {
				// The suggestion count is loaded on a raw thread only when permission 1201 is
				// held. The result is expected back through the handler.
				new Thread(suggestCountTask).start();
			}
			// An empty name is taken to mean the header has not been filled yet, so it is rebuilt
			// from preferences.
			if (StringUtil
					.isEmpty(merchantName.getText().toString())) {
				updateHeader();
			}
		} else {
			WkApplication.USER_TYPE = 0;
		}
	}

	/**
	 * Compares the cached type and status with the in-memory login info. If either differs, the
	 * login config is reloaded and the type from the login info wins. For example, cached type 0
	 * with login type 2 reloads, shows the content layout, and returns true. Only types 1, 2 and 3
	 * count as merchants.
	 */
	final boolean isMerchantUser() {
		SharedPreferences sp = PreferenceUtil.getPreferences(context);
		int type = sp.getInt("user_type", 0);
		int status = sp.getInt("user_status", 0);
		if (LoginSuccessInfo.getInstance(context).getUserType() != type
				|| LoginSuccessInfo.getInstance(context).getStatus() != status) {
			ReConnectService.loadLoginConfig(context);
			type = LoginSuccessInfo.getInstance(getActivity()).getUserType();
		}
		updateLayoutByType(type);
		if (type == 1 || type == 2 || type == 3) {
			return true;
		} else {
			return false;
		}
	}

	private void updateLayoutByType(final int type) {
		// Each branch acts only when the empty layout's visibility shows a layout change is
		// needed, so repeated resumes in the same state do nothing. A type outside 0 to 3 leaves
		// the layout unchanged.
		if (type == 0 && emptyLayout.getVisibility() == View.GONE) {
			headerLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			int userId = LoginSuccessInfo.getInstance(context).getUserId();
			// A user id of 0 gets the login label; a logged-in user gets the apply label.
			if (userId == 0) {
				actionButton.setText("登陆商户");
			} else {
				actionButton.setText("申请商户");
			}
		} else if ((type == 1 || type == 2 || type == 3)
				&& emptyLayout.getVisibility() == View.VISIBLE) {
			headerLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			updateHeader();
		}
	}

	private void initViews(LayoutInflater inflate) {
		// Inflated without a parent. onCreateView returns it and the host attaches it.
		rootView = inflate.inflate(
				R.layout.tw_merchantmain_activity_main_new, null);
		setBackupFragment(rootView, null,
				new com.talridex.merchant.BackGestureCallback(this));
		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.merchant_header_layout);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.merchant_content_group);
		merchantLogo = (ImageView) rootView
				.findViewById(R.id.tw_merchant_logo);
		authIcon = (ImageView) rootView.findViewById(R.id.tw_auth_icon);
		merchantName = (TextView) rootView
				.findViewById(R.id.tw_merchant_name);
		fansCountText = (TextView) rootView
				.findViewById(R.id.tw_fans_count);
		topicCountText = (TextView) rootView
				.findViewById(R.id.tw_topic_count);
		partyCountText = (TextView) rootView
				.findViewById(R.id.tw_party_count);
		backgroundLayout = (RelativeLayout) rootView
				.findViewById(R.id.tw_merchant_background);
		backgroundLayout.setOnClickListener(MerchantMainFragment.this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_online_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_topic_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_fans_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_news_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_info_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_announce_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_org_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_trans_layout))
				.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.merchant_album_layout))
				.setOnClickListener(this);
		((FrameLayout) rootView.findViewById(R.id.merchant_info_layout2))
				.setOnClickListener(this);
		((ImageView) rootView.findViewById(R.id.tw_title_back))
				.setOnClickListener(this);
		unreadBadge = (TextView) rootView.findViewById(R.id.unread_badge);
		noticeText = (TextView) rootView.findViewById(R.id.merchant_notice);
		redDot = (ImageView) rootView.findViewById(R.id.merchant_red_dot);
		emptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
		emptyIcon.setImageResource(R.drawable.tw_icon_merchant_default);
		emptyText = (TextView) rootView.findViewById(R.id.empty_text);
		emptyText.setVisibility(View.GONE);
		actionButton = (Button) rootView.findViewById(R.id.action_button);
		actionButton.setVisibility(View.VISIBLE);
		// The button starts with the login label. updateLayoutByType changes it to the apply label
		// when a user id is present.
		actionButton.setText("登陆商户");
		actionButton.setOnClickListener(new MerchantSubmitClickListener(this));
		// The receiver must exist before registerReceiver runs, because registration passes this
		// field. It is tied to the activity context, not to the fragment view.
		receiver = new MerchantMainReceiver(this);
		registerReceiver();
		updateHeader();
	}

	/**
	 * Reads every value from preferences. updateLayoutByType and onResume can call it again to
	 * repaint the header.
	 */
	private void updateHeader() {
		SharedPreferences prefs = PreferenceUtil.getPreferences(context);
		String backgroundUrl = prefs.getString("merchant_backgroundImage", "");
		// Only a URL starts a background load. The options are built on first use and reused, and
		// the listener receives the loaded 320x320 image.
		if (StringUtil.isUrl(backgroundUrl)) {
			if (backgroundOptions == null) {
				backgroundOptions = ImageOptionsUtil
						.getDisplayOptions(
								0,
								R.drawable.tw_header_logo_loading,
								ImageScaleType.EXACTLY_STRETCHED, true, true);
			}
			ImageSize imageSize = new ImageSize(320, 320);
			ImageLoader.getInstance().loadImage(backgroundUrl,
					imageSize, backgroundOptions,
					new HeaderBackgroundLoadListener(this));
		}
		String logoUrl = prefs.getString("merchant_logo", "");
		if (!StringUtil.isEmpty(logoUrl)) {
			DisplayImageOptions options = ImageOptionsUtil.getDisplayOptions(
					true, true, R.drawable.tw_icon_default_merchant_logo);
			if (StringUtil.isUrl(logoUrl)) {
				ImageLoader.getInstance().displayImage(logoUrl, merchantLogo,
						options);
			} else {
				ImageLoader.getInstance().displayImage("file://" + logoUrl,
						merchantLogo, options);
			}
		}
		int type = prefs.getInt("user_type", 0);
		// The auth icon follows the stored user type, not the login info: only type 1 shows it.
		if (type == 1) {
			authIcon.setVisibility(View.VISIBLE);
		} else {
			authIcon.setVisibility(View.GONE);
		}
		String name = prefs.getString("merchant_name", "");
		merchantName.setText(name);
		int topicCount = prefs.getInt("merchant_topiccount", 0);
		topicCountText.setText(topicCount + "");
		int fanscount = prefs.getInt("merchant_fanscount", 0);
		fansCountText.setText(fanscount + "");
		int partycount = prefs.getInt("merchant_partycount", 0);
		partyCountText.setText(partycount + "");
	}

	/**
	 * Listens for unread-message refreshes and logouts, which MerchantMainReceiver handles for
	 * this fragment.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_unread_message");
		filter.addAction("connection.logout");
		context.registerReceiver(receiver, filter);
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * onCreateView resets this to 0 every time the screen is shown.
	 */
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tw_title_back:
			// In MerchantActivity the arrow leaves that screen; the main screen is stopped under it.
			if (getActivity() instanceof MerchantActivity) {
				getActivity().finish();
			} else {
				MainTabController.getInstance().goBack();
			}
			break;
		case R.id.merchant_topic_layout:
			// Every sub-screen tile follows the same pattern: check one permission code, then
			// replace the shared container with that screen's singleton using a fade, or show the
			// no-permission toast.
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1401)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantTopicFragment.getInstance()).commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}

			break;
		case R.id.merchant_fans_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1601)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantFansFragment.getInstance()).commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}

			break;
		case R.id.merchant_announce_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1001)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantAnnounceFragment.getInstance())
						.commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.tw_merchant_background:
			// Only roles 2 and 3 can change the background. Request code 1 is matched in
			// onActivityResult.
			if (userRole == 2 || userRole == 3) {
				Intent intent = new Intent(context,
						PersonalInfoBgActivity.class);
				intent.putExtra("type", "merchant_background");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.merchant_org_layout:
			// Either permission 1101 or 1105 opens the organization screen.
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1101)
					|| LoginSuccessInfo.getInstance(context).isHaveAuth(
							context, 1105)) {
				if (deptInfo == null) {
					progressDialog = DialogUtil.showProgressDialog(context,
							progressDialog,
							context.getString(R.string.wait_dialog));
					WkApplication.executorForDealData.submit(deptLoadTask);
				} else {
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
							.replace(R.id.merchant_fragment_container,
									MerchantOrganizationFragment.getInstance())
							.commit();
				}
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.merchant_trans_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1201)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantTransactionFragment.getInstance())
						.commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.merchant_album_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1501)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantPhotosFragment.getInstance()).commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.merchant_online_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1301)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantActivityFragment.getInstance())
						.commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.merchant_news_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1701)) {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantIMFragment.getInstance()).commit();
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		// This case and merchant_info_layout2 share permission 1801 and the same target activity.
		case R.id.merchant_info_layout:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1801)) {
				Intent intent2 = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent2);
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		case R.id.merchant_more_layout:// 扫一扫
			startActivity(new Intent(context, ErcodeScanActivity.class));
			break;
		case R.id.merchant_info_layout2:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1801)) {
				Intent intent2 = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent2);
			} else {
				DialogUtil.showToast(context,
						context.getString(R.string.no_permission));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and resultCode is not checked. A null intent or a value
		// that is not a URL changes nothing. super is called for every request afterwards.
		switch (requestCode) {
		case 1:
			if (data != null) {
				String backgroundUrl = data.getStringExtra("imageUrl");
				if (StringUtil.isUrl(backgroundUrl)) {
					ImageSize imageSize = new ImageSize(320, 320);
					ImageLoader.getInstance().loadImage(backgroundUrl,
							imageSize, new PickedBackgroundLoadListener(this));
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null until department data has been stored in deptInfo.
	 */
	public WkReturnDeptListData.Dept getDeptInfo() {
		return deptInfo;
	}
}
