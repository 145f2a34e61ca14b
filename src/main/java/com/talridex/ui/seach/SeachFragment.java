/*
 * Home screen of the search module: a keyword box, shortcut buttons and a pager of product type
 * tags. Views are inflated once and the cached rootView is reused on later onCreateView calls. A
 * broadcast receiver is registered with the activity there and unregistered in onDetach. If tags
 * are not yet loaded, initViews shows a progress dialog and runs tagsTask on a new thread.
 * initPager then shows at most 12 tags chosen at random, and onResume draws a new set each time.
 * Clicks and the Enter key start SeachActivity with keyword, area and title extras.
 */
package com.talridex.ui.seach;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ProductTypeListActivity;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.data.HomeCache;
import com.talridex.entity.MyLocation;
import com.talridex.entity.WkCitys;
import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.merchant.toUser.MerchantListActivity;
import com.talridex.ui.im.GreetActivity;
import com.talridex.util.CityRepository;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.util.MultipleTextView;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 通用模块的主页<br/>
 * <ul>
 * <li>通过搜索或者点击标签可以显示所有产品
 * </ul>
 * 
 */
public class SeachFragment extends Fragment implements OnClickListener,
		OnKeyListener {
	/**
	 * Messages such as the ones handleMerchantList posts (what 25 or 24) are delivered through
	 * this handler.
	 */
	Handler handler = new SeachFragmentHandler(this);
	ViewPager viewPager;
	List<View> pageViews;
	/**
	 * Holds the single loading view that initViews inflates; it is cleared first so repeated calls
	 * keep one entry.
	 */
	List<View> loadingViews = new ArrayList<View>();
	// 商家的布局
	RelativeLayout merchantLayout;
	MultipleTextView tagTextViews;
	List<WkReturnProductTypeTagData.TypeTag> typeTags;
	/**
	 * Only index 0 is ever filled, with the tag list currently shown; it stays null until
	 * initPager runs.
	 */
	private List<List<WkReturnProductTypeTagData.TypeTag>> pageData;
	protected ProgressDialog progressDialog;
	/**
	 * 顶部的imageView;
	 */
	ImageView bannerImage;
	TextView tipText;
	TextView locationText;
	int currentPage = 0;
	private DisplayImageOptions imageOptions;
	/** --顶部搜索框开始-- */
	private TextView searchButton;
	private MyEditText searchInput;
	/**
	 * Read in onStart: a value of 0 or less shows the friend prompts, a larger value shows the
	 * banner image and sets friendState to 2.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** --顶部搜索框结束-- */
	View rootView;
	/**
	 * 判断 有没有朋友0:有新朋友 1:附近有好友出没! 2:朋友提醒
	 */
	int friendState = 0;
	HashMap<Integer, String> statusTexts = new HashMap<Integer, String>();
	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static SeachFragment instance;

	/**
	 * 获取当前类的实例，只有一个
	 */
	public static SeachFragment getInstance() {
		if (null == instance) {
			instance = new SeachFragment();
		}
		return instance;
	}

	void loadAvatar(String headUrl) {
		bannerImage.setVisibility(View.VISIBLE);
		if (StringUtil.isNetworkUrl(headUrl)) {
			if (imageOptions == null) {
				imageOptions = ImageOptionsUtil
						.create(true, true, R.drawable.friend);
			}
			// 设置图片地址,设置图片,设置测量方式
			ImageLoader.getInstance().displayImage(headUrl, bannerImage,
					imageOptions);
		} else {
			imageOptions = ImageOptionsUtil.create(true, false,
					R.drawable.friend);
			ImageLoader.getInstance().displayImage("file://" + headUrl,
					bannerImage, imageOptions);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every view creation, including the reuse of rootView.
		MainTabController.getInstance().updateBottomBarVisibility();
		// A reused view must first leave its old parent, because a View may have only one parent;
		// adding it to the new container would otherwise throw IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Views are inflated only on the first call; later calls reuse rootView. The receiver
			// is registered with the current activity and released when the fragment detaches.
			initViews(inflater);
		}
		// Registers only while no receiver is held; onDetach sets it back to null so the next
		// attach registers again.
		if (connectivityReceiver == null) {
			this.registerConnectivityReceiver();
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// pagerAdapter is set only by initPager, which also creates pageData, so this block runs
		// only after tags have been loaded and the pager is built.
		if (typeTags != null && tagTextViews != null && pagerAdapter != null) {
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
			// Reset to 0 here; SeachTopicFragment reads this value and uses a value of 1 for its
			// share info.
			WkApplication.USER_TYPE = 0;
			pageData.clear();
			Random random = new Random();
			// randomArr marks indices already taken, and the while loop draws again until it finds
			// a free one. This gives 12 distinct tags, e.g. 12 of 30. The loop always ends because
			// this branch only runs with more than 12 tags.
			boolean[] randomArr = new boolean[typeTags.size()];
			List<WkReturnProductTypeTagData.TypeTag> tag = new ArrayList<WkReturnProductTypeTagData.TypeTag>();
			if (typeTags.size() <= 12) {
				tag.addAll(typeTags);
			} else {
				for (int j = 0; j < 12; j++) {
					int i;
					while (randomArr[i = random.nextInt(typeTags.size())])
						;
					randomArr[i] = true;
					tag.add(typeTags.get(i));
				}
			}
			// The same single list is given to both the pager adapter and the tag text views so
			// they show the same tags.
			pageData.add(tag);
			pagerAdapter.setTags(pageData.get(0));
			tagTextViews.setTextViews(pageData.get(0));
		}
	}

	private TagPagerAdapter pagerAdapter;

	/**
	 * Inflates the layout without a parent, collects the five pager pages, wires the search box
	 * and the click targets, and starts the first tag load when no tags are held.
	 */
	private void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_seach, null);
		// // ----------------顶部切换的布局
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		pageViews.add(rootView.findViewById(R.id.page0));
		pageViews.add(rootView.findViewById(R.id.page1));
		pageViews.add(rootView.findViewById(R.id.page2));
		pageViews.add(rootView.findViewById(R.id.page3));
		pageViews.add(rootView.findViewById(R.id.page4));
		// // ----------------顶部搜索框的布局
		searchButton = (TextView) rootView.findViewById(R.id.serach_button);
		searchInput = (MyEditText) rootView.findViewById(R.id.serach_searchinput);
		merchantLayout = (RelativeLayout) rootView
				.findViewById(R.id.main_layout_home_merchant);
		
		// The IME action and text input type make the keyboard show a search key; Enter is handled
		// in onKey.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
		searchInput.setOnKeyListener(this);

		bannerImage = (ImageView) rootView.findViewById(R.id.main_img_home_top);
		tipText = (TextView) rootView.findViewById(R.id.main_text_home_top);
		// 本地地址控件
		locationText = (TextView) rootView.findViewById(R.id.main_text_location);
		rootView.findViewById(R.id.main_layout_home_top_allproduct)
				.setOnClickListener(this);
		rootView.findViewById(R.id.main_layout_home_top_nearby)
				.setOnClickListener(this);
		rootView.findViewById(R.id.main_layout_home_top_friend)
				.setOnClickListener(this);
		rootView.findViewById(R.id.main_layout_home_merchant)
				.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		if (loadingViews == null) {
			loadingViews = new ArrayList<View>();
		}
		loadingViews.clear();
		View loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_loading, null);
		loadingViews.add(loadingView);
		// First load only: a progress dialog is shown and tagsTask runs on its own thread rather
		// than the UI thread.
		if (typeTags == null) {
			progressDialog = DialogUtil.showProgressDialog(getActivity(),
					progressDialog, "正在加载数据");
			new Thread(tagsTask).start();
		}
	}

	/**
	 * 初始化viewPager的数据 node:页面在这里，商家在xml中
	 */
	void initPager(Context context) {
		// 设置分页数据
		pageData = new ArrayList<List<WkReturnProductTypeTagData.TypeTag>>();
		// Builds pageData from scratch. typeTags must not be null here, because its size is read
		// at once; loadLocalTags calls this only for a non-empty list.
		Random random = new Random();
		boolean[] randomArr = new boolean[typeTags.size()];
		List<WkReturnProductTypeTagData.TypeTag> tag = new ArrayList<WkReturnProductTypeTagData.TypeTag>();
		if (typeTags.size() <= 12) {
			tag.addAll(typeTags);
		} else {
			for (int j = 0; j < 12; j++) {
				int i;
				while (randomArr[i = random.nextInt(typeTags.size())])
					;
				randomArr[i] = true;
				tag.add(typeTags.get(i));
			}
		}
		pageData.add(tag);
		// 设置页面
		pagerAdapter = new TagPagerAdapter(this, pageData.get(0));
		// The adapter starts with page 0; onResume later swaps in a new tag set through setTags
		// instead of building a new adapter.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();

		// When position is 0 or less, friendState toggles on each start: 0 becomes 1 with the
		// nearby-friends text, then 1 becomes 0 with the new-friends text. Both hide the banner. A
		// positive position sets 2, which makes the friend button open GreetActivity.
		if (getPosition() <= 0) {
			if (friendState == 0) {
				friendState = 1;
				tipText.setText("附近有好友出没!");
				bannerImage.setVisibility(View.INVISIBLE);
			} else {
				friendState = 0;
				bannerImage.setVisibility(View.INVISIBLE);
				tipText.setText("附近有新朋友!");
			}
		} else {
			bannerImage.setVisibility(View.VISIBLE);
			friendState = 2;
		}
	}

	/**
	 * Listens for connectivity changes and two app actions. It is registered on the current
	 * activity, so it must be unregistered through that activity in onDetach.
	 */
	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("seachfragment_reciver");
		filter.addAction("save_RecentlyUsed");
		connectivityReceiver = new SeachBroadcastReceiver(this);
		getActivity().registerReceiver(connectivityReceiver, filter);
	}

	private BroadcastReceiver connectivityReceiver;

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		// Unregisters while getActivity still returns the host, before super.onDetach runs.
		if (connectivityReceiver != null) {
			getActivity().unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		super.onDetach();
	}

	/**
	 * Reads the cached hot tag list and builds the pager only when it holds at least one tag;
	 * otherwise the pager is left without an adapter.
	 */
	final void loadLocalTags() {
		typeTags = HomeCache.getInstance(getActivity())
				.getHotProductTypeList();
		if (typeTags != null && !typeTags.isEmpty()) {
			initPager(getActivity());
		}
	}

	final void loadTagsInBackground() {
		// SaveTagsTask runs on the shared data executor, not on the UI thread.
		WkApplication.executorForDealData.submit(new SaveTagsTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_layout_home_top_allproduct:
			Intent productintent = new Intent(getActivity(),
					ProductTypeListActivity.class);
			productintent.putExtra("seach", 1);
			getActivity().startActivity(productintent);
			break;
		case R.id.main_layout_home_top_nearby:
			// If no city is located, the city list is searched for one fixed city name. If no
			// entry matches, the search starts with an empty title and areaId 0.
			String location = "";
			int areaId = 0;
			if (StringUtil.isEmpty(MyLocation.getInstance().getCity())) {
				List<WkCitys> cityList = CityRepository.getCitys(getActivity());

				for (WkCitys city : cityList) {
					if ("深圳市".equals(city.getCityName())) {
						location = city.getCityName();
						areaId = city.getCityId();
						break;
					}
				}
			} else {
				location = MyLocation.getInstance().getCity();
				areaId = MyLocation.getInstance().getAreaId();
			}
			Intent seachIntent2 = new Intent(getActivity(), SeachActivity.class);
			// Status 2 marks a search by location, while the keyword search below uses status 1
			// with areaId 0.
			seachIntent2.putExtra("status", 2);
			seachIntent2.putExtra("keyword", location);
			seachIntent2.putExtra("areaId", areaId);
			seachIntent2.putExtra("title", location);
			seachIntent2.putExtra("typeId", 0);
			startActivity(seachIntent2);
			break;
		case R.id.main_layout_home_top_friend:
			// friendState 2 is set only in onStart when position is positive; in the other states
			// the click switches the main tabs to tab 4.
			if (friendState == 2) {
				startActivity(new Intent(getActivity(), GreetActivity.class));
			} else {
				MainTabController.getInstance().selectTab(4);
			}
			break;
		case R.id.main_layout_home_merchant://商家
			Intent inte = new Intent(getActivity(), MerchantListActivity.class);
			startActivity(inte);
			break;
		case R.id.serach_button://搜索
			// An empty keyword is ignored, so the button does nothing until text is entered.
			String keyword = searchInput.getText().toString();
			if (!StringUtil.isEmpty(keyword)) {
				Intent seachIntent = new Intent(getActivity(),
						SeachActivity.class);
				seachIntent.putExtra("status", 1);
				seachIntent.putExtra("keyword", keyword);
				seachIntent.putExtra("areaId", 0);
				seachIntent.putExtra("title", keyword);
				seachIntent.putExtra("typeId", 0);
				startActivity(seachIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These tasks are built with this fragment, so each instance runs its own tasks against its
	 * own fields.
	 */
	Runnable refreshTask = new LoadHeadUrlTask(this);
	/**
	 * There are three outcomes: status 1 sends what 25 with true if the list has items, otherwise
	 * false. Any other status sends what 24 with the error text for that status. A null result
	 * sends what 24 with the error text for null.
	 */
	void handleMerchantList(WkReturnMerchantListData merchantList) {
		if (null != merchantList) {
			if (WkApi.getStatusCode(merchantList.getStatusInfo()) == 1) {
				Message msg = new Message();
				msg.what = 25;
				if (merchantList.getList().size() > 0) {
					msg.obj = true;
				} else {
					msg.obj = false;
				}
				handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(getActivity(),
						merchantList.getStatusInfo());
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(getActivity(), null);
			handler.sendMessage(msg);
		}
	}

	Runnable nearbyUsersTask = new NearbyUserTask(this);

	Runnable friendsTask = new MyFriendsTask(this);
	Runnable tagsTask = new ProductTypeTagTask(this);
	Runnable nearbyTask = new MerchantListTask(this);

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on ACTION_DOWN, so one Enter press starts one search instead of two (down and
		// up).
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// hide input method
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The key comes from the search input itself, so its window token is taken from v
			// (getCurrentFocus can return null).
			imm.hideSoftInputFromWindow(v
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			String keyword = searchInput.getText().toString();
			if (!StringUtil.isEmpty(keyword)) {
				Intent seachIntent = new Intent(getActivity(),
						SeachActivity.class);
				seachIntent.putExtra("status", 1);
				seachIntent.putExtra("keyword", keyword);
				seachIntent.putExtra("areaId", 0);
				seachIntent.putExtra("title", keyword);
				seachIntent.putExtra("typeId", 0);
				startActivity(seachIntent);
			}
		}
		// Returning false leaves the key event to the default handling after the search starts.
		return false;
	}
}
