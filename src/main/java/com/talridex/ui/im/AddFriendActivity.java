/*
 * Screen for finding friends: a keyword search runs on a background thread and fills a paged list,
 * while four rows open the address book, Weibo friends (after SSO login when no valid token is
 * stored), a QQ share or a WeChat share. A new search and a refresh both reset pageIndex to 0 and
 * start the same SearchFriendsTask through loadData. SearchFriendsTask and AddFriendHandler are
 * both built with this activity, whose package-visible fields keyword, pageIndex, contents,
 * adapter and progressDialog hold the search state. finishLoading ends the list's loading states
 * and decides from contents whether another page may be loaded. A broadcast receiver for roster
 * and logout actions is registered in initViews and removed in onDestroy.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.AddFriendAdapter;
import com.talridex.entity.Content;
import com.talridex.entity.ShareToApp;
import com.talridex.entity.WkReturnSearchData;
import com.talridex.menu.WeiboTokenStore;
import com.talridex.service.ReConnectService;
import com.talridex.tool.ShareHelper;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.List;

/**
 * 添加朋友：通过搜索，或邀请通讯录、微博、QQ、微信好友来添加好友
 */
public class AddFriendActivity extends ActivityBackupSupport implements View.OnClickListener ,OnLoadMoreListener ,OnRefreshListener{

	Context context ;
	private TitleBarView titleBar ;
	/**通讯录，微博好友，QQ好友，微信好友*/
	private RelativeLayout addressLayout , weiboLayout , qqLayout , weixinLayout ;
	ListView listView  ;
	AddFriendAdapter adapter ;
	/**
	 * Page length; a result list of at least this many entries is taken to mean more may follow
	 * (see updateLoadMore).
	 */
	private final int pageSize = 20 ;
	/**
	 * Zero-based page to request; a new search or a refresh resets it to 0.
	 */
	int pageIndex = 0 ;
	private MyEditText searchEdit ;
	String keyword ;
	WkReturnSearchData searchData ;
	List<Content> contents ;
	LinearLayout bottomLayout;
	private AddFriendReceiver receiver ;
	private SharedPreferences prefs ;
	private ShareToApp shareInfo ;
	ProgressDialog progressDialog ;
	
	/**
	 * Weibo token reread from storage on each Weibo row tap; it decides between opening the friend
	 * list and starting SSO.
	 */
	Oauth2AccessToken accessToken ;
	private WeiboAuth weiboAuth;
	/**
	 * Kept as a field because onActivityResult must pass the SSO result back to it.
	 */
	private SsoHandler ssoHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		context = AddFriendActivity.this ;
		prefs = PreferenceUtil.getPreferences(context);
		// Share payload for the QQ and WeChat rows; the sender name falls back to an empty string
		// when no nickname is stored.
		shareInfo = new ShareToApp(prefs.getString("user_nickname", ""),"分享会","亲,分享会这应用好好玩,来跟我一起玩吧！",getResources().getString(R.string.share_img_url),getResources().getString(R.string.share_url));
		initViews() ;
		setIsCloseView(true) ;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/**
	 * Returns true without inflating anything, so no options items are added.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initViews so it does not outlive the activity.
		if (receiver != null) {
			unregisterReceiver(receiver) ;
		}
	}
	
	private void initViews () {
		titleBar = (TitleBarView) findViewById(R.id.title) ;
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setTitleText("添加朋友");
		titleBar.setBtnLeft(R.drawable.btn_back);
		titleBar.setBtnLeftOnclickListener(new AddFriendBackListener(this));
		
		Button serchButton = (Button) findViewById(R.id.search_btn) ;
		serchButton.setOnClickListener(this);
		
		bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
		addressLayout = (RelativeLayout) findViewById(R.id.addressbook_layout) ;
		weiboLayout = (RelativeLayout) findViewById(R.id.weibo_layout) ;
		qqLayout = (RelativeLayout) findViewById(R.id.qq_layout) ;
		weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout) ;
		addressLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		
		searchEdit = (MyEditText) findViewById(R.id.search_edit) ;
		searchEdit.setEditChangeListener(new AddFriendSearchListener(this));
		listView = (CustomListView) findViewById(R.id.listView);
		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);
		((CustomListView) listView).setCanRefresh(false);
		adapter = new AddFriendAdapter(this, listView);
		listView.setAdapter(adapter);
		// contents is still null here, so this turns load-more off and hides the footer until a
		// search returns a full page.
		updateLoadMore(contents) ;
		receiver = new AddFriendReceiver(this);
		registerReceivers() ;
	}
	
	private void registerReceivers () {
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.added");
		filter.addAction("roster.deleted");
		filter.addAction("roster.subscribe");
		filter.addAction("roster.updated");
		filter.addAction("connection.logout");
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch (v.getId()) {
		case R.id.search_btn:
			// The search proceeds only when the connection status type equals 3; any other status
			// makes the button do nothing, with no message.
			int connectStatus = ReConnectService.getConnectStatus(AddFriendActivity.this).getType() ;
			if (connectStatus == 3) {
				keyword = searchEdit.getText().toString() ;
				// An empty keyword is ignored before any dialog is shown or the list is cleared.
				if (StringUtil.isEmpty(keyword)) {
					return ;
				}
				progressDialog = DialogUtil.showProgressDialog(this, progressDialog);
				// A new search starts from page 0 on an emptied adapter, so results for the
				// previous keyword do not mix in.
				pageIndex = 0 ;
				adapter.clearView() ;
				loadData();
			}
			break;
		case R.id.addressbook_layout:
			intent = new Intent(context,AddressActivity.class);
			context.startActivity(intent);
			break;
		case R.id.weibo_layout:
			// Reread on every tap so a token saved since the last tap is used.
			accessToken = WeiboTokenStore.readAccessToken(context);
			startWeiboLogin();
			break;
		case R.id.qq_layout:
			Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
			ShareHelper.shareToQQ(mTencent, context, shareInfo);
			break;
		case R.id.weixin_layout:
			IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			// Sharing is attempted only when the helper reports WeChat available; otherwise the
			// tap has no effect.
			if (ShareHelper.isWeChatAvailable(context, api)) {
				ShareHelper.shareToWeChat(context, api, 0, shareInfo);
			} 
			break;
		default:
			break;
		}
	}
	
	// 已授权则打开微博好友，否则先进行微博 SSO 授权
	private void startWeiboLogin(){
		if(accessToken != null && accessToken.isSessionValid()){
			Intent intent = new Intent(context, WeiboFriendActivity.class) ;
			context.startActivity(intent);
			return ;
		}
		
		// The app key, redirect URL and the comma-separated list of requested Weibo permissions go
		// into a single auth object.
		weiboAuth = new WeiboAuth(this,"YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html","email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this,weiboAuth);
		// WeiboAuthCallback receives the login result once onActivityResult has forwarded the SSO
		// reply to ssoHandler.
		ssoHandler.authorize(new WeiboAuthCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
			if (ssoHandler != null) {
				// ssoHandler stays null until startWeiboLogin starts SSO, so earlier results only
				// reach the superclass.
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Field initializers run before onCreate, so handler and loadRunnable already exist when the
	 * first search starts.
	 */
	Handler handler = new AddFriendHandler(this);
	// 搜索好友
	private void loadData () {
		// Each call starts a fresh thread running the same Runnable instance.
		new Thread(loadRunnable).start();
	}
	Runnable loadRunnable = new SearchFriendsTask(this);
	/**
	 * Clears both the refresh and load-more indicators, whichever was active, then re-evaluates
	 * paging from the current contents.
	 */
	final void finishLoading(){
			((CustomListView)listView).onRefreshComplete();
			((CustomListView)listView).onLoadComplete();
			updateLoadMore(contents);
	}
	
	private void updateLoadMore (List<Content> contents) {
		// Example: 20 results enable load-more; 7 results, an empty list or null disable it and
		// hide the footer.
		if (contents != null && contents.size() >= pageSize) {
			((CustomListView)listView).setCanLoadMore(true);
		} else {
			((CustomListView)listView).setCanLoadMore(false);
			((CustomListView)listView).hideFooter();
		}
	}
	
	@Override
	public void onRefresh() {
		// A refresh restarts at page 0 with the current keyword.
		pageIndex = 0 ;
		loadData();
	}
	
	// 到下一页动作时（到底部时）自动调用
	@Override
	public void onLoadMore() {
		// pageIndex is left as is here, so the page requested is whatever value the field
		// currently holds.
		loadData();
	}
	
	void toggleKeyboard(boolean isShow) {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(isShow){
			// The search field's window token, which is there even when no view has focus.
			inputMgr.showSoftInputFromInputMethod(searchEdit.getWindowToken(), 0);	//显示输入法
		}else{
			inputMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);		//隐藏输入法
		}
	}

}
