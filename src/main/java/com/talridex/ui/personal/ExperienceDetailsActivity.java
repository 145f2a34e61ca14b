/*
 * Shows one experience post in the base detail activity's WebView and drives the actions a user
 * can take on it: praise, comment, share, collect, report, edit and delete. The post arrives whole
 * as the "data" extra, or is fetched by loadDetailRunnable using the "experienceId" and
 * "publisherUserInfoId" extras, with the reply passed to handleDetailResult. handleDetailResult
 * swaps experienceData and posts message 0 or 5 to handler. The build*Json methods turn the
 * current fields into Gson request bodies, so most actions need experienceData to be set first. A
 * link to another experience opens a fresh instance of this activity after saving the current post
 * in the previous* fields, and the back key restores those fields.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ReportActivity;
import com.talridex.api.WkApi;
import com.talridex.data.CollectDao;
import com.talridex.entity.ExperienceDetailData;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyCollect;
import com.talridex.entity.WkReturnExperienceDetailData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.WkSubmitDeleteExperienceInfo;
import com.talridex.entity.WkSubmitExperienceDetailInfo;
import com.talridex.entity.WkSubmitPraiseInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.AnimationUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

/**
 * Keeps the shown post in experienceData and a one-step backup in the previous* fields, and the
 * helper objects built with this activity share that state.
 */
public class ExperienceDetailsActivity extends DetailsBasicActivity implements OnClickListener {

	Context context;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	ExperienceListData experienceData;
	ExperienceListData previousExperienceData;

	int currentExperienceId ;
	int previousExperienceId;

	int publisherUserInfoId;
	int previousPublisherUserInfoId;

	/**
	 * A value of 1 picks the experience titles in showDetail, and any other value picks the
	 * question titles. A value of 2 at creation skips all setup. The value is also sent to
	 * AddExpActivity, the delete request, the share info and the local history record.
	 */
	int pageFlag = 1;

	// 网页加载中的进度圈（加载失败时也隐藏）
	boolean showingLoadingView = true;
	View loadingView;
	ProgressBar progressBar;

	/**
	 * 0 means requests use the current ids. 1 means a link inside the page was followed, and buildDetailJson()
	 * then builds its request from the previous ids.
	 */
	private int backupMode = 0; // 判断返回时是刷新数据还是加载备份数据
	/**
	 * Set to 1 by setupPopupMenu when the poster's user id equals the logged-in user's id, and
	 * never set back to 0 in this class. It switches menu items two and three between edit/delete
	 * and collect/report.
	 */
	private int isOwner = 0; // 0:不是。1：是

	private final int reserved = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setIsCloseView(true);

		preferences = PreferenceUtil.getPreferences(this);
		preferencesEditor = PreferenceUtil.getEditor(this);
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.details_loading);
		// loadingView and progressBar are the same view, so onPageStarted shows it through one
		// name and onPageFinished hides it through the other.
		loadingView = progressBar;

		// The extra is unboxed from a Serializable Integer, so a launch without "flag" throws a
		// NullPointerException here.
		pageFlag = (Integer) getIntent().getSerializableExtra("flag");
		// With flag 2 no receiver, title listeners or WebView client are set up, and onDestroy
		// checks the same flag before unregistering.
		if (pageFlag == 2) {
			DialogUtil.showToast(this,
					"很抱歉，此版本不支持预览提问详情");
		} else {
			registerRefreshReceiver();
			animLayout.setVisibility(View.GONE);

			// A list item passed in is shown straight away, with no network request.
			if (getIntent().getSerializableExtra("data") != null) {
				experienceData = (ExperienceListData) getIntent()
						.getSerializableExtra("data");
				currentExperienceId = experienceData.getExperienceId();
				showDetail();
			}

			// Both ids must be nonzero before the background load starts; otherwise nothing is
			// loaded and animLayout stays hidden.
			if (experienceData == null) {
				currentExperienceId = (Integer) getIntent()
						.getSerializableExtra("experienceId");
				publisherUserInfoId = (Integer) getIntent()
						.getSerializableExtra("publisherUserInfoId");
				if (currentExperienceId != 0 && publisherUserInfoId != 0) {
					new Thread(loadDetailRunnable).start();
				}
			}

			titleBar.setBtnLeftOnclickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			titleBar.setBtnRightOnclickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleMenu();
				}
			});

			webView.setWebViewClient(new ExperienceDetailWebViewClient(this) {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (showingLoadingView) {
						loadingView.setVisibility(View.GONE);
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					progressBar.setVisibility(View.VISIBLE);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A reply-detail link closes this screen and selects main tab index 2 instead
					// of loading in the WebView.
					if (url.contains("replyDetail.action")) {
						ExperienceDetailsActivity.this.finish();
						com.talridex.util.MainTabController.getInstance().selectTab(2);
						return true;
					}
					// 其他链接（用户、图片、视频、有用、相关体验……）由 ExperienceDetailWebViewClient 处理
					if (!url.contains("experienceDetails.do")) {
						return super.shouldOverrideUrlLoading(view, url);
					}

					// From here on this instance builds its detail request from the previous ids
					// (see buildDetailJson). The backup is taken only when a post is loaded, so a
					// screen whose load failed keeps its earlier backup.
					backupMode = 1;
					if (experienceData != null) {
						previousExperienceData = experienceData;
						previousExperienceId = currentExperienceId;
						previousPublisherUserInfoId = publisherUserInfoId;
					}
					Intent intent = new Intent(view.getContext(),
							ExperienceDetailsActivity.class);
					// The id is the value after the first "=" in the text before the first "&".
					// For a URL ending in "?a=12&b=34", this is 12, and the next extra reads 34. A
					// missing part or non-numeric value throws before startActivity.
					intent.putExtra("experienceId",
							Integer.parseInt(url.split("&")[0].split("=")[1]));
					intent.putExtra("publisherUserInfoId",
							Integer.parseInt(url.split("&")[1].split("=")[1]));
					// The opened page always starts as an experience page, whatever this page's
					// flag is.
					intent.putExtra("flag", 1);
					intent.putExtra("detailsUrl", url);
					ExperienceDetailsActivity.this.startActivity(intent);

					return true;
				}
			});

		}
	}

	/**
	 * Toggles the top-right menu. It does nothing until setupPopupMenu() has created the popup and data has
	 * loaded.
	 */
	public void toggleMenu() {
		// The popup only exists after showDetail has run setupPopupMenu, so before the data loads
		// the menu button does nothing.
		if (popupWindow != null && experienceData != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				int offsetX = titleBar.getWidth() - popupWindow.getWidth()
						- CommonUtils.dpToPx(context, 20.0F);
				// A negative Y offset of 8dp pulls the popup up so it overlaps the bottom edge of
				// the title bar.
				int offsetY = -CommonUtils.dpToPx(context, 8.0F);
				popupWindow.showAsDropDown(titleBar, offsetX, offsetY);

				popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				// The animation and focus settings are changed after the popup is shown, and
				// update() applies them to the window already on screen.
				popupWindow.update();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name is the simple class name, matching onPageStart in onResume, so analytics
		// pairs the two calls.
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
		// The receiver is registered in onCreate only when the flag is not 2.
		if (pageFlag != 2) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	final void toggleCollect() {
		// 收藏
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			startActivity(new Intent(ExperienceDetailsActivity.this,
			LoginUserActivity.class));
		} else {
			if (experienceData != null) {
				// isCollect 0 sends a collect request, and any other value sends an uncollect
				// request.
				if (experienceData.getIsCollect() == 0) {
					new Thread(collectRunnable).start();
				} else {
					new Thread(cancelCollectRunnable).start();
				}
				// The submit dialog is shown after the worker thread starts, so the thread may
				// finish before the dialog appears.
				progressDialog = DialogUtil.showSubmitDialog(this,
						progressDialog);
			} else {
				DialogUtil.showToast(this, "抱歉，数据获取失败");
			}
		}
	}

	final void reportExperience() {
		// 举报
		if (experienceData != null) {
			WkSubmitComplaintInfo info = new WkSubmitComplaintInfo();
			info.setBeInformerUserInfoId(experienceData.getUserInfoId());
			// Type 1 together with the experience id identifies the post being reported.
			info.setType(1);
			info.setTypeId(experienceData.getExperienceId());

			Intent intent = new Intent(context, ReportActivity.class);
			intent.putExtra("info", info);
			intent.putExtra("name", experienceData.getUserName());
			// Only the first image is sent, and only when the list is non-null and non-empty.
			if (experienceData.getImageUrl() != null
					&& experienceData.getImageUrl().size() > 0) {
				intent.putExtra("image", experienceData.getImageUrl().get(0));
			}
			intent.putExtra("content", experienceData.getContent());
			startActivity(intent);
		} else {
			DialogUtil.showToast(this, "抱歉，数据获取失败");
		}

	}

	@Override
	public void onClick(View view) {
		// popupWindow is non-null here because showDetail runs setupPopupMenu before it registers
		// this listener. Header, footer and content clicks match no case, so they only close the
		// popup.
		popupWindow.dismiss();
		 Intent intent;
		switch (view.getId()) {
		case R.id.wk_details_label_one:
			// 赞
			if (experienceData == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
				return;
			}
			// The checks run in order: data present, network up, user logged in. The submit dialog
			// appears only when all three pass.
			if (!CommonUtils.isNetworkAvailable(context)) {
				DialogUtil.showToast(context, "网络连接异常，请稍后重试");
			} else {
				if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
					// 登录
					 intent = new Intent(context, LoginUserActivity.class);
					context.startActivity(intent);
				} else {
					progressDialog = DialogUtil.showSubmitDialog(this,
							progressDialog);
					new Thread(praiseRunnable).start();

				}
			}
			break;
		case R.id.wk_details_label_two:
			// 评论
			if (experienceData == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
				return;
			}
			 intent = new Intent(context,
					CommentActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("typeId", experienceData.getExperienceId());
			startActivity(intent);
			break;
		case R.id.wk_details_footer_icon_three:
			// 分享
			if (experienceData == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
				return;
			}
			// The share info uses URL type 1, so it carries the short URL and the full first
			// image.
			detailsHelper = new ShareDialog(ExperienceDetailsActivity.this,
					buildShareCollectInfo(1), detailsUrl,
					new com.talridex.widget.ShareDismissCallback() {

						@Override
						public void onDismiss() {
							bottomLayout.setVisibility(View.GONE);
						}

					}, handler, reserved);

			// The share panel fades in over 300 ms, and the dismiss callback hides it again.
			AnimationUtil.startAlphaAnimation(bottomLayout, 0f, 1.0f, 300L);
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rlayout_one:
			// 发体验
			 intent = new Intent(ExperienceDetailsActivity.this,
					AddExpActivity.class);
			intent.putExtra("flag", pageFlag);
			intent.putExtra("type", 1);
			// Posting a new experience is allowed even without data; the category extras are added
			// only when the data is present.
			if (experienceData != null) {
				intent.putExtra("typeId", experienceData.getTypeId());
				intent.putExtra("typeName",
						experienceData.getTypeName());
			}
			startActivity(intent);
			break;
		case R.id.rlayout_two:
			if (experienceData == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
				return;
			}
			// The owner edits: the whole post goes to AddExpActivity with type 2, and this screen
			// closes. Other users collect or uncollect it instead.
			if (isOwner == 1) {
				// 修改
				 intent = new Intent(ExperienceDetailsActivity.this,
						AddExpActivity.class);
				intent.putExtra("flag", pageFlag);
				intent.putExtra("type", 2);
				intent.putExtra("data", experienceData);
				intent.putExtra("typeId", experienceData.getTypeId());
				intent.putExtra("typeName", experienceData.getTypeName());
				startActivity(intent);
				(ExperienceDetailsActivity.this).finish();
			} else {
				// 收藏
				toggleCollect();
			}
			break;
		case R.id.rlayout_three:
			if (experienceData == null) {
				DialogUtil.showToast(context, "很抱歉，原始数据已被删除或意外丢失，不支持此操作");
				return;
			}
			// The owner gets delete, which asks for confirmation first. Other users get report.
			if (isOwner == 1) {
				// 删除
				confirmDelete();
			} else {
				// 举报
				reportExperience();
			}
			break;
		}
	}

	public void confirmDelete() {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setMessage("是否确认删除该体验？");
		// Both button listeners receive this activity. The positive one handles the deletion.
		builder.setPositiveButton("确定",
				new ExperienceDetailDeleteListener(this));
		builder.setNegativeButton("取消", new DialogDismissListener(this));
		builder.create().show();

	}

	/**
	 * url_type 1 shares the short URL with the full first image. Any other type uses detailsUrl
	 * with a small thumbnail. When there is no image, the video cover is used whatever the type.
	 */
	private WkSubmitShareCollectInfo buildShareCollectInfo(int url_type) {

		// experienceData must be non-null here. The share path in onClick checks it before
		// calling. For images ["a.jpg"], type 1 keeps "a.jpg" and type 2 uses its small-image
		// path.
		String image = experienceData.getImageUrl() == null
				|| experienceData.getImageUrl().size() == 0 ? "" : experienceData.getImageUrl().get(0);

		if (StringUtil.isEmpty(image)) {
			image = experienceData.getVideoImageUrl();
		} else if (url_type != 1) {
			image = ImageUtils.getSmallImagePath(image);
		}

		String url = url_type == 1 ? experienceData.getShortUrl() : detailsUrl;

		return new WkSubmitShareCollectInfo(LoginSuccessInfo.getInstance(
				context).getUserInfoId(), pageFlag, experienceData
				.getExperienceId(), image, url, experienceData.getContent(),
				url_type, experienceData.getUserName(),
				experienceData.getTitle(), experienceData.getUserInfoId());

	}

	/**
	 * Each of these runnables is started on a new Thread each time it is needed, so the same
	 * instance can run more than once.
	 */
	Runnable loadDetailRunnable = new ExperienceDetailLoader(this);

	/**
	 * Created at field initialisation, on the thread that builds the activity. handleDetailResult
	 * posts codes 0 and 5, and onKeyDown posts 0.
	 */
	Handler handler = new ExperienceDetailsHandler(this);

	// 删除经验
	Runnable pendingRunnable = new ExperienceDeleteTask(this);

	// 赞
	Runnable praiseRunnable = new ExperiencePraiseTask(this);

	// 收藏
	Runnable collectRunnable = new ExperienceCollectTask(this);

	// 取消收藏
	Runnable cancelCollectRunnable = new ExperienceUncollectTask(this);

	/**
	 * Listens for the "refresh_AllPage" and "login" actions once registerRefreshReceiver has run.
	 */
	private BroadcastReceiver refreshReceiver = new ExperienceDetailReceiver(
			this);

	/**
	 * Must run after experienceData is set, because it reads the content to decide whether to
	 * enable long-press copy.
	 */
	private void bindListeners() {
		headerLayout.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		labelTwo.setOnClickListener(this);
		labelOne.setOnClickListener(this);
		iconThree.setOnClickListener(this);

		// 复制
		if (!StringUtil.isEmpty(experienceData.getContent())) {
			// Long-press copy is only enabled when the post has text.
			webView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					startTextSelection((WebView) view);
					return true;
				}

			});

		}
	}

	// 发送 SHIFT 按键，使 WebView 进入文字选择状态
	void startTextSelection(final KeyEvent.Callback callback) {
		try {
			// Failures are ignored because entering selection mode is only a convenience.
			new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(callback);
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps back in the WebView history, unless the page shown is the not-found
			// page. If there is no history, or the page is not_found.jsp, the default back
			// handling runs.
			if (webView.canGoBack()) {
				if (!webView.getUrl().contains("not_found.jsp")) {
					webView.goBack();
					if (previousExperienceData != null) {
						experienceData = previousExperienceData;
						currentExperienceId = previousExperienceId;
						publisherUserInfoId = previousPublisherUserInfoId;
						// The backup post is restored with pageFlag forced to 2, so showDetail
						// shows the question titles. Message 0 redraws the screen.
						pageFlag = 2;
						handler.sendEmptyMessage(0);
					}
					return true;
				}

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	final void showDetail() {
		if (experienceData != null) {
			setupPopupMenu();

			bindListeners();

			animLayout.setVisibility(View.VISIBLE);
			// The publisher id is synced from the data, so later detail requests name the real
			// poster.
			publisherUserInfoId = experienceData.getUserInfoId();

			// 赞
			updatePraiseView();

			if (pageFlag == 1) {
				titleBar.setTitleText("体验详情");
				infoText.setText("发体验");
			} else {
				titleBar.setTitleText("提问详情");
				infoText.setText("提问");
			}

			// 评论
			if (experienceData.getCommentCount() > 0) {
				labelTwo.setText(experienceData.getCommentCount() + "");
			}

			// 收藏
			if (true) { // 浏览记录（足迹）与话题详情一样总是写入
				// The post is added to the local history only when it is not there yet, so a
				// revisit keeps its one entry.
				if (!CollectDao.getInstance(this).hasRecord(
						experienceData.getExperienceId() + "")) {
					addToLocalHistory();
				}
			}
		} else {
			// With no data the detail area is hidden, and only the menu button image is set.
			animLayout.setVisibility(View.GONE);
			titleBar.setBtnRight(R.drawable.menu_btn);
		}
	}

	/**
	 * 初始化右上角弹出菜单
	 */
	private void setupPopupMenu() {
		// While logged out the current user id is 0, so isOwner is set only for a poster whose id
		// is also 0.
		if (experienceData.getUserInfoId() == LoginSuccessInfo.getInstance(
				context).getUserInfoId()) {
			isOwner = 1;
		}

		RelativeLayout rlayoutOne = (RelativeLayout) popupView
				.findViewById(R.id.rlayout_one);
		ImageView iconOne = (ImageView) popupView.findViewById(R.id.icon_one);
		// This replaces the infoText field with the popup's first label, which showDetail then
		// sets to "发体验" or "提问".
		infoText = (TextView) popupView.findViewById(R.id.text_one);
		iconOne.setImageResource(R.drawable.index_menu_one);
		infoText.setText("发体验");

		RelativeLayout rlayoutTwo = (RelativeLayout) popupView
				.findViewById(R.id.rlayout_two);
		ImageView iconTwo = (ImageView) popupView.findViewById(R.id.icon_two);
		TextView textTwo = (TextView) popupView.findViewById(R.id.text_two);
		if (isOwner == 1) {
			iconTwo.setImageResource(R.drawable.index_menu_two);
			textTwo.setText("修改");
		} else {
			iconTwo.setImageResource(R.drawable.index_menu_three);
			if (experienceData.getIsCollect() == 0) {
				textTwo.setText("收藏");
			} else {
				textTwo.setText("取消收藏");
			}
		}

		RelativeLayout rlayoutThree = (RelativeLayout) popupView
				.findViewById(R.id.rlayout_three);
		ImageView iconThree = (ImageView) popupView
				.findViewById(R.id.icon_three);
		TextView textThree = (TextView) popupView.findViewById(R.id.text_three);
		if (isOwner == 1) {
			iconThree.setImageResource(R.drawable.index_menu_five);
			textThree.setText("删除");
			rlayoutThree.setVisibility(View.VISIBLE);
		} else {
			rlayoutThree.setVisibility(View.GONE);
		}

		rlayoutOne.setOnClickListener(this);
		rlayoutTwo.setOnClickListener(this);
		rlayoutThree.setOnClickListener(this);

		// Each call builds a new focusable popup around the same popupView, replacing any earlier
		// popup.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
	}

	private void addToLocalHistory() {
		MyCollect collect = new MyCollect();
		collect.setTypeId(experienceData.getExperienceId());
		collect.setTitle(experienceData.getTitle());
		collect.setContent(experienceData.getContent());

		// The history uses the small-image path of the first image, or "" when there is none.
		String image = experienceData.getImageUrl() == null
				|| experienceData.getImageUrl().size() == 0 ? "" : ImageUtils
				.getSmallImagePath(experienceData.getImageUrl().get(0));
		collect.setTypeImage(image);

		// The timestamp comes from the device clock, not the server.
		collect.setCreateTime(DateUtils.getNowDateTime()); // 本地时间
		collect.setTypeUrl(detailsUrl);
		collect.setTypeHeadImage(experienceData.getHeadImage());
		collect.setUserName(experienceData.getUserName());
		collect.setTypeUserInfoID(experienceData.getUserInfoId());
		// The record type follows pageFlag, so one table can hold both experiences and questions.
		collect.setType(pageFlag);
		collect.setUserType(0);
		CollectDao.getInstance(this).addCollect(collect);

	}

	final String buildDetailJson() {
		WkSubmitExperienceDetailInfo info;
		// In mode 0 the request uses the current ids. In mode 1, after a followed link, it uses
		// the saved ones: with current 7 and previous 5, mode 1 requests post 5.
		if (backupMode == 0) {
			info = new WkSubmitExperienceDetailInfo(currentExperienceId,
					publisherUserInfoId, LoginSuccessInfo.getInstance(context)
							.getUserInfoId(), CommonUtils
							.getDeviceId(ExperienceDetailsActivity.this));
		} else {
			info = new WkSubmitExperienceDetailInfo(previousExperienceId,
					previousPublisherUserInfoId, LoginSuccessInfo.getInstance(
							context).getUserInfoId(), CommonUtils
							.getDeviceId(ExperienceDetailsActivity.this));
		}

		Gson gson = new Gson();
		String infoGson = gson.toJson(info);
		return infoGson;
	}

	void handleDetailResult(WkReturnExperienceDetailData result) {

		if (result != null) {
			// Status 1 with data replaces the post, and in backup mode the old post is first kept
			// in previousExperienceData. Status 1 without data still sends message 0 and keeps the
			// old post.
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
				ExperienceDetailData data = result.getExperienceDetailData();
				if (data != null) {
					if (backupMode == 0) {
						experienceData = toListData(data);
					} else {
						previousExperienceData = experienceData;
						experienceData = toListData(data);
					}
				}
				handler.sendEmptyMessage(0);
			} else {
				// On any failure, including a null result, the current post moves to the backup,
				// experienceData is cleared, and message 5 is sent.
				previousExperienceData = experienceData;
				experienceData = null;
				handler.sendEmptyMessage(5);
			}
		} else {
			previousExperienceData = experienceData;
			experienceData = null;
			handler.sendEmptyMessage(5);
		}
	}

	final void updatePraiseView() {
		if (experienceData != null) {
			// 体验/提问的赞
			if (experienceData.getIsPraise() == 0) {
				iconOne.setImageResource(R.drawable.bt_praise_normal);
				labelOne.setTextColor(getResources().getColor(
						R.color.font_gray_lightest));
			} else {
				iconOne.setImageResource(R.drawable.bt_praise_checked);
				labelOne.setTextColor(getResources().getColor(
						R.color.theme_color));
			}

			// A count of 0 shows the word "赞", and any other count shows the number: 5 shows "5".
			labelOne.setText(experienceData.getPraiseCount() == 0 ? "赞"
					: experienceData.getPraiseCount() + "");
		}
	}

	final String buildDeleteJson() {
		// The delete request uses currentExperienceId and pageFlag, not experienceData, so it
		// works even after the data has been cleared.
		WkSubmitDeleteExperienceInfo info = new WkSubmitDeleteExperienceInfo(
				currentExperienceId, pageFlag, LoginSuccessInfo.getInstance(
						context).getUserInfoId());

		Gson gson = new Gson();
		String infoGson = gson.toJson(info);
		return infoGson;
	}

	final String buildPraiseJson() {
		// Type 1 marks the praise as being for an experience. experienceData must be non-null,
		// which onClick checks before starting praiseRunnable.
		WkSubmitPraiseInfo info = new WkSubmitPraiseInfo(1,
				experienceData.getExperienceId(),
				CommonUtils.getDeviceId(ExperienceDetailsActivity.this),
				LoginSuccessInfo.getInstance(context).getUserInfoId());

		Gson gson = new Gson();
		String infoGson = gson.toJson(info);
		return infoGson;
	}

	private ExperienceListData toListData(ExperienceDetailData info) {
		ExperienceListData data = new ExperienceListData();
		data.setAddress(info.getAddress());
		data.setCollectCount(info.getCollectCount());
		// The comment field is always null. Every other field is copied one to one, so any field
		// added to the detail entity must be added here to reach the UI.
		data.setComment(null);
		data.setCommentCount(info.getCommentCount());
		data.setContent(info.getContent());
		data.setContentAdd(info.getContentAdd());
		data.setExperienceId(info.getExperienceId());
		data.setHeadImage(info.getHeadImage());
		data.setImageUrl(info.getImageUrl());
		data.setIsCollect(info.getIsCollect());
		data.setIsPraise(info.getIsPraise());
		data.setPraiseCount(info.getPraiseCount());
		data.setTitle(info.getTitle());
		data.setTypeId(info.getTypeId());
		data.setTypeName(info.getTypeName());
		data.setUpdateTime(info.getUpdateTime());
		data.setUrl(info.getUrl());
		data.setShortUrl(info.getShortUrl());
		data.setUserInfoId(info.getUserInfoId());
		data.setUserName(info.getUserName());
		data.setVideoImageUrl(info.getVideoImageUrl());
		data.setVideoUrl(info.getVideoUrl());
		data.setProductTypeId(info.getProductTypeId());
		data.setProductTypeName(info.getProductTypeName());
		data.setProductTypeTagId(info.getProductTypeTagId());
		data.setProductTypeTagName(info.getProductTypeTagName());
		return data;
	}

	final String buildCollectJson() {
		// URL type 2 sends detailsUrl and the small thumbnail, not the short URL.
		WkSubmitShareCollectInfo collectInfo = buildShareCollectInfo(2);

		Gson gson = new Gson();
		String info = gson.toJson(collectInfo);
		return info;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the same popup as the title-bar button, and the event
		// still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
		} 
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Registered in registerRefreshReceiver(). Each registerReceiver call needs a matching unregister before the
	 * activity is destroyed, or the receiver leaks.
	 */
	public void registerRefreshReceiver() {
		// Each registration needs one matching unregisterReceiver. onDestroy provides it when the
		// flag is not 2.
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_AllPage");
		filter.addAction("login");
		registerReceiver(refreshReceiver, filter);
	}
}
