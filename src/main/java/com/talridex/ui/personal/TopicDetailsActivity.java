/*
 * Shows one discussion topic in a web view with a bottom bar for praise, comments and sharing,
 * plus a title-bar popup whose items change with the viewer's role. onCreate takes the topic from
 * the launching Intent or fetches it on a background thread; handleDetailResponse stores the
 * result and posts to refreshHandler. initView then builds the popup in setupBottomBar, adds the
 * topic to the local collect store and wires the click listeners that onClick dispatches. Praise,
 * collect, uncollect and delete each run as a Runnable on a new Thread, and a submit dialog is
 * shown while they work. A broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ReportActivity;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.data.CollectDao;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyCollect;
import com.talridex.entity.SearchDiscussList;
import com.talridex.entity.WkReturnDiscussDetailData;
import com.talridex.entity.WkReturnDiscussDetailData.DiscussDetail;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.util.AnimationUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

public class TopicDetailsActivity extends DetailsBasicActivity implements
		OnClickListener {

	/**
	 * Current topic; stays null until the Intent supplies one or a fetch succeeds, so every click
	 * path checks it before use.
	 */
	WkReturnDiscussDetailData.DiscussDetail discussDetail;
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/** 是否作者 **/
	private int isOwner = 0; // 1 表示是 ，0表示不是
	/** 是否是管理员 */
	int isAdmin = 0; // 1表示是，0表示不是

	/**
	 * Id of the topic, taken from the "datas" detail or from the "topicId" extra; the background
	 * load runnable reads it.
	 */
	int topicId;

	/**
	 * Message code posted once a detail response has been handled.
	 */
	private final int initialFlag = 0;
	Handler refreshHandler = new TopicDetailsHandler(this);
	Runnable loadTopicRunnable = new LoadDetailRunnable(this);
	Runnable praiseRunnable = new PraiseRunnable(this);
	Runnable deleteRunnable = new DeleteTopicRunnable(this);
	Runnable collectRunnable = new CollectRunnable(this);
	Runnable cancelCollectRunnable = new UncollectRunnable(this);

	/**
	 * Copies a list item into a DiscussDetail, passing null for the eighth and last constructor
	 * arguments; the two factories below fill the same positions the same way.
	 */
	public static DiscussDetail fromDiscussList(DiscussList item) {
		DiscussDetail detail = new WkReturnDiscussDetailData.DiscussDetail(
				item.getDiscussId(), item.getUserInfoId(), item.getHeadImage(),
				item.getName(), item.getAddress(), item.getContent(),
				item.getImageUrl(), null, item.getPraiseCount(),
				item.getCommentCount(), item.getCollectCount(),
				item.getIsPraise(), item.getIsCollect(),
				item.getVideoImageUrl(), item.getVideoUrl(), item.getUrl(),
				item.getShortUrl(), item.getUpdateTime(), item.getUserType(),
				item.getType(), null);
		return detail;
	}

	public static DiscussDetail fromSearchDiscussList(SearchDiscussList item) {
		DiscussDetail detail = new WkReturnDiscussDetailData.DiscussDetail(
				item.getDiscussId(), item.getUserInfoId(), item.getHeadImage(),
				item.getName(), item.getAddress(), item.getContent(),
				item.getImageUrl(), null, item.getPraiseCount(),
				item.getCommentCount(), item.getCollectCount(),
				item.getIsPraise(), item.getIsCollect(),
				item.getVideoImageUrl(), item.getVideoUrl(), item.getUrl(),
				item.getShortUrl(), item.getUpdateTime(), item.getUserType(),
				item.getType(), null);
		return detail;
	}

	/**
	 * Unlike the other factories, the topic type comes from the caller and not from the item.
	 */
	public static DiscussDetail fromMyDiscussData(
			DiscussListData item,int type) {
		DiscussDetail detail = new WkReturnDiscussDetailData.DiscussDetail(
				item.getDiscussId(), item.getUserInfoId(), item.getHeadImage(),
				item.getUserName(), item.getAddress(), item.getContent(),
				item.getImageUrl(), null, item.getPraiseCount(),
				item.getCommentCount(), item.getCollectCount(),
				item.getIsPraise(), item.getIsCollect(),
				item.getVideoImageUrl(), item.getVideoUrl(), item.getUrl(),
				item.getShortUrl(), item.getUpdateTime(), item.getUserType(),
				type, null);
		return detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// USER_TYPE 1 marks an admin, which later decides which popup items are shown.
		if (WkApplication.USER_TYPE == 1) {
			// 管理员
			isAdmin = 1;
		}
		preferences = PreferenceUtil.getPreferences(this);
		preferencesEditor = PreferenceUtil.getEditor(this);
		context = this;
		animLayout.setVisibility(View.GONE);
		// The "type" extra defaults to 6; a value of 3 goes straight to initView without reading
		// "datas" or "topicId".
		if (getIntent().getIntExtra("type", 6) == 3) {
			initView();
		} else if (getIntent().getSerializableExtra("datas") != null) {
			discussDetail = (DiscussDetail) getIntent().getSerializableExtra(
					"datas");
			topicId = discussDetail.getDiscussId();
			initView();
		} else {
			// Needs an Integer "topicId" extra; the detail is then loaded off the main thread and
			// the screen is built once the response is handled.
			topicId = (Integer) getIntent().getSerializableExtra("topicId");
			Thread thread = new Thread(loadTopicRunnable);
			thread.start();
		}

		titleBar.setTitleText("话题详情");
		setupWebView();
		setupAnimationAndTouch();
		setIsCloseView(true);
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

	@Override
	protected void onDestroy() {
		// The receiver is registered in onCreate through setupAnimationAndTouch, so it is
		// unregistered here before the base class tears down.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Initialised with the instance, so it is already non-null when onCreate registers it.
	 */
	private BroadcastReceiver refreshReceiver = new TopicDetailsReceiver(this);

	private void setupWebView() {
		titleBar.setBtnLeftOnclickListener(new TopicDetailsBackClickListener(
				this));
		titleBar.setBtnRightOnclickListener(new TopicDetailsActionClickListener(
				this));
		webView.setWebViewClient(new TopicDetailsWebViewClient(this));
	}

	public void initViews() {
		// A user id of 0 means nobody is logged in, so the login screen opens instead of the menu.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			startActivity(new Intent(this, LoginUserActivity.class));
			return;
		}
		if (discussDetail != null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// popupWindow only exists after setupBottomBar, which runs only for a non-null detail.
			// The popup is right-aligned under the title bar with a 20dp gap and raised 8dp. For
			// example, a 1080px bar, a 400px popup and 3px per dp give x = 1080 - 400 - 60 = 620
			// and y = -24.
			popupWindow
					.showAsDropDown(
							titleBar,
							titleBar.getWidth()
									- popupWindow.getWidth()
									- CommonUtils.dpToPx(context, 20.0f),
							-CommonUtils.dpToPx(context, 8.0f));
			popupWindow.setAnimationStyle(R.style.PopupMenuAnimationStyle);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

	}

	protected void initTitleBar() {

		// Toggles collection: isCollect 0 starts the collect task, any other value the cancel
		// task.
		if (discussDetail.getIsCollect() == 0) {
			Thread thread = new Thread(collectRunnable);
			thread.start();
		} else {
			Thread thread = new Thread(cancelCollectRunnable);
			thread.start();
		}
		// The submit dialog is shown after the thread starts and is left for the result handling
		// to close.
		progressDialog = DialogUtil.showSubmitDialog(this, progressDialog);
	}

	/**
	 * 举报
	 */
	private void reportTopic() {
		if (discussDetail != null) {
			WkSubmitComplaintInfo s = new WkSubmitComplaintInfo();
			s.setBeInformerUserInfoId(discussDetail.getUserInfoId());
			// Complaint type 6 is the same code used for topics when opening comments and saving
			// local collects.
			s.setType(6);
			s.setTypeId(discussDetail.getDiscussId());
			Intent intent = new Intent(context, ReportActivity.class);
			intent.putExtra("info", s);
			intent.putExtra("name", discussDetail.getName());
			// Only the first image is passed as a preview; no image extra is added when the list
			// is null or empty.
			if (discussDetail.getImageUrl() != null
					&& discussDetail.getImageUrl().size() > 0) {
				intent.putExtra("image", discussDetail.getImageUrl().get(0));
			}
			intent.putExtra("content", discussDetail.getContent());
			startActivity(intent);
		} else {
			DialogUtil.showToast(context, "抱歉，数据获取失败");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web view's history, except on the not-found page, where it falls through
		// to the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& !webView.getUrl().contains("not_found.jsp")) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void initView() {
		// A null detail means nothing was found, so the user is told and the screen closes.
		if (discussDetail != null) {
			setupBottomBar();
			// If hasRecord returns false, the topic was not in the local store and is added.
			// If it returns true, an existing local entry has just been removed.
			if (!CollectDao.getInstance(this).hasRecord(
					discussDetail.getDiscussId() + "")) {
				// 不是本地收藏则调用加入数据库
				addToLocalCollects();
			}
			// With zero comments the label's text is left as it is.
			if (discussDetail.getCommentCount() > 0) {
				labelTwo.setText(discussDetail.getCommentCount() + "");
			}

			animLayout.setVisibility(View.VISIBLE);

			headerLayout.setOnClickListener(this);
			footerLayout.setOnClickListener(this);
			contentLayout.setOnClickListener(this);
			popupItemThree.setOnClickListener(this);
			popupItemTwo.setOnClickListener(this);
			popupItemOne.setOnClickListener(this);
			labelOne.setOnClickListener(this);
			labelTwo.setOnClickListener(this);
			iconThree.setOnClickListener(this);

			updatePraiseState();

		} else {
			DialogUtil.showToast(context, "该话题已被删除...");
			finish();
		}
	}

	private void setupBottomBar() {
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);

		// isOwner becomes 1 only when the logged-in user wrote the topic and is also an admin; a
		// non-admin author is not treated as owner.
		if (discussDetail.getUserInfoId() == LoginSuccessInfo.getInstance(
				context).getUserInfoId()
				&& isAdmin == 1) {
			isOwner = 1;
		}
		// 第一个元素
		RelativeLayout rlItemOne = (RelativeLayout) this.popupView
				.findViewById(R.id.rlDsviItemOne);
		ImageView iconOne = (ImageView) this.popupView
				.findViewById(R.id.imgDsviItemOne);
		infoText = (TextView) this.popupView.findViewById(R.id.tvDsviItemOne);
		iconOne.setImageResource(R.drawable.ic_popup_menu_topic_normal);
		infoText.setText("发话题");

		// The first popup item (new topic) is visible only to admins.
		if (isAdmin != 1) { // 如果不是管理员
			rlItemOne.setVisibility(View.GONE);
		}

		// 第二个元素
		RelativeLayout rlItemTwo = (RelativeLayout) this.popupView
				.findViewById(R.id.rlDsviItemTwo);
		ImageView iconTwo = (ImageView) this.popupView
				.findViewById(R.id.imgDsviItemTwo);
		TextView infoTwo = (TextView) this.popupView
				.findViewById(R.id.tvDsviItemTwo);
		// Item two is edit for owners, hidden for admins who do not own the topic, and collect or
		// uncollect for everyone else, labelled from isCollect.
		if (isOwner == 1) {
			iconTwo.setImageResource(R.drawable.ic_popup_menu_item_modify_normal);
			infoTwo.setText("修改");
		} else {
			if (isAdmin == 1) {
				rlItemTwo.setVisibility(View.GONE);
			} else {
				iconTwo.setImageResource(R.drawable.ic_popup_menu_collect_select);

				if (discussDetail.getIsCollect() == 0) {
					infoTwo.setText("收藏");
				} else {
					infoTwo.setText("取消收藏");
				}
			}
		}

		// 第三个元素
		RelativeLayout rlItemThree = (RelativeLayout) this.popupView
				.findViewById(R.id.rlDsviItemThree);
		ImageView iconThree = (ImageView) this.popupView
				.findViewById(R.id.imgDsviItemThree);
		TextView infoThree = (TextView) this.popupView
				.findViewById(R.id.tvDsviItemThree);

		// Item three (delete) is shown only to owners.
		if (isOwner == 1) {
			iconThree.setImageResource(R.drawable.ic_popup_menu_report_normal);
			infoThree.setText("删除");
			rlItemThree.setVisibility(View.VISIBLE);
		} else {
			rlItemThree.setVisibility(View.GONE);
		}

		// The popup is created here with focus enabled, which is why initViews and onClick can
		// rely on it after initView.
		popupWindow = new PopupWindow(this.popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

	}

	private void addToLocalCollects() {
		MyCollect myCollect = new MyCollect();
		myCollect.setTypeId(discussDetail.getDiscussId());
		myCollect.setContent(discussDetail.getContent());
		// The cover image is the small version of the first image, or an empty string when there
		// are no images.
		String coverImage = "";
		if (discussDetail.getImageUrl() != null
				&& discussDetail.getImageUrl().size() != 0) {
			coverImage = ImageUtils.getSmallImagePath(discussDetail.getImageUrl().get(0));
		}
		myCollect.setTypeImage(coverImage);
		myCollect.setCreateTime(DateUtils.getNowDateTime());
		myCollect.setTypeUrl(detailsUrl);
		myCollect.setTypeHeadImage(discussDetail.getHeadImage());
		myCollect.setUserName(discussDetail.getName());
		myCollect.setTypeUserInfoID(discussDetail.getUserInfoId());
		// Type 6 marks a topic; the topic's own type is stored as the flag.
		myCollect.setType(6);
		myCollect.setUserType(discussDetail.getUserType());
		myCollect.setFlag(discussDetail.getType());
		CollectDao.getInstance(this).addCollect(myCollect);
	}

	/**
	 * Sets the heart icon and label colour from isPraise (0 means not praised), then shows the
	 * count or, for a count of 0, the word "赞"; a count of 12 shows "12".
	 */
	final void updatePraiseState() {
		if (discussDetail.getIsPraise() == 0) {
			iconOne.setImageResource(R.drawable.ic_bottom_bar_heart_normal_icon);
			labelOne.setTextColor(getResources().getColor(
					R.color.bottom_bar_text_normal));
		} else {
			iconOne.setImageResource(R.drawable.ic_bottom_bar_heart_selected_icon);
			labelOne.setTextColor(getResources().getColor(
					R.color.bottom_bar_text_selected));
		}
		String praiseCount = null;
		if (discussDetail.getPraiseCount() == 0) {
			praiseCount = "赞";
		} else {
			praiseCount = discussDetail.getPraiseCount() + "";
		}
		labelOne.setText(praiseCount);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the popup first; popupWindow is already set because these listeners
		// are attached in initView after setupBottomBar.
		popupWindow.dismiss();
		switch (v.getId()) {
		case R.id.wk_details_label_two: { // 进入评论
			if (discussDetail == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
			} else {
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("type", 6);
				intent.putExtra("typeId", discussDetail.getDiscussId());
				startActivity(intent);
			}
			break;
		}

		case R.id.wk_details_popup_item_one: { // 第一个Item
			// Type 1 opens the topic editor for a new topic.
			Intent intent = new Intent(this, AddTopicActivity.class);
			intent.putExtra("flag", 6);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}

		case R.id.wk_details_popup_item_two: { // 第二个Item
			if (discussDetail == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
			} else {
				if (isOwner == 1) {
					// Type 2 opens the editor with this topic's data, and this screen closes.
					Intent intent = new Intent(this, AddTopicActivity.class);
					intent.putExtra("flag", 6);
					intent.putExtra("data", discussDetail);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				} else {
					// Users who are not owners reach here only through the collect item, so this
					// toggles collection.
					initTitleBar();
				}
			}
			break;
		}

		case R.id.wk_details_popup_item_three: { // 第三个Item
			if (discussDetail == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
			} else {
				if (isOwner == 1) {
					confirmDelete(1);
				} else {
					reportTopic();
				}
			}
			break;
		}

		case R.id.wk_details_footer_icon_three: { // 点击分享布局
			if (discussDetail == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
			} else {
				// Share type 1 uses the full first image and the short URL; the dialog gets
				// refreshHandler for its callbacks.
				detailsHelper = new ShareDialog(TopicDetailsActivity.this,
						buildShareInfo(1), detailsUrl,
						new HideAnimationListener(this), refreshHandler,0);
				AnimationUtil.startAlphaAnimation(bottomLayout, 0.0f, 1.0f,
						300L);
				bottomLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

		case R.id.wk_details_label_one: { // 点击点赞布局
			if (discussDetail == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
			} else {
				// Network is checked before login, so an offline user sees the network toast even
				// when logged out.
				if (!CommonUtils.isNetworkAvailable(context)) { // 判断网络是否畅通
					DialogUtil.showToast(context, "网络连接异常，请稍后重试");
				} else {
					if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
						Intent intent = new Intent(context, LoginUserActivity.class);
						context.startActivity(intent);
					} else {
						progressDialog = DialogUtil.showSubmitDialog(this,
								progressDialog);
						Thread thread = new Thread(praiseRunnable);
						thread.start();
					}
				}

			}
			break;
		}

		default:
			break;
		}
	}

	private void confirmDelete(final int deleteOrAdopt) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setMessage("是否确认删除该话题？");
		// Passes 1 through deleteOrAdopt to the confirm listener, which runs on the positive
		// button.
		builder.setPositiveButton("确定", new ConfirmDialogListener(this, deleteOrAdopt));
		builder.setNegativeButton("取消", new TopicDetailsDismissDialogListener(this));
		builder.create().show();
	}

	private WkSubmitShareCollectInfo buildShareInfo(int type) {
		String shareImage = "";
		// A null or empty image list leaves an empty string, which then falls back to the video
		// cover image.
		if (discussDetail.getImageUrl() == null
				|| discussDetail.getImageUrl().size() == 0) {
			shareImage = "";
		} else {
			shareImage = discussDetail.getImageUrl().get(0);
		}
		if (StringUtil.isEmpty(shareImage)) {
			shareImage = discussDetail.getVideoImageUrl();
		} else {
			// Only types other than 1 shrink the first image to its small path, so type 2 (used by
			// toShareJson) shares the small image.
			if (type != 1) {
				shareImage = ImageUtils.getSmallImagePath(shareImage);
			}
		}
		String shareUrl = "";
		// Type 1 shares the short URL; any other type shares the page URL.
		if (type == 1) {
			shareUrl = discussDetail.getShortUrl();
		} else {
			shareUrl = detailsUrl;
		}
		WkSubmitShareCollectInfo info = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(context).getUserInfoId(),
				discussDetail.getDiscussId(), shareImage, shareUrl,
				discussDetail.getContent(), type, discussDetail.getName(),
				StringUtil.toPlainText(discussDetail.getContent()),
				discussDetail.getUserInfoId(), isAdmin);
		return info;
	}

	void handleDetailResponse(
			WkReturnDiscussDetailData complainReturnData) {
		// A null response posts nothing, so the screen is never built for it.
		if (null != complainReturnData) {
			// A status code other than 1, or a missing detail, leaves discussDetail unchanged, yet
			// the refresh message is still posted below.
			if (WkApi.getStatusCode(complainReturnData.getStatusInfo()) == 1) {
				if (complainReturnData.getDiscussDetail() != null) {
					DiscussDetail data = complainReturnData.getDiscussDetail();
					discussDetail = new DiscussDetail(
							data.getDiscussId(),
							data.getUserInfoId(),
							data.getHeadImage(),
							data.getName(),
							data.getAddress(),
							data.getContent(),
							data.getImageUrl(),
							null,
							data.getPraiseCount(),
							data.getCommentCount(),
							data.getCollectCount(),
							data.getIsPraise(),
							data.getIsCollect(),
							data.getVideoImageUrl(),
							data.getVideoUrl(),
							data.getUrl(),
							data.getShortUrl(),
							data.getUpdateTime(),
							data.getUserType(),
							data.getType(),
							null);
				}
			}
			refreshHandler.sendEmptyMessage(initialFlag);
		}
	}

	final String toShareJson() {
		// JSON form of the share info with type 2, which uses the small image and the page URL.
		return new Gson().toJson(buildShareInfo(2));
	}

	@Override
	/**
	 * 虚拟按键单击事件 
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens the title-bar popup.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			initViews();
		}
		return super.onKeyUp(keyCode, event);
	}

	public void setupAnimationAndTouch() {
		// Listens for the "refresh_AllPage" and "login" broadcasts; the receiver is removed in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_AllPage");
		filter.addAction("login");
		registerReceiver(refreshReceiver, filter);
	}
}
