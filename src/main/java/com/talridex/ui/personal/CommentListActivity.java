/*
 * Shows the comments of one experience, passed in as the "data" extra, in pages of 20, with a
 * header showing the experience text and a footer button for writing a comment. onRefresh and
 * onLoadMore set the inherited startNum offset (0, or the number of comments already shown) and
 * then run loadCommentsTask on a new thread. buildRequestJson and handleCommentResponse both read
 * startNum, so they follow whichever of the two ran last. handleCommentResponse stores the page in
 * commentDatas and sends message 21 for the first page, 20 for later pages or 24 on failure.
 * updateLoadMoreState, updateEmptyReminder and finishLoading adjust the list state once a page has
 * been handled.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivitySupportListView;
import com.talridex.adapter.CommentListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.CommentData;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.WkReturnCommentListData;
import com.talridex.entity.WkSubmitExperienceCommentList;
import com.talridex.util.CommonUtils;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.ChatInputBar;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页
 * 
 */
public class CommentListActivity extends ActivitySupportListView implements
		OnLoadMoreListener, OnRefreshListener {
	/**
	 * Set from the intent in onCreate; its comment count is updated from the first page and after
	 * a new comment is posted.
	 */
	ExperienceListData experience;
	CommentListAdapter commentAdapter;
	/**
	 * The list the adapter displays; its size is the offset for the next load-more request.
	 */
	List<CommentData> comments = new ArrayList<CommentData>();
	/**
	 * Holds the page from the latest handleCommentResponse, or null after a failed or empty
	 * response; it is set before the matching handler message is sent.
	 */
	List<CommentData> commentDatas;
	int currentPage = 1;
	protected boolean isLoading = false;
	ChatInputBar pageHelper;
	private Handler handler = new CommentListHandler(this);
	Runnable loadCommentsTask = new LoadCommentsTask(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Serializable serializable = getIntent().getSerializableExtra("data");
		// Without the "data" extra the screen shows "数据加载出错" (data load error) and backs out, and
		// setupViews never runs; so later code can assume experience is non-null.
		if (StringUtil.isNull(serializable)) {
			DialogUtil.showToast(context, "数据加载出错");
			onBackPressed();
		} else {
			experience = (ExperienceListData) serializable;
			setupViews();
			setIsCloseView(true);
		}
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
		super.onDestroy();
	}

	private void setupViews() {
		// Title is the count plus "条评论" (comments), e.g. 12 gives "12条评论".
		titleBar.setTitleText(new StringBuilder(String.valueOf(experience
				.getCommentCount())).append("条评论").toString());
		titleBar.setTopLineVisible(true);
		TextView detailsInfo = new TextView(context);
		detailsInfo.setGravity(Gravity.CENTER_VERTICAL);
		detailsInfo.setTextAppearance(context, R.style.experience_comment_text);
		// Empty content shows "点击进入体验" (tap to open the experience); otherwise the text is
		// converted by RichTextUtil, which also receives dmWidth / 23, e.g. 46 for a width of
		// 1080.
		detailsInfo
				.setText(StringUtil.isEmpty(experience
						.getContent()) ? "点击进入体验" : RichTextUtil
						.setRichText(new SpannableString(experience
								.getContent()), context,
								experience.getContent(), dmWidth / 23));
		detailsInfo.setPadding(CommonUtils.dpToPx(context, 12.0F), CommonUtils
				.dpToPx(context, 6.0F), CommonUtils.dpToPx(
				context, 12.0F),
				CommonUtils.dpToPx(
						context, 6.0F));
		detailsInfo.setMaxLines(2);
		detailsInfo.setBackgroundColor(getResources().getColor(
				R.color.experience_comment_content_bg));
		detailsInfo.setOnClickListener(new OpenDetailsClickListener(this));
		detailsInfo.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(getResources().getColor(R.color.gray3));
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		headerLayout.addView(detailsInfo);
		headerLayout.addView(line);
		headerLayout.setVisibility(View.VISIBLE);

		Button commentButton = new Button(context);
		commentButton.setText("写评论");
		commentButton
				.setTextAppearance(context, R.style.sign_in_confirmButton);
		commentButton.setBackgroundResource(R.drawable.selector_submit_button);
		commentButton.setOnClickListener(new OpenCommentClickListener(this));
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.dpToPx(context, 42.0F));
		// All four margins of the footer button share the same 10dp value.
		parms.bottomMargin = CommonUtils.dpToPx(context, 10.0F);
		parms.leftMargin = parms.bottomMargin;
		parms.rightMargin = parms.bottomMargin;
		parms.topMargin = parms.bottomMargin;
		commentButton.setLayoutParams(parms);
		commentButton.setPadding(0, 0, 0, 0);

		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footerButtongLayout);
		footerLayout.setBackgroundColor(getResources().getColor(
				R.color.experience_comment_list_footer_bg));
		footerLayout.addView(commentButton);
		footerLayout.setVisibility(View.VISIBLE);

		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		commentAdapter = new CommentListAdapter(context, comments, handler);
		listView.setAdapter(commentAdapter);

		// The loading dialog is shown before the first background refresh starts, and the soft
		// keyboard is hidden.
		dialog = DialogUtil.showLoading(context, dialog);
		listView.refreshInBackground();
		CommonUtils.setSoftKeyboardVisible(context, false);
		reminderLayout
				.setOnClickListener(new ReminderConfirmListener(this));
	}

	/**
	 * A page of 20 or more items means more may exist, so load-more stays on; a shorter page or a
	 * null page turns it off and hides the footer. For example, a second page of 7 disables
	 * further loading.
	 */
	final void updateLoadMoreState(List<CommentData> commentListData) {
		if (commentListData != null) {
			if (commentListData.size() >= 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		} else {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void resetList() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}

	/**
	 * Only a null page is treated as a network error (flag 1); any non-null page, even an empty
	 * one, gives the "no comments" reminder (flag 2).
	 */
	public void updateEmptyReminder(List<CommentData> commentListData) {
		int flag = 1;
		// 只有字段未收到返回，就视为网络出问题
		if (commentListData == null) {
			flag = 1;
		} else {
			flag = 2;
		}
		showReminder(flag);
	}

	void showReminder(int flag) {
		if (flag == 1) {
			reminderIcon.setImageResource(R.drawable.reminder_network_error_icon);
			reminderTitle.setText(getString(R.string.no_network));
		} else {
			reminderIcon.setImageResource(R.drawable.reminder_no_content_icon);
			reminderTitle.setText("暂无相关评论");
		}

		// The reminder is shown only when nothing is listed; if earlier comments are still shown
		// it stays hidden whatever the flag.
		if (comments == null || comments.size() == 0) {
			reminderLayout.setVisibility(View.VISIBLE);
		} else {
			reminderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Serializes the experience id, the current startNum offset and a page size of 20 with Gson.
	 */
	final String buildRequestJson() {
		WkSubmitExperienceCommentList commentList = new WkSubmitExperienceCommentList(
				experience.getExperienceId(), startNum, 20);
		Gson gson = new Gson();
		return gson.toJson(commentList);
	}

	void handleCommentResponse(WkReturnCommentListData commentListData) {
		if (commentListData != null) {
			int status = WkApi.getStatusCode(commentListData
					.getStatusInfo());
			if (status == 1) {
				// Only the first page (startNum 0) refreshes the experience's comment count from
				// the server.
				if (startNum == 0) {
					experience.setCommentCount(commentListData
							.getCommentCount().getCount());
					commentDatas = commentListData.getCommentDatas();
					handler.sendEmptyMessage(21);
				} else {
					commentDatas = commentListData.getCommentDatas();
					handler.sendEmptyMessage(20);
				}
			} else {
				// On a non-success status, message 24 carries that status code; on a null response
				// it carries 0.
				commentDatas = null;
				Message msg = new Message();
				msg.what = 24;
				msg.obj = status;
				handler.sendMessage(msg);
			}
		} else {
			commentDatas = null;
			Message msg = new Message();
			msg.what = 24;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, since either one may have
	 * started the load.
	 */
	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	public void onRefresh() {
		startNum = 0;
		new Thread(loadCommentsTask).start();
	}

	@Override
	public void onLoadMore() {
		// With 20 comments listed, the next request starts at offset 20.
		startNum = comments.size();
		new Thread(loadCommentsTask).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK with request code 1 is handled: if the returned typeId matches this
		// experience, the count is bumped locally, the title is redrawn and the list is refreshed.
		// super runs afterwards in every case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				int id = data
						.getIntExtra("typeId", 0);
				if (id == experience.getExperienceId()) {
					experience.setCommentCount(experience.getCommentCount() + 1);
					titleBar.setTitleText(new StringBuilder(String.valueOf(experience.getCommentCount())).append("条评论").toString());
					listView.refreshInBackground();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
