/*
 * Shows a merchant's detail screen to a regular user. For other users, onCreate reads the ids from
 * the Intent, binds the title bar, header, three-tab pager and bottom buttons, builds the popup
 * menu and registers a broadcast receiver, then starts LoadMerchantTask on a new thread behind a
 * loading dialog. updateViews copies the loaded merchantInfo's ids back into the id fields and
 * fills the header, and updateFollowState restyles the follow and chat buttons from its follow
 * flag. onClick handles the menu, popup items, chat, follow and map taps; most of them check
 * merchantInfo for null first, and the follow request runs on a separate thread.
 */
package com.talridex.merchant.toUser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.FragmentActivityBackupSupport;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.service.ReConnectService;
import com.talridex.ui.nearby.LocalBmapActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ScrollWithListView;
import com.talridex.widget.TabPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 商户详情页
 */
public class MerchantDetailActivity extends FragmentActivityBackupSupport implements
        View.OnClickListener {

    /** 页面标签常量 */
    final String[] tabTitles = {
            "主页", "活动", "话题"
    };
    
    /**
     * Scrolling container that setViews links to the header, focus view, content layout and title
     * bar, so it can coordinate their scrolling.
     */
    ScrollWithListView listView;    //自定义列表
    
    /** 标题栏相关 */
    private TitleBarView titleBarView;
    private ImageView backButton, menuButton;
    RelativeLayout headerLayout;
    
    /** 页面标签相关 */
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;
    /**
     * Caches a value read from getScreenSize; zero means it has not been read yet, so
     * initViewPager reads it only once.
     */
    private int tabPadding = 0;

    /** 标签部分相关 */
    RelativeLayout focusView;
    LinearLayout contentLayout, tabLayout;

    /** 信息部分相关 */
    private RelativeLayout locationLayout;
    private ImageView avatarView, authIcon;
    private TextView nameText, fansCountText, topicCountText,
            partyCountText, addressText;
    private DisplayImageOptions backgroundOptions;                     //背景图加载选项

    /** 底部相关 */
    private LinearLayout empLayout, followLayout;
    private ImageView followIcon, followStateIcon;
    private TextView chatText, followLabel;
    /**
     * Set by updateFollowState: 1 while the merchant is not followed and 0 once it is.
     */
    int followState;
    /**
     * Keyed by view id; onClick sets the follow button's entry to true before starting
     * followRunnable and ignores follow taps while it is true, so one tap cannot start two
     * requests.
     */
    Map<Integer, Boolean> clickedMap = new HashMap<Integer, Boolean>();     //记录哪个按钮已经被点击

    /** 弹出菜单相关 */
    private PopupWindow popupWindow;
    private View popupView;

    /** 请求获取数据 */
    protected ProgressDialog progressDialog;
    /**
     * Passed to refreshByType by the popup's refresh item: 0 refreshes the home tab after a delay,
     * 1 the activity list, 2 the topic list.
     */
    int pendingAction = 0;              //刷新的内容

    /**
     * Null until data is assigned; onClick and refreshByType check for null before they use it.
     */
    WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;          //保存的商户信息

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /** 其他字段 */
    Context context;
    /**
     * These three ids come from Intent extras that default to 0, and updateViews overwrites them
     * with the loaded merchant's values.
     */
    int userInfoId;
    int merchantId;
    int userId;

    /**
     * refreshByType calls activityFragment for type 1 and topicFragment for type 2.
     */
    MerchantDetailActivityFragment activityFragment;
    MerchantDetailTopicFragment topicFragment;
    MerchantDetailHomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        // When USER_TYPE is 1, nothing is set up here: context and views stay unset, so the toast
        // uses the activity itself and onStart's use of tabIndicator needs the activity to finish
        // before it runs.
        if (WkApplication.USER_TYPE == 1) {
            DialogUtil.showToast(this, "很抱歉，商户暂不支持此功能");
            onBackPressed();
        } else {
            //注册聊天监听器
            ScreenManager.getInstance().putActivity(MerchantDetailActivity.class.getSimpleName(), this);
            context = MerchantDetailActivity.this;
            // A missing extra leaves userInfoId at 0, and onStart's own-merchant check requires a
            // value above 0, so 0 never counts as a match.
            userInfoId = getIntent().getIntExtra("userInfoIdOfMerchant", 0);
            merchantId = getIntent().getIntExtra("merchantId", 0);
            userId = getIntent().getIntExtra("userId", 0);
            prefsEditor = PreferenceUtil.getEditor(context);
            prefs = PreferenceUtil.getPrefs(context);
            //初始化相关内容
            initViews();
            initPopupMenu();
            setIsCloseView(true);
            registerReceivers();
        }
    }

    @Override
    public void onStart() {
        // When the logged-in user's info id equals this merchant's, the user is sent to main tab 5
        // and the screen finishes; the > 0 guard stops an unset id of 0 matching a logged-out user
        // who also reports 0.
        if(userInfoId == LoginSuccessInfo.getInstance(context).getUserInfoId() && userInfoId>0) {
            DialogUtil.showToast(context, "亲，这是您的商户，正在跳转商户中心...");
            MainTabController.getInstance().selectTab(5);
            finish();
        }
        // Re-syncs the tab indicator with the pager's current page each time the screen becomes
        // visible.
        tabIndicator.onPageSelected(viewPager.getCurrentItem());
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page tracking is paired: onResume starts the page and onPause ends it, both keyed
        // by the class's simple name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        //注销聊天监听器
        ScreenManager.getInstance().removeActivity(MerchantDetailActivity.class.getSimpleName());
        // The receiver is null when registerReceivers never ran, as on the USER_TYPE 1 path, and
        // clearing it stops a second unregister call.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        titleBarView = (TitleBarView)findViewById(R.id.title_bar);
        titleBarView.setBtnLeft(R.drawable.btn_style_back);
        titleBarView.setTitleText("商户详情");
        titleBarView.setBtnLeftOnclickListener(new BackClickListener(MerchantDetailActivity.this));

        listView = (ScrollWithListView) findViewById(R.id.scroll_list);
        backButton = (ImageView) findViewById(R.id.btn_back);
        menuButton = (ImageView) findViewById(R.id.btn_edit);
        headerLayout = (RelativeLayout)findViewById(R.id.layout_header);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.line_indicator);
        // The listener goes on underlineIndicator because initViewPager makes tabIndicator forward
        // its page changes to underlineIndicator.
        underlineIndicator.setOnPageChangeListener(new PageChangeListener(MerchantDetailActivity.this));

        focusView = (RelativeLayout)findViewById(R.id.layout_focus);
        locationLayout = (RelativeLayout)findViewById(R.id.layout_location);
        avatarView = (ImageView)findViewById(R.id.image_avatar);
        authIcon = (ImageView)findViewById(R.id.image_verify);
        nameText = (TextView)findViewById(R.id.text_name);
        fansCountText = (TextView)findViewById(R.id.text_fans_num);
        topicCountText = (TextView)findViewById(R.id.text_topic_num);
        partyCountText = (TextView)findViewById(R.id.text_party_num);
        addressText = (TextView)findViewById(R.id.text_location);
        locationLayout.setOnClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The content height is index 1 of getScreenSize plus one, minus the status bar height;
        // for example 1920 + 1 - 60 = 1861 px.
        params.height = CommonUtils.getScreenSize(context)[1] + 1;
        if (params.height > 0) {
            params.height -= CommonUtils.getStatusBarHeight();
            contentLayout.setLayoutParams(params);
        }
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab);
        tabLayout.setOnClickListener(new RefreshClickListener(MerchantDetailActivity.this));
        // Hands the header, focus view, content and title bar to the list so it can move them
        // together as it scrolls.
        listView.setViews(headerLayout, focusView, contentLayout, titleBarView);

        // This must come after backButton, menuButton, viewPager and both indicators are found,
        // because initViewPager uses all of them.
        initViewPager();                //初始化页面标签
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();

        empLayout = (LinearLayout)findViewById(R.id.layout_emp);
        followLayout = (LinearLayout)findViewById(R.id.layout_follow);
        followIcon = (ImageView)findViewById(R.id.image_follow);
        chatText = (TextView)findViewById(R.id.text_follow);
        followLabel = (TextView)findViewById(R.id.text_button_label);
        followStateIcon = (ImageView)findViewById(R.id.image_icon);
        empLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);

        // Started only after every view is bound, because updateViews and updateFollowState write
        // into these views.
        loadMerchantInfo();                     //获取商户详细信息
    }

    /** 初始化页面标签 */
    private void initViewPager() {
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // context holds this activity, so the cast to FragmentActivity holds and the pages use the
        // activity's support FragmentManager.
        MerchantPagerAdapter adapter = new MerchantPagerAdapter(MerchantDetailActivity.this,
                ((FragmentActivity)context).getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(context, viewPager);
        // The cached value is split so that a sixth goes to each side of both indicators; for
        // example 1080 gives 180 px left and right, leaving 720 px for the three tabs.
        if (tabPadding == 0) {
            tabPadding = CommonUtils.getScreenSize(context)[0];
            if (tabPadding > 0) {
                tabIndicator.setPadding(tabPadding / 6, 0, tabPadding / 6, 0);
                underlineIndicator.setPadding(tabPadding / 6, 0, tabPadding / 6, 0);
            }
        }
        underlineIndicator.setViewPager(context, viewPager);
        underlineIndicator.setFades(false);
        // tabIndicator forwards page changes to underlineIndicator, which passes them on to the
        // PageChangeListener set in initViews.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
    }

    /** 获取商户信息 */
    final void loadMerchantInfo() {
        // showLoading is given the current dialog and its result replaces the field, then the
        // merchant request runs on a new thread so the UI thread does not block.
        progressDialog = DialogUtil.showLoading(context, progressDialog);
        new Thread(new LoadMerchantTask(this)).start();
    }
    
    /**
     * 注册广播接受器
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login");
        filter.addAction("connection.logout");
        // The receiver is kept in a field so onDestroy can unregister it; it listens for login
        // and XMPP logout broadcasts.
        loginReceiver = new LoginStateReceiver(MerchantDetailActivity.this);
        // Listens for the "login" and "connection.logout" actions; onDestroy unregisters it
        // through loginReceiver.
        registerReceiver(loginReceiver, filter);
    }

    private LoginStateReceiver loginReceiver;

    /** 初始化弹出菜单 */
    private void initPopupMenu() {
        popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_merchant_detail, null);
        RelativeLayout refreshLayout = (RelativeLayout)popupView.findViewById(R.id.layout_1);
        ImageView refreshIcon = (ImageView)popupView.findViewById(R.id.img_icon_popup_1);
        TextView refreshLabel = (TextView)popupView.findViewById(R.id.text_popup_1);
        refreshIcon.setImageResource(R.drawable.ic_popup_refresh);
        refreshLabel.setText("刷新");

        RelativeLayout feedbackLayout = (RelativeLayout)popupView.findViewById(R.id.layout_2);
        ImageView feedbackIcon = (ImageView)popupView.findViewById(R.id.img_icon_popup_2);
        TextView feedbackLabel = (TextView)popupView.findViewById(R.id.text_popup_2);
        feedbackIcon.setImageResource(R.drawable.ic_popup_suggestion);
        feedbackLayout.setVisibility(View.VISIBLE);
        feedbackLabel.setText("建议反馈");

        RelativeLayout reportLayout = (RelativeLayout)popupView.findViewById(R.id.layout_3);
        ImageView reportIcon = (ImageView)popupView.findViewById(R.id.img_icon_popup_3);
        TextView reportLabel = (TextView)popupView.findViewById(R.id.text_popup_3);
        reportIcon.setImageResource(R.drawable.ic_popup_report);
        reportLayout.setVisibility(View.VISIBLE);
        reportLabel.setText("举报");
        // The three rows below route their taps to onClick through the ids layout_1, layout_2 and
        // layout_3.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.findViewById(R.id.layout_1).setOnClickListener(this);
        popupView.findViewById(R.id.layout_2).setOnClickListener(this);
        popupView.findViewById(R.id.layout_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_edit:
                if (popupWindow != null) {
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Offsets the drop-down from menuButton horizontally by the button width minus
                    // the popup width minus 20 dp, and vertically by -8 dp.
                    popupWindow.showAsDropDown(menuButton, menuButton.getWidth()
                            - popupWindow.getWidth() - CommonUtils.dpToPx(context, 20.0f),
                            -CommonUtils.dpToPx(context, 8.0f));
                    // The animation, focus and outside-touch settings are applied after showing,
                    // and update() pushes them to the window that is already shown.
                    popupWindow.setAnimationStyle(R.style.ThemePopupAnim);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.update();
                }
                break;
            case R.id.layout_1:             //刷新
                popupWindow.dismiss();
                refreshByType(pendingAction);
                break;
            case R.id.layout_2:             //建议反馈
                popupWindow.dismiss();
                // A user-info id of 0 means nobody is logged in, so the login screen opens instead
                // of the feedback page.
                if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {     //已登陆
                    Intent intent = new Intent(context, MerchantSuggestActivity.class);
                    intent.putExtra("data", merchantInfo);
                    startActivity(intent);
                } else {        //还未登录
                    startActivity(new Intent(context, LoginUserActivity.class));
                }
                break;
            case R.id.layout_3:             //举报
                popupWindow.dismiss();
                if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {     //已登陆
                    // A complaint needs the merchant's ids, name and introduction, so without
                    // loaded info the user is asked to refresh.
                    if (merchantInfo == null) {
                        DialogUtil.showToast(this, "信息不全，请刷新后重试");
                        break;
                    }
                    //跳转到举报页面
                    WkSubmitComplaintInfo sci = new WkSubmitComplaintInfo();
                    sci.setBeInformerUserInfoId(merchantInfo.getUserInfoId());
                    // The complaint uses type 4, names the merchant's user-info id as the reported
                    // party and uses the merchant id as the target id.
                    sci.setType(4);
                    sci.setTypeId(merchantInfo.getMerchantId());
                    Intent intent = new Intent(MerchantDetailActivity.this, ReportActivity.class);
                    intent.putExtra("info", sci);
                    intent.putExtra("name", merchantInfo.getMerchantName());
                    if (merchantInfo.getLogo() != null) {
                        intent.putExtra("image", merchantInfo.getLogo());
                    }
                    intent.putExtra("content", merchantInfo.getIntroduction());
                    startActivity(intent);
                } else {        //还未登录
                    startActivity(new Intent(context, LoginUserActivity.class));
                }
                break;
            case R.id.layout_emp:       //点击了对话按钮
                // Chat needs an employee user id above 0; even then it opens only when the
                // connection status type is 3, and otherwise the tap does nothing.
                if(merchantInfo != null && merchantInfo.getEmpUserId() > 0) {
                    if (ReConnectService.getConnectStatus(MerchantDetailActivity.this).getType() == 3) {
                        // The chat id is the employee user id turned into a string and passed
                        // through StringUtil.encodeId.
                        String sId = StringUtil.encodeId(MerchantDetailActivity.this,
                                merchantInfo.getEmpUserId()+"");
                        ScreenManager.getInstance().startChatActivity(MerchantDetailActivity.this,
                                merchantInfo.getEmpUserId(), sId,
                                merchantInfo.getMerchantName(), 3, 1);
                    }
                } else {
                    DialogUtil.showToast(this, "信息不全，请刷新后重试");
                }
                break;      
            case R.id.layout_follow:    //点击了关注按钮
                //已点击过，聊天未连接，商户信息未取到，是自己的商户，不允许关注
                if((clickedMap.get(R.id.layout_follow) != null && clickedMap.get(R.id.layout_follow))
                		|| ReConnectService.getConnectStatus(MerchantDetailActivity.this).getType() != 3
                		|| merchantInfo == null || merchantInfo.getMerchantId() == LoginSuccessInfo.getInstance(context).getMerchantId()) {
                    break;
                }
                //点击后关注进行中，限制下次点击
                clickedMap.put(R.id.layout_follow, true);
                new Thread(followRunnable).start();
                break;
            case R.id.layout_location:  //进入地图界面
                // The map screen receives the merchant's coordinates, logo, name and address.
                if(merchantInfo != null) {
                    Intent intent = new Intent(context, LocalBmapActivity.class);
                    intent.putExtra("longitude", merchantInfo.getLongitude());
                    intent.putExtra("latitude", merchantInfo.getLatitude());
                    intent.putExtra("imgUrl", merchantInfo.getLogo());
                    intent.putExtra("name", merchantInfo.getMerchantName());
                    intent.putExtra("address", merchantInfo.getAddress());
                    startActivity(intent);
                } else {
                    DialogUtil.showToast(MerchantDetailActivity.this, "信息不全，请刷新后重试");
                }
                break;
            default:
                break;
        }
    }

    /** 刷新按钮 */
    private void refreshByType(int type) {
        // If any of the merchant, user-info or employee ids is 0, the whole merchant record is
        // reloaded instead of one tab.
        if (merchantInfo == null || merchantInfo.getMerchantId()==0 || merchantInfo.getUserInfoId()==0 || merchantInfo.getEmpUserId()==0) {
            loadMerchantInfo();
        } else {
            switch (type) {
                case 1:     //活动列表
                    activityFragment.refreshList(true);
                    break;
                case 2:
                    topicFragment.refresh(true);
                    break;
                case 0:
                    progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在刷新...");
                    // For the home tab, the dialog stays up and RefreshTimerTask runs 2000 ms
                    // later on a new Timer thread; an unknown type does nothing.
                    new Timer().schedule(new RefreshTimerTask(this), 2000);
                    break;
                default:
                    break;
            }
        }     
    }

    final void updateViews() {
        // Copying the server ids back means onStart's own-merchant check uses the loaded values
        // rather than the Intent extras.
        userInfoId = merchantInfo.getUserInfoId();
        merchantId = merchantInfo.getMerchantId();
        userId = merchantInfo.getUserId();
        int defaultId = R.drawable.icon_default_avatar;                      //默认图片
        DisplayImageOptions options = ImageOptionsUtil.createOptions(100, defaultId,
                ImageScaleType.EXACTLY_STRETCHED, true, false);
        ImageLoader.getInstance().displayImage(merchantInfo.getLogo(), avatarView, options);
        if (merchantInfo.getIsOAuth() == 1) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
        nameText.setText(merchantInfo.getMerchantName());
        // Counts are appended to "" because setText(int) would treat the number as a string
        // resource id.
        fansCountText.setText(merchantInfo.getFansCount()+"");
        topicCountText.setText(merchantInfo.getTopicCount()+"");
        partyCountText.setText(merchantInfo.getPartyCount()+"");
        // An empty address hides the location row, which also removes the way into the map.
        if (StringUtil.isEmpty(merchantInfo.getAddress())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            addressText.setText(merchantInfo.getAddress());
        }
        String bgUrl = merchantInfo.getBackgroundImage();
        if (StringUtil.isNotEmpty(bgUrl)) {
            // Built on first use and reused by later updates.
            if (backgroundOptions == null) {        //背景图片
                backgroundOptions = ImageOptionsUtil.createOptions(
                        0, R.drawable.shop_default_bg,
                        ImageScaleType.EXACTLY_STRETCHED, true, true);
            }
            ImageSize imageSize = new ImageSize(320, 320);          //随便设一个大正方形
            // The bitmap goes to BackgroundLoadListener rather than straight into a view.
            ImageLoader.getInstance().loadImage(bgUrl, imageSize, backgroundOptions,
                    new BackgroundLoadListener(MerchantDetailActivity.this));
        }
    }

    Handler handler = new MerchantDetailActivityHandler(this);

    /** 关注请求 */
    Runnable followRunnable = new FollowRequestTask(this);

    /** 更新当前关注状态 */
    final void updateFollowState() {
        // An isFollow of 0 shows "关注" in the selected style; any other value shows "已关注". Either
        // way the follow and chat buttons swap their left and right backgrounds and text styles.
        if (merchantInfo.getIsFollow() == 0) {
            followState = 1;
            followLayout.setBackgroundResource(R.drawable.button_right_bg);
            followStateIcon.setImageResource(R.drawable.icon_inmine_merchant);
            followLabel.setText("关注");
            followLabel.setTextAppearance(this, R.style.styleTabTextSelected);
            empLayout.setBackgroundResource(R.drawable.button_left_inmine_bg);
            followIcon.setImageResource(R.drawable.icon_alphabet_tomerchant);
            chatText.setText("对话");
            chatText.setTextAppearance(this, R.style.styleTabTextLabel);
        } else {
            followState = 0;
            followLayout.setBackgroundResource(R.drawable.button_left_inmine_bg);
            followStateIcon.setImageResource(R.drawable.icon_inmine_merchant_unselect);
            followLabel.setText("已关注");
            followLabel.setTextAppearance(this, R.style.styleTabTextLabel);
            empLayout.setBackgroundResource(R.drawable.button_right_bg);
            followIcon.setImageResource(R.drawable.icon_alphabet_tomerchant_unselect);
            chatText.setText("对话");
            chatText.setTextAppearance(this, R.style.styleTabTextSelected);
        }
    }
}
