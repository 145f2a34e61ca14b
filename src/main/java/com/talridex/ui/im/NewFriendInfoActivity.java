/*
 * Shows another user's profile: avatar, cover image, name, tags, age, constellation and gender
 * above two tabbed fragments for experiences and photos. onCreate shuts the screen for user type 1
 * and sends the viewer to their own profile page when either id matches the logged-in user.
 * Otherwise initViews builds the UI, starts loadRunnable on a thread and registers a broadcast
 * receiver for roster, login, logout and refresh events. updateView renders userInfo when it is
 * set, or a fallback when it is null, and derives relation, which drives the button texts, the
 * menu button and the popup menu. From there the user can add a friend, chat, send a greeting, set
 * a remark name or delete the friend.
 */
package com.talridex.ui.im;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentActivityBackupSupport;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.OneImageActivity;
import com.talridex.activity.WkApplication;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKUserShare;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkUserInfo.UserTag;
import com.talridex.service.ReConnectService;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialog;
import com.talridex.widget.ScrollWithListView;
import com.talridex.widget.TabPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;
import com.talridex.xmpp.ChatMessageDispatcher;
import com.talridex.xmpp.XmppConnectionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class NewFriendInfoActivity extends FragmentActivityBackupSupport implements View.OnClickListener {

	ImageView genderIcon;
	ImageView coverImage;
	private Button chatButton, friendActionButton;
	WkReturnUserInfoData userInfo;
	private NewFriendInfoReceiver receiver;
	DisplayImageOptions avatarOptions, backgroundOptions;
	private int screenWidth;
	Dialog popupDialog;
	private ImageView backButton, menuButton;
	protected ProgressDialog progressDialog;
	private TitleBarView titleBar;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private RelativeLayout headerLayout;
	private UnderlinePageIndicatorEx underlineIndicator;
	ScrollWithListView scrollView;
	RelativeLayout rootLayout;
	LinearLayout contentLayout, infoLayout, photoLayout;
	NewFriendInfoExpFragment experienceFragment;
	NewFriendInfoPhotoFragment photoFragment;
	/**
	 * Both come from intent extras, default to 0 when absent, and are kept across instance-state
	 * saves.
	 */
	int userId, userInfoId;
	String toJid;
	TextView nameText;
	private TextView tagsText;
	TextView ageText, constellationText;
	ImageView avatarImage;
	Context context;
	final String tabTitles[] = { "体验", "相册" };
	int  selectedTab = 0;
	/**
	 * Stays -1 until updateView has user info to work from. After that it holds a contact-type
	 * code from the cache, listed at updateActionButton.
	 */
	int relation = -1;
	/**
	 * Starts empty. updateView replaces it with the profile's head URL, and tapping the avatar
	 * passes it to the single-image screen.
	 */
	String headUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend_info);
		// For user type 1 the toast uses the activity itself, since context is not assigned yet,
		// and the screen is closed without building any views.
		if (WkApplication.USER_TYPE == 1) {
			DialogUtil.showToast(this, "很抱歉，商户暂不支持此功能");
			this.onBackPressed();
		} else {
			// Registered under the simple class name. onDestroy removes it under the same key.
			ScreenManager.getInstance().putActivity(NewFriendInfoActivity.class.getSimpleName(), this);
			context = this;
			screenWidth = CommonUtils.getScreenSize(context)[0];
            
			userId = getIntent().getIntExtra("userId", 0);
			userInfoId = getIntent().getIntExtra("userInfoId", 0);
			// Either id matching counts as the viewer's own profile. A zero id skips its check, so
			// with userId 0 only userInfoId decides.
			if ((userId != 0 && userId == LoginSuccessInfo.getInstance(context).getUserId()) 
					|| (userInfoId != 0 && userInfoId == LoginSuccessInfo.getInstance(context).getUserInfoId())) {
				startActivity(new Intent(context, UserInfoActivity.class));
				this.onBackPressed();
			} else {
				// Views are built only on this path, so the early-exit branches never reach
				// initViews.
				WkApplication.getInstance().addActivity(this);
				initViews();
				this.setIsCloseView(true);
			}
		}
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
		// Keeps the tab indicator in step with the pager's current page after returning to the
		// screen.
		tabIndicator.onPageSelected(viewPager.getCurrentItem());
		// The own-profile check runs again on each resume, and a match leaves this screen for the
		// viewer's own profile.
		if ((userId != 0 && userId == LoginSuccessInfo.getInstance(context).getUserId())
				|| (userInfoId != 0 && userInfoId == LoginSuccessInfo.getInstance(context).getUserInfoId())) {
			startActivity(new Intent(context, UserInfoActivity.class));
			this.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		ScreenManager.getInstance().removeActivity(NewFriendInfoActivity.class.getSimpleName());
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void initViews() {
		// The loading dialog goes up before any view is set up and stays visible while the first
		// load runs.
		progressDialog = DialogUtil.showLoading(context, progressDialog);
		this.titleBar = (TitleBarView)findViewById(R.id.title_bar);
		this.titleBar.setBtnLeft(R.drawable.selector_back_btn);
		this.titleBar.setTitleText("用户资料");
		this.titleBar.setBtnLeftOnclickListener(new NewFriendInfoBackClickListener(this));
		this.titleBar.setBtnRight(R.drawable.pic_add_personal_but);
		this.titleBar.setBtnRightOnclickListener(new InfoLoadClickListener(this));
		this.scrollView = (ScrollWithListView) findViewById(R.id.scrollview);
		this.backButton = (ImageView)findViewById(R.id.headerbar_btn_left);
		this.backButton.setOnClickListener(this);
		this.menuButton = (ImageView)findViewById(R.id.headerbar_btn_right);
		this.menuButton.setOnClickListener(this);
		this.headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		this.viewPager = (ViewPager) findViewById(R.id.view_pager);
		this.tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		this.underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
		this.underlineIndicator.setOnPageChangeListener(new NewFriendPageChangeListener(this));
		// The pager adapter gets the support fragment manager, and its pages are the experience
		// and photo tabs.
		NewFriendInfoPagerAdapter adapter = new NewFriendInfoPagerAdapter(this, ((FragmentActivity)context).getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		this.tabIndicator.setViewPager(context, viewPager);
		// A zero width from onCreate is measured again so that the padding below is not zero.
		if (this.screenWidth == 0) {
			this.screenWidth = CommonUtils.getScreenSize(context)[0];
		}
		// A sixth of the width is padded on each side. A 720 px screen gets 120 px per side,
		// leaving 480 px for the tabs.
		this.tabIndicator.setPadding(this.screenWidth / 6, 0, this.screenWidth / 6, 0);
		this.underlineIndicator.setPadding(this.screenWidth / 6, 0, this.screenWidth / 6, 0);
		this.underlineIndicator.setViewPager(context, viewPager);
		this.underlineIndicator.setFades(false);
		// Page changes go from the tab indicator to the underline indicator, which passes them on
		// to NewFriendPageChangeListener.
		this.tabIndicator.setOnPageChangeListener(this.underlineIndicator);
		this.rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		this.avatarImage = (ImageView) findViewById(R.id.avatar_img);
		avatarImage.setOnClickListener(this);
		this.coverImage = (ImageView) findViewById(R.id.bg_img);
		
		this.nameText = (TextView) findViewById(R.id.name_tv);
		this.genderIcon = (ImageView) findViewById(R.id.info_sex_img);
		this.tagsText = (TextView) findViewById(R.id.info_tags_tv);
		this.ageText = (TextView) findViewById(R.id.info_age_tv);
		this.constellationText = (TextView) findViewById(R.id.info_xingzhuo_tv);
		this.friendActionButton = (Button) findViewById(R.id.add_friend_btn);
		this.friendActionButton.setOnClickListener(this);
		this.chatButton = (Button) findViewById(R.id.chat_btn);
		this.chatButton.setOnClickListener(this);
		this.infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		ViewGroup.LayoutParams params = this.contentLayout.getLayoutParams();
		// Screen height plus 1 minus 49 dp, then minus the status bar if positive. On a 1280 px
		// screen at density 2, that is 1280 + 1 − 98 = 1183, and with a 50 px status bar it ends
		// at 1133.
		params.height = CommonUtils.getScreenSize(context)[1] + 1 - CommonUtils.dpToPx(context, 49f);
		if (params.height > 0) {
			params.height -= CommonUtils.getStatusBarHeight();//除去状态栏高度
			this.contentLayout.setLayoutParams(params);
		}
		this.photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
		this.photoLayout.setOnClickListener(new RetryLoadClickListener(this));
		// The scroll view needs the header, root, content and title bar views to manage its
		// scrolling.
		this.scrollView.setViews(headerLayout, rootLayout, contentLayout, titleBar);
		// The avatar options are built only once and reused for every avatar display.
		if (this.avatarOptions == null) {
			this.avatarOptions = ImageOptionsUtil.createOptions(true, true, R.drawable.default_avatar);
		}
		
		// The profile load starts before the receiver is registered, and updateView then runs
		// right away with whatever userInfo holds.
		Thread thread = new Thread(loadRunnable);
		thread.start();
		
		receiver = new NewFriendInfoReceiver(this);
		registerReceivers();
		
		//让布局里的组件失去焦点
		this.rootLayout.setFocusable(true);
		this.rootLayout.setFocusableInTouchMode(true);
		this.rootLayout.requestFocus();
		this.updateView();
	}

	public void handleMoreAction() {
		// A userId of 0 means nobody is logged in. The login screen opens and this screen closes.
		if (LoginSuccessInfo.getInstance(context).getUserId() == 0) {
			startActivity(new Intent(context, LoginUserActivity.class));
			this.onBackPressed();
		} else {
			// With no relation known, a toast and a reload happen only when the connection status
			// type is 3. Any other status does nothing.
			if (this.relation < 0) {
				if(ReConnectService.getConnectStatus(context).getType() == 3) {
					DialogUtil.showToast(context, "获取信息失败，正在重新刷新");
					Thread thread = new Thread(loadRunnable);
					thread.start();
				} 
			} else {
				showPopupMenu();
			}
		}
	}
	
	private void loadBackground(String url) {
		// An empty URL skips loading, so the cover keeps whatever image it already shows.
		if (StringUtil.isNotEmpty(url)) {
			if (this.backgroundOptions == null) {
				this.backgroundOptions = ImageOptionsUtil.createOptions(0, R.drawable.default_bg, ImageScaleType.EXACTLY_STRETCHED, false, true);
			}
			// The image is requested at a 320 by 320 target size with stretched scaling, and the
			// result goes to BackgroundLoadListener.
			ImageSize size = new ImageSize(320, 320);
			ImageLoader.getInstance().loadImage(url, size, this.backgroundOptions, new BackgroundLoadListener(this));
		}
	}
	
	Handler handler = new NewFriendInfoHandler(this);

	Runnable loadRunnable = new RefreshInfoRunnable(this);

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Both ids are read back before the superclass restores the rest of the state.
		userId = savedInstanceState.getInt("userId");
		userInfoId = savedInstanceState.getInt("userInfoId");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("userId", userId);
		outState.putInt("userInfoId", userInfoId);
		super.onSaveInstanceState(outState);
	}

	final void updateView() {
		// Fallback when no profile is loaded: relation drops to -1, the name shows toJid, tags are
		// cleared and the info and gender views are hidden.
		if(this.userInfo == null || this.userInfo.getFkUserInfo() == null) {
			this.relation = -1;
			this.nameText.setText(this.toJid);
			this.tagsText.setText("");
			if (StringUtil.isNotNull(headUrl) && StringUtil.isNotEmpty(headUrl)) {
				ImageLoader.getInstance().displayImage(headUrl, this.avatarImage, this.avatarOptions);
			} else {
				ImageLoader.getInstance().displayImage("file://" + headUrl, this.avatarImage, this.avatarOptions);
			}
			this.infoLayout.setVisibility(View.GONE);
			this.genderIcon.setVisibility(View.GONE);
		} else {
			String imageUrl = this.userInfo.getFkUserInfo().getBackgroundImage();
			this.loadBackground(imageUrl);
			// The relation is looked up by toJid in the data cache, not read from the profile.
			this.relation = ImDataCache.checkContactType(context, this.toJid);
			String name = ImDataCache.getDisplayName(this.userInfo.getFkUserInfo(), this.toJid);
			this.nameText.setText(name);
			List<UserTag> tagList = this.userInfo.getFkUserInfo().getTagList();
			// Tags are joined with two spaces and nothing trails the last one, so a, b, c become
			// "a  b  c". A null or empty list clears the text.
			if(tagList != null && tagList.size() != 0){
				StringBuffer buffer = new StringBuffer();
				for(int i = 0; i < tagList.size(); i++){
					if(i == tagList.size() - 1){
						buffer.append(tagList.get(i).getName());
					}else{
						buffer.append(tagList.get(i).getName() + "  ");
					}
				}
				tagsText.setText("" + buffer.toString());
			} else {
				tagsText.setText("");
			}
			List<String> numberImgList = new ArrayList<String>();
			List<WKUserShare> wkUserShareList = this.userInfo.getList();
			if(wkUserShareList != null) {
				for (WKUserShare obj : wkUserShareList) {
					numberImgList.add(obj.getTypeImage());
				}
			}
			// The profile's head URL replaces the stored one, so later avatar taps open the new
			// image.
			headUrl = this.userInfo.getFkUserInfo().getHeadUrl();
			if (StringUtil.isNotNull(headUrl) && StringUtil.isNotEmpty(headUrl)) {
				ImageLoader.getInstance().displayImage(headUrl, this.avatarImage, this.avatarOptions);
			} else {
				ImageLoader.getInstance().displayImage("file://" + headUrl, this.avatarImage, this.avatarOptions);
			}
			// The age and constellation row is shown only when a constellation is present, and the
			// age is filled in only in that case.
			if (StringUtil.isEmpty(this.userInfo.getFkUserInfo().getConstellation())) {
				this.infoLayout.setVisibility(View.GONE);
			} else {
				this.infoLayout.setVisibility(View.VISIBLE);
				this.ageText.setText("" + this.userInfo.getFkUserInfo().getAge());
				this.constellationText.setText(this.userInfo.getFkUserInfo().getConstellation());
			}
			// Code 1 uses the male icon and code 2 the female icon. For any other value, a generic
			// icon appears only when the info row is visible.
			if (this.userInfo.getFkUserInfo().getGender() == 1) {
				this.genderIcon.setVisibility(View.VISIBLE);
				this.genderIcon.setImageResource(R.drawable.pic_male);
			} else if(this.userInfo.getFkUserInfo().getGender() == 2) {
				this.genderIcon.setVisibility(View.VISIBLE);
				this.genderIcon.setImageResource(R.drawable.icon_female);
			} else if (this.infoLayout.getVisibility() == View.GONE) {
				this.genderIcon.setVisibility(View.GONE);
			} else {
				this.genderIcon.setVisibility(View.VISIBLE);
				this.genderIcon.setImageResource(R.drawable.icon_gender);
			}
			// Both fragments must already be set when a profile is rendered, or these calls fail.
			this.experienceFragment.setUserInfo(this.userInfo.getFkUserInfo());
			this.photoFragment.setUserInfo(this.userInfo.getFkUserInfo());
		}
		this.updateActionButton();
		this.updateMessageButton(relation);
	}
	
	private void updateMessageButton(int relation) {
		// Friends (3), or a screen with no profile, get the menu button and the third title
		// button. With no profile both show refresh icons, and for friends they show more and
		// add-person icons.
		if (relation == 3 || this.userInfo == null) {
			this.menuButton.setVisibility(View.VISIBLE);
			this.titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			if(this.userInfo == null) {
				this.menuButton.setImageResource(R.drawable.selector_more2_btn);
				this.titleBar.setBtnRight(R.drawable.selector_refresh_btn);
			} else {
				this.menuButton.setImageResource(R.drawable.selector_more_btn);
				this.titleBar.setBtnRight(R.drawable.pic_add_personal_but);
			}
		} else {
			// For everyone else the menu button and the third title button are hidden.
			this.menuButton.setVisibility(View.GONE);
			this.titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		}
	}
	
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.added");
		filter.addAction("roster.deleted");
		filter.addAction("roster.updated");
		filter.addAction("roster.subscribe");
		filter.addAction("new_data_refresh_ui");
		filter.addAction("login");
		filter.addAction("connection.logout");
		filter.addAction("GreetActivity.Receiver");
		context.registerReceiver(receiver, filter);
	}
	
	final void updateActionButton() { //0：陌生人；1：等待验证；2：验证通过；3：好友
		// A relation of -1 matches no case, so the button texts stay as they were. The chat button
		// is hidden only for friends, whose action button becomes the send-message button.
		switch (this.relation) {
			case 0:
				this.chatButton.setVisibility(View.VISIBLE);
				this.friendActionButton.setText("添加好友");
				break;
			case 1:
				this.chatButton.setVisibility(View.VISIBLE);
				this.friendActionButton.setText("等待验证");
				break;
			case 2:
				this.chatButton.setVisibility(View.VISIBLE);
				this.friendActionButton.setText("验证通过");
				break;
			case 3:
				this.chatButton.setVisibility(View.GONE);
				this.friendActionButton.setText("发消息");
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.headerbar_btn_left :
				this.onBackPressed();
				break;
			case R.id.headerbar_btn_right : 
				// With no profile loaded, this button shows the loading dialog and reloads instead
				// of opening the menu.
				if(this.userInfo == null) {
					progressDialog = DialogUtil.showLoading(context, progressDialog);
					Thread thread = new Thread(loadRunnable);
					thread.start();
	    		} else {
	    			this.handleMoreAction();
	    		}
				break;
			case R.id.add_friend_btn :
				// Unlike handleMoreAction, a logged-out user is sent to login without this screen
				// closing.
				if (LoginSuccessInfo.getInstance(context).getUserId() == 0) {
					startActivity(new Intent(context, LoginUserActivity.class));
				} else {
					this.onActionClicked();
				}
				break;
			case R.id.chat_btn :
				// Chat, like the menu button, falls back to a reload while no profile is loaded.
				// Chat from here uses mode 2.
				if(this.userInfo == null) {
					progressDialog = DialogUtil.showLoading(context, progressDialog);
					Thread thread = new Thread(loadRunnable);
					thread.start();
	    		} else {
	    			ScreenManager.getInstance().startChatActivity(context, this.userId, this.toJid, this.nameText.getText().toString(), 2, 0);
	    		}
				break;
			case R.id.avatar_img :
				Intent i = new Intent(context, OneImageActivity.class);
				i.putExtra("urls", headUrl);
				this.startActivity(i);
				break;
			default : 
				break;
		}
	}
	
	private void onActionClicked() {
		// Friends open a chat in mode 0 and this screen closes. Every other relation, -1 included,
		// sends a roster request with no message and a final argument of 0.
		switch (this.relation) {
			case 3:
				ScreenManager.getInstance().startChatActivity(context, this.userId, this.toJid, this.nameText.getText().toString(), 0, 0);
				finish();
				break;
			default:
				RosterRequestSender.addFriend(context, this.relation, this.toJid, this.userInfoId, null, 0);
				break;
		}
	}
	
	final void showGreetDialog(int type, String content, boolean allowEmpty) {
		InputDialog inputDialog = new InputDialog(context);
		// Type 0 is the greeting form: grey left-aligned title, empty input and a send button. Any
		// other type pre-fills the input with the shown name for editing. The result and type go
		// to DialogResultListener.
		if (type == 0) {
			inputDialog.setTitle(content, Color.GRAY, Gravity.LEFT);
			inputDialog.setEditContent("", "", 3, 0);
			inputDialog.setConfirmText("发送");
			inputDialog.setFilterEnabled(true);
			inputDialog.setEmptyAllowed(allowEmpty);
		} else {
			inputDialog.setTitle(content, 0, 0);
			inputDialog.setEditContent(nameText.getText().toString(), "", 3, 0);
			inputDialog.setFilterEnabled(true);
			inputDialog.setEmptyAllowed(allowEmpty);
		}
		inputDialog.show(context, new DialogResultListener(this, type));
	}
	
	final void sendMessage(final String message) {
		IMChatMsg msg = this.buildChatMsg(message);
		try {
			// When the send succeeds, an empty greeting is stored with empty content even though
			// the default greeting text was sent. A stranger (0) also gets a friend request
			// carrying the message, and the handler receives code 5.
			if (ChatMessageDispatcher.getInstance().sendSilently(msg)) {
				if (StringUtil.isEmpty(message)) {
					msg.setContent("");
				}
				ChatMsgDao.getInstance(context).insertChatMsg(msg, 0);
				if (relation == 0) {
					RosterRequestSender.addFriend(context, relation, toJid, userInfoId, message, 1);
				}
				handler.sendEmptyMessage(5);
			} else {
				// On failure the handler receives code 1 with the toast text as the message
				// object.
				Message message2 = new Message();
				message2.what = 1;
				message2.obj = "发送失败，请重试";
				handler.sendMessage(message2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private IMChatMsg buildChatMsg(String message) {
		// The message time comes from network time, not the device clock.
		Date date = DateUtils.getNetTime(context);
		long currentTime = date.getTime();
		String time = DateUtils.formatDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");
		IMChatMsg msg = new IMChatMsg();
		msg.setChatType(2);
		if (StringUtil.isEmpty(message)) {
			msg.setContent("对方向你打了声招呼");
		} else {
			msg.setContent(message);
		}
		msg.setContentType(0);
		msg.setDate(time);
		msg.setFromJid(LoginSuccessInfo.getInstance(context).getUserJid());
		// The packet id is the sender JID followed by the millisecond time, so "a@h" at 1000 gives
		// "a@h1000".
		msg.setxPacketId(LoginSuccessInfo.getInstance(context).getUserJid() + currentTime);
		msg.setStatus(1);
		msg.setType(0);
		msg.setUserId(userId);
		msg.setToJid(toJid);
		msg.setReceiveType(1);
		msg.setFromUserType(0);
		msg.setToUserType(0);
		return msg;
	}
	
	final void setRemarkName(String remark) {
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// Nothing is saved when the remark is null, equals the shown name, or the roster is
		// missing. The save runs on its own thread.
		if (StringUtil.isNotNull(remark) && !remark.equals(nameText.getText().toString()) && connection.getRoster() != null) {
			Thread thread = new Thread(new SaveRemarkRunnable(this, remark, connection));
			thread.start();
		}
	}
	
	
	
	private void showPopupMenu() {
    	// The dialog is created once and reused. A second call while it is showing dismisses it
    	// instead.
    	if (popupDialog == null) {
    		popupDialog = new Dialog(this, R.style.menu_dialog);
    	}
        if(popupDialog.isShowing()){
        	popupDialog.dismiss();
        }else{  
            LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            // The view is inflated again on each opening. Its first item sets the remark name and
            // its second deletes the friend.
            View popupView = mLayoutInflater.inflate(R.layout.menu1_view, null);  
            TextView firstItem = (TextView)popupView.findViewById(R.id.login_in);
            firstItem.setText("备注名");
            firstItem.setOnClickListener(new RemarkClickListener(this));
    		TextView secondItem = (TextView)popupView.findViewById(R.id.register);
    		secondItem.setText("删除好友");
    		secondItem.setOnClickListener(new OptionClickListener(this));
            popupDialog.setContentView(popupView); 
            popupDialog.show();
        }  
    }
	
	public void showDeleteFriendDialog() {
		// Confirming goes to DeleteConfirmListener and cancelling to DialogDismissListener.
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("确定要删除好友并清空聊天记录吗？");
		dialogBuilder.setPositiveButton("确定", new DeleteConfirmListener(this));
		dialogBuilder.setNegativeButton("取消", new DialogDismissListener(this));
		dialogBuilder.create().show();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The menu key opens the same actions as the header's more button, and the event still
			// goes to the superclass.
			case KeyEvent.KEYCODE_MENU :
	            this.handleMoreAction();
	            break;
			default : 
				break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
