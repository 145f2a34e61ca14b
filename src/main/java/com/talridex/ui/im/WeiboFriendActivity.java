/*
 * Lists the user's mutual-follow Weibo friends using the stored OAuth token, 50 per page, with
 * refresh and load-more. onRefresh and onLoadMore both run a WeiboFriendsTask thread, with offset
 * 0 or the current list size. The adapter is given the same WeiboFriendHandler that this activity
 * creates.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.WeiboFriendAdapter;
import com.talridex.entity.WeiboUser;
import com.talridex.menu.WeiboTokenStore;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class WeiboFriendActivity extends ActivityBackupSupport implements OnLoadMoreListener,OnRefreshListener{
	private TitleBarView titleBar;
	CustomListView listView;
	
	Oauth2AccessToken accessToken;
	WeiboFriendAdapter adapter;
	protected ImageView inviteButton;
	protected RelativeLayout emptyLayout;
	protected ImageView emptyImage;
	protected TextView emptyText;
	protected TextView hintText;
	Context context;
	String title;
	private final String textKey = "text";
	private final String urlKey = "url";
	private final String logoKey = "invite_logo";
	private final String inviteUrl = "https://m.api.weibo.com/2/messages/invite.json";
	/**
	 * Shared with the adapter; its size is the offset for the next page.
	 */
	List<WeiboUser> friends = new ArrayList<WeiboUser>();
	List<WeiboUser> selectedFriends = new ArrayList<WeiboUser>();
	int offset = 0;
	ImageLoader imageLoader = null;
	int page = 1;
	private WeiboShareRequestListener syncTask = new WeiboShareRequestListener(this);
	Handler handler = new WeiboFriendHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfriend_twitter);
		context = this;
        // Reads the weibo_friends_url preference, falling back to the twitter_list_title string
        // resource.
        title = com.talridex.util.PreferenceUtil.getPreferences(this).getString("weibo_friends_url", getResources().getString(R.string.twitter_list_title));
		imageLoader = ImageLoader.getInstance();
		initViews();
		setIsCloseView(true);
	}
	@Override
	protected void onStart() {
		// Clears the refresh and load-more indicators each time the screen starts.
		resetListState();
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
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleView);
		titleBar.setBtnLeft(R.drawable.back);
		titleBar.setTitleText("新浪微博好友");
		listView = (CustomListView) findViewById(R.id.id_lv);
		titleBar.setBtnLeftOnclickListener(new WeiboFriendBackClickListener(this));
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.fk_lv_header, null);
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.id_rl_empty);
		emptyImage = (ImageView) headerView.findViewById(R.id.id_iv_empty_image);
		emptyText = (TextView) headerView.findViewById(R.id.id_tv_empty);
		hintText = (TextView) headerView.findViewById(R.id.tv_hint);
		inviteButton = (ImageView) headerView.findViewById(R.id.id_iv_invite);
		// The header holding the empty-state and invite views is added before setAdapter, because
		// older ListView versions reject headers added after an adapter.
		listView.addHeaderView(headerView);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new WeiboFriendAdapter(context, friends,imageLoader,handler);
		listView.setAdapter(adapter);
		// With the list still empty, this disables load-more and hides the footer.
		updateLoadMoreState(friends);
		// Must be read before any refresh, since onRefresh and onLoadMore pass this token to
		// WeiboFriendsTask.
		accessToken = WeiboTokenStore.readAccessToken(context);
		listView.refreshInBackground();
		emptyLayout.setOnClickListener(new WeiboReloadClickListener(this));
	}

	@Override
	public void onLoadMore() {
		offset = friends.size();
		new Thread(new WeiboFriendsTask(this, accessToken)).start();
	}
	@Override
	public void onRefresh() {
		// Offset 0 restarts from the first page. onLoadMore uses the current count instead: with
		// 50 friends loaded, the next request starts at 50.
		offset = 0;
		new Thread(new WeiboFriendsTask(this, accessToken)).start();
	}
	void updateEmptyView(int type) {
		if(type==1){
			emptyImage.setImageResource(R.drawable.tishi_pic_fanhuishibai);//返回数据失败，默认数据列表
			emptyText.setText(getString(R.string.shibai));
		}else{
			emptyImage.setImageResource(R.drawable.tishi_pic_meiyouxiangguanhaoyou);//没有新浪微博的好友
			emptyText.setText("没有互粉好友");
		}
		// Visibility follows the list contents only; the type picks the failure image and text or
		// the no-friends ones.
		if (this.friends == null || this.friends.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
			
	}
	
	void updateLoadMoreState(List<WeiboUser> list) {
		if (list != null) {
			// 50 is the page size here. A full page may have more behind it, while, for example,
			// 37 ends paging and hides the footer.
			if (list.size() == 50) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}
	/**
	 * Stops both the refresh and the load-more indicators, and does nothing before listView is
	 * set.
	 */
	final void resetListState() {
		if (listView != null) {
			listView.onRefreshComplete();
			listView.onLoadComplete();
		}
	}
	final void showInviteResult(boolean success, String message) {
		String resultMessage;
		if (success)
			resultMessage = "发送邀请成功";
		else
			resultMessage = "发送邀请失败";
		// An empty or null message leaves the text as it is. Otherwise the message is appended
		// after a full-width colon: failure with "timeout" gives 发送邀请失败：timeout.
		if (!TextUtils.isEmpty(message))
			resultMessage = resultMessage + "：" + message;
		DialogUtil.showToast(context, resultMessage);
	}

	

}
