package com.talridex.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.MainActivity;
import com.talridex.adapter.LeftAdapter;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMessageNoticeCountData;
import com.talridex.entity.WkSubmitMessageNotice;
import com.talridex.merchant.MerchantActivity;
import com.talridex.merchant.MerchantNewSubmitInfoActivity;
import com.talridex.service.ReConnectService;
import com.talridex.slidingmenu.SlidingFragmentActivity;
import com.talridex.api.WkApi;
import com.talridex.ui.home.HomeFragment;
import com.talridex.ui.im.FriendFragment;
import com.talridex.ui.nearby.NearbyFragment;
import com.talridex.ui.personal.BindingPhoneActivity;
import com.talridex.ui.personal.PersonalFragment;
import com.talridex.ui.seach.SeachFragment;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * Sliding menu. List row 0 is the avatar header and rows 1 to 6 are the titles, so a list position
 * indexes pages directly and the adapter uses position - 1.
 */
@SuppressLint("ValidFragment")
public class LeftFragments extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * One shared instance, created by getInstance and reused by other screens to toggle the menu.
	 */
	private static LeftFragments instance = null;
	private SharedPreferences userPrefs;
	private ListView menuList;
	private String[] titles = { "首页", "发现",
			"附近", "好友", "商户中心", "设置" };
	private int[] selectedIcons = { R.drawable.tab_home_icon_selected,
			R.drawable.tab_discover_icon_selected,
			R.drawable.tab_location_icon_selected,
			R.drawable.tab_message_icon_selected,
			R.drawable.tab_merchant_icon_selected,
			R.drawable.tab_setting_icon_selected };
	private int[] normalIcons = { R.drawable.tab_home_icon_normal,
			R.drawable.tab_discover_icon_normal,
			R.drawable.tab_location_icon_normal,
			R.drawable.tab_message_icon_normal,
			R.drawable.tab_merchant_icon_normal,
			R.drawable.tab_setting_icon_normal };
	/**
	 * Static, so the highlighted menu item is shared by every instance. It holds position - 1: 0
	 * is Home and -1 is the header page.
	 */
	private static int selectedIndex = 0;
	public LeftAdapter menuAdapter;
	private View headerView;
	private ImageView avatarView;
	TextView badgeView;
	private TextView nameView;
	/**
	 * Set only by the first getInstance call and read while pages is being built.
	 */
	private static List<ExperienceListData> experienceList;
	private String headUrl;
	WkReturnMessageNoticeCountData.MessageNoticeCount noticeCount;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 0 shows the noticeCount stored by the worker, and what 1 clears the badge. Any
			// other value is ignored.
			case 0:
				applyNoticeCount(noticeCount);
				break;
			case 1:
				applyNoticeCount(null);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and logout both redraw the header, which switches between the login prompt and
			// the user's name and avatar.
			if (intent.getAction().equals("login")) {
				refreshHeader();
			}
			if (intent.getAction().equals("connection.logout")) {
				refreshHeader();
			}
			if (intent.getAction().equals("GreetActivity.Receiver")) {
				// 刷新打招呼未读数
				menuAdapter.setUnReadAmountGreet();
				menuAdapter.notifyDataSetChanged();
			}
			if (intent.getAction().equals("refresh_unread_message")) {
				menuAdapter.setUnReadAmount();
			}
		}
	};
	/**
	 * Indexed by list position. Index 0 is the header's PersonalFragment and 1 to 6 follow titles.
	 * Adding a title needs a matching entry here.
	 */
	private Fragment pages[] = { PersonalFragment.getInstance(),
			HomeFragment.getInstance(experienceList), SeachFragment.getInstance(),
			NearbyFragment.getInstance(), FriendFragment.getInstance(), MerchantFragment.getInstance(),
			SettingFragment.getInstance() };
	/**
	 * The MainTabController index that shows each of pages, by list position: the menu's pages
	 * are shown in the tabs' container, as the tabs show theirs.
	 */
	private int[] tabIndexes = { 3, 0, 1, 4, 2, 5, 6 };
	private SharedPreferences notificationPrefs;
	SharedPreferences messagePrefs;
	private SharedPreferences.Editor messageEditor;
	long lastRefreshTime;

	/**
	 * 将消息数据显示到角标中
	 **/
	private void applyNoticeCount(WkReturnMessageNoticeCountData.MessageNoticeCount noticeCount2) {
		// Only categories switched on in NotificationSetting add to the total and have their count
		// stored. Disabled ones keep their old stored value.
		if (noticeCount2 != null) {
			// 显示到界面上
			int total = 0;


			if (notificationPrefs.getBoolean("sbtnusefulnotice", false) == true) {
				total += noticeCount2.getUsefulCount();
				messageEditor.putInt("userfulCount",
						noticeCount2.getUsefulCount());
			}

			if (notificationPrefs.getBoolean("sbtnzangnotice", false) == true) {
				total += noticeCount2.getPraiseCount();
				messageEditor.putInt("praiseCount",
						noticeCount2.getPraiseCount());
			}
			if (notificationPrefs.getBoolean("sbtncommentnotice", false) == true) {
				total += noticeCount2.getCommentCount();
				messageEditor.putInt("commentCount",
						noticeCount2.getCommentCount());
			}
			if (notificationPrefs.getBoolean("sbtncollectnotice", false) == true) {
				total += noticeCount2.getCollectionCount();
				messageEditor.putInt("collectCount",
						noticeCount2.getCollectionCount());
			}
			if (notificationPrefs.getBoolean("sbtnsharenotice", false) == true) {
				total += noticeCount2.getShareCount();
				messageEditor.putInt("shareCount", noticeCount2.getShareCount());
			}

			// The total is stored before the badge is shown, so other screens read the same
			// number.
			messageEditor.putInt("totalCount", total);
			messageEditor.commit();
			showBadge(total);

		} else {
			// 隐藏角标
			badgeView.setVisibility(View.INVISIBLE);
			// 并且清空各个数据
			messageEditor.putInt("userfulCount", 0);

			messageEditor.putInt("praiseCount", 0);

			messageEditor.putInt("commentCount", 0);

			messageEditor.putInt("collectCount", 0);

			messageEditor.putInt("shareCount", 0);

			messageEditor.putInt("totalCount", 0);

		}
	}

	public void showBadge(int messageCount) {
		// A count of zero or less, or a detached fragment, hides the badge.
		if (messageCount > 0 && getActivity() != null) {
			Intent i = new Intent("PersonalFragment.BroadcastReceiver");
			getActivity().sendBroadcast(i);// 发送广播到个人页面
			badgeView.setGravity(Gravity.CENTER);
			badgeView.setTextAppearance(getActivity(),
					R.style.BadgeStyle);
			badgeView.setBackgroundResource(R.drawable.number_bg);
			badgeView.setText(messageCount + "");
			RelativeLayout badgeLayout = ((RelativeLayout) headerView
					.findViewById(R.id.avatar_layout));
			// addView throws if the view already has a parent, so the badge is detached before it
			// is re-added with new layout rules.
			badgeLayout.removeView(badgeView);
			RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The badge sits at the top right corner of the avatar.
			badgeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			badgeLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.avart);
			badgeLayout.addView(badgeView, badgeLp);
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The list argument is used only on first creation and ignored later, which is why callers
	 * pass null.
	 */
	public static LeftFragments getInstance(
			List<ExperienceListData> experienceList2) {
		if (instance == null) {
			instance = new LeftFragments();
			experienceList = experienceList2;
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// All preference handles are created here, before onCreateView can start the notice worker
		// that uses them.
		messageEditor = PreferenceHelper.getEditor(getActivity(),
				"messageNotice");
		userPrefs = PreferenceHelper.getDefaultPreferences(getActivity());
		notificationPrefs = PreferenceHelper.getPreferences(getActivity(),
				"NotificationSetting");
		messagePrefs = PreferenceHelper.getPreferences(getActivity(), "messageNotice");
		registerGreetReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("结束fragment" + this.getClass().getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_silde_left, null);
		headerView = inflater.inflate(R.layout.sliding_menu_header, null);
		avatarView = (ImageView) headerView.findViewById(R.id.avart);
		// 角标布局
		badgeView = new TextView(getActivity());
		
		// 重新设置头像的宽高
		int avartWidth = ((CommonUtils.getScreenSize(getActivity())[0]) / 5);
		avatarView.setLayoutParams(new RelativeLayout.LayoutParams(avartWidth, avartWidth));
		
		nameView = (TextView) headerView.findViewById(R.id.name);
		menuList = (ListView) view.findViewById(R.id.menu_list);
		// The header is added before any adapter is set, which list views of older platform
		// versions require.
		menuList.addHeaderView(headerView);
		menuList.setOnItemClickListener(this);
		registerLoginReceiver();
		// 获取数据
		if (LoginSuccessInfo.getInstance(getActivity()).getUserInfoId() != 0) {
			// 设置角标上的数字
			new Thread(loadNoticeTask).start();
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("login");
		filter.addAction("connection.logout");
		// 接收未读消息
		filter.addAction("refresh_unread_message");
		// 接收打招呼
		filter.addAction("GreetActivity.Receiver");
		// Uses the activity context, so the receiver is tied to the activity's lifetime.
		getActivity().registerReceiver(loginReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws the header on every start so a login or logout done in another activity shows
		// up.
		refreshHeader();
	}
	
	private void registerGreetReceiver() {
		BroadcastReceiver myBroadcastReceiver;
		// 创建BroadcastReceiver
		myBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The adapter re-reads the greet count only when the extra is missing or false.
				if (!intent.getBooleanExtra("showGreetCount", false)) {
					menuAdapter.setUnReadAmountGreet();
					menuAdapter.notifyDataSetChanged();
				}
			}
		};
		//指定广播接收的主题  
		IntentFilter intentFilter = new IntentFilter("LeftFragments.BroadcastReceiver");
		//注册广播接收  
		getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
	}

	public void refreshHeader() {
		// User id 0 means logged out. The login prompt and default icon are shown, and the border
		// background is removed.
		if (LoginSuccessInfo.getInstance(getActivity()).getUserInfoId() == 0
				&& getActivity() != null) {
			nameView.setTextColor(getActivity().getResources().getColor(
					R.color.purple));
			nameView.setText("立即登录");
			avatarView.setImageResource(R.drawable.icon_head_normal);
			avatarView.setBackgroundResource(0);
		} else {
			if (getActivity() != null) {
				nameView.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				nameView.setText(userPrefs.getString("user_nickname", "")
						+ "");
				headUrl = userPrefs.getString("user_headUrl", "");
				avatarView.setBackgroundResource(R.drawable.head_border);
				if (StringUtil.isEmpty(headUrl)) {
					avatarView.setImageResource(R.drawable.icon_default_head80);
				} else {
					if (StringUtil.isHttpUrl(headUrl)) {
						DisplayImageOptions options = ImageOptionsUtil
								.createOptions(true, true, R.drawable.icon_default_head80);
						ImageLoader.getInstance().displayImage(headUrl,
								avatarView, options);
					} else {
						DisplayImageOptions options = ImageOptionsUtil
								.createOptions(true, false, R.drawable.icon_default_head80);
						ImageLoader.getInstance().displayImage(
								"file://" + headUrl, avatarView, options);
					}
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		menuAdapter = new LeftAdapter(getActivity(), titles, selectedIcons,
				normalIcons);

		// Unread counts are loaded before the adapter is attached, so the first draw already has
		// them.
		menuAdapter.setUnReadAmount();
		menuAdapter.setUnReadAmountGreet();

		menuList.setAdapter(menuAdapter);
		// Scrolls to the first menu row, while setSelectItem(0) marks Home as highlighted.
		menuList.setSelection(1);
		menuAdapter.setSelectItem(0);
		menuAdapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the header, or Friends at position 4, while logged out opens login instead of
		// switching page.
		if ((position == 0)
				&& (LoginSuccessInfo.getInstance(getActivity()).getUserInfoId() == 0)) {
			startActivity(new Intent(getActivity(), LoginUserActivity.class));
		} else if ((position == 4)
				&& (LoginSuccessInfo.getInstance(getActivity()).getUserInfoId() == 0)) {
			startActivity(new Intent(getActivity(), LoginUserActivity.class));
		} else if ((position == 5)
				&& (LoginSuccessInfo.getInstance(getActivity()).getUserInfoId() != 0)) {
			// Password status 1 sends the user to bind a phone before the merchant center.
			if (userPrefs.getInt("user_passwordStatus", 0) == 1) {
				Intent intent = new Intent(getActivity(),
						BindingPhoneActivity.class);
				intent.putExtra("flag", true);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else {
				int merchantType = userPrefs.getInt("user_type", 0);
				int merchantStatus = userPrefs.getInt("user_status", 0);
				// When the stored type or status differs from the login info, user info is
				// refreshed and the type re-read before choosing a screen.
				if ((LoginSuccessInfo.getInstance(getActivity()).getUserType() != merchantType)
						|| (LoginSuccessInfo.getInstance(getActivity())
								.getStatus() != merchantStatus)) {

					ReConnectService.loadLoginConfig(getActivity());
					merchantType = LoginSuccessInfo.getInstance(getActivity())
							.getUserType();
				}

				// Types 1 and 2 open merchant management. Any other type opens the merchant
				// application form.
				if ((merchantType == 1) || (merchantType == 2)) {
					startActivity(new Intent(getActivity(),
							MerchantActivity.class));
				} else {
					Intent intent = new Intent(getActivity(),
							MerchantNewSubmitInfoActivity.class);
					getActivity().startActivity(intent);
				}
			}
		} else {
			// Tapping the page already shown only closes the menu (selectTab leaves it as it is).
			selectedIndex = position - 1;
			menuAdapter.setSelectItem(position - 1);
			// 更新listView
			menuAdapter.notifyDataSetInvalidated();
			MainTabController.getInstance().selectTab(tabIndexes[position]);
			((MainActivity) getActivity()).toggle();
			// Touch mode 1 lets the menu be opened by swiping over the content. Nearby uses 0 so
			// its own gestures are not taken.
			if (position != 3)
				((SlidingFragmentActivity) getActivity()).getSlidingMenu()
						.setTouchModeAbove(1);
			else
				((SlidingFragmentActivity) getActivity()).getSlidingMenu()
						.setTouchModeAbove(0);
		}
	}

	public void toggleSlidingMenu() {
		((MainActivity) getActivity()).toggle();
	}

	/**
	 * Selects item 0 (Home, tab 0). selectTab's commitAllowingStateLoss lets this run after the
	 * activity state has been saved.
	 */
	public void resetToHomePage() {
		selectedIndex = 0;
		menuAdapter.setSelectItem(0);
		menuAdapter.notifyDataSetInvalidated();
		MainTabController.getInstance().selectTab(0);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Uses the same position numbering as onItemClick: pages[position], highlighted item position
	 * - 1.
	 */
	public void selectPage(int position) {
		selectedIndex = position - 1;
		menuAdapter.setSelectItem(position - 1);
		menuAdapter.notifyDataSetInvalidated();
		MainTabController.getInstance().selectTab(tabIndexes[position]);
		((MainActivity) getActivity()).showContent();
	}

	/*********** 小气泡推送 *************/
	/**
	 * 线程：获取消息提示
	 */
	Runnable loadNoticeTask = new Runnable() {
		@Override
		public void run() {
			WkReturnMessageNoticeCountData result = null;
			handleNoticeCountResponse(result);
		}
	};

	/**
	 * 对server 返回的数据做 数据决断 以及handle
	 *
	 * @param result
	 *            server返回的内容
	 */
	private void handleNoticeCountResponse(
			WkReturnMessageNoticeCountData result) {
		// Status code 1 means success. Its counts are kept in a field and applied on the handler's
		// thread.
		if (result != null) {
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
				// 请求成功
				noticeCount = result.getNoticeCount();
				handler.sendEmptyMessage(0);
			} else { // 请求错误码非:1
				Message message = new Message();
				message.what = 2;
				message.obj = result.getStatusInfo().getErrorCode();
				handler.sendMessage(message);
			}
		} else { // FAIL.
			Message message = new Message();
			message.what = 2;
			message.obj = 0;
			handler.sendMessage(message);
		}

	}

	/**
	 * 生成请求消息提示的json.
	 *
	 * @return 请求的json.
	 */
	final String buildNoticeRequestJson() {
		// The request carries only the logged-in user's id, serialized by Gson.
		WkSubmitMessageNotice submitBean = new WkSubmitMessageNotice(
				LoginSuccessInfo.getInstance(getActivity()).getUserInfoId());
		Gson g = new Gson();
		return g.toJson(submitBean);
	}

}
