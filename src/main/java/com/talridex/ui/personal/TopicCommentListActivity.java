/*
 * Shows the comments of one discussion topic in a pull-to-refresh list, with the topic text as a
 * header and a "write comment" button at the bottom. onCreate reads the topic from the intent,
 * then initViews builds the views and starts the first refresh. onRefresh and onLoadMore set
 * startNum and run the shared loadTask on a new thread. handleCommentData turns each response into
 * a handler message: 21 for a refresh, 20 for a load-more, 24 for a failure. The fetched page is
 * passed in the newComments field, not in the message.
 */
package com.talridex.ui.personal;

import android.app.Activity;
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

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivitySupportListView;
import com.talridex.adapter.TopicCommentListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.DiscussComment;
import com.talridex.entity.WkReturnDiscussCommentData;
import com.talridex.entity.WkReturnDiscussDetailData;
import com.talridex.util.CommonUtils;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论列表
 */
public class TopicCommentListActivity extends ActivitySupportListView implements OnLoadMoreListener,
		OnRefreshListener {

	TopicCommentListAdapter adapter;
	/**
	 * Latest page from handleCommentData, or null on failure. It is written on the worker thread
	 * and read when the handler processes the message.
	 */
	List<DiscussComment> newComments;
	WkReturnDiscussDetailData.DiscussDetail discussDetail;
	/**
	 * Backing list shared with the adapter. Its size sets the offset for load-more and decides
	 * whether the reminder layout shows.
	 */
	List<DiscussComment> comments = new ArrayList<DiscussComment>();
	int pageNum = 1;
	/**
	 * One Runnable instance is reused; each refresh or load-more starts it on a fresh Thread.
	 */
	Runnable loadTask = new TopicCommentListTask(this);

	private Handler handler = new TopicCommentListHandler(this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The topic must arrive as a Serializable extra named "data". Without it, no views are
		// built and the activity backs out.
		Serializable response = this.getIntent().getSerializableExtra("data");
		if (StringUtil.isNull(response)) {
			DialogUtil.showToast(this.context, "数据加载出错");
			this.onBackPressed();
		} else {
			this.discussDetail = (WkReturnDiscussDetailData.DiscussDetail) response;
			this.initViews();
			this.setIsCloseView(true);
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
	
	private void initViews() {
		
		// 标题
		this.titleBar.setTitleText(discussDetail.getCommentCount() + "条评论");
		this.titleBar.setBtnLeft(R.drawable.wk_ste_icon_back);
		this.titleBar.setBtnLeftOnclickListener(new TopicCommentListBackClickListener(this));
		this.titleBar.setTopLineVisible(true);
		
		// 话题内容
		TextView textView = new TextView(this.context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextAppearance(this.context, R.style.wk_ste_discussTitle);
		// 设置标题内容为超链接format
		textView.setText(StringUtil.isBlank(discussDetail.getContent()) ? "点击进入体验"
				: RichTextUtil.formatRichText(new SpannableString(discussDetail.getContent()), this.context,
						discussDetail.getContent(), this.dmWidth / 23));
		textView.setPadding(CommonUtils.dpToPx(context, 12.0F), CommonUtils.dpToPx(context, 6.0F),
				CommonUtils.dpToPx(context, 12.0F), CommonUtils.dpToPx(context, 6.0F));
		textView.setMaxLines(2);
		textView.setBackgroundColor(this.getResources().getColor(R.color.wk_ste_white));
		textView.setOnClickListener(new OpenTopicDetailsListener(this));
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// 线
		View line = new View(this.context);
		line.setBackgroundColor(getResources().getColor(R.color.wk_ste_line));
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		LinearLayout topicLayout = (LinearLayout) this.findViewById(R.id.topic_content);
		topicLayout.addView(textView);
		topicLayout.addView(line);
		topicLayout.setVisibility(View.VISIBLE);
		
		// 底部button
		Button commentBtn = new Button(this.context);
		commentBtn.setTextAppearance(this.context, R.style.wk_ste_commentBtn);
		commentBtn.setText("写评论");
		commentBtn.setBackgroundResource(R.drawable.wk_ste_btn_style_3);
		commentBtn.setOnClickListener(new CommentClickListener(this));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this.context, 42.0F));
		// The same 10dp value is copied to all four margins so the button is inset evenly.
		params.bottomMargin = CommonUtils.dpToPx(this.context, 10.0F);
		params.leftMargin = params.bottomMargin;
		params.rightMargin = params.bottomMargin;
		params.topMargin = params.bottomMargin;
		commentBtn.setLayoutParams(params);
		commentBtn.setPadding(0, 0, 0, 0);
		
		LinearLayout commentLayout = (LinearLayout) this.findViewById(R.id.comment_addition_layout);
		commentLayout.setBackgroundColor(this.getResources()
				.getColor(R.color.white));
		commentLayout.addView(commentBtn);
		commentLayout.setVisibility(View.VISIBLE);
		
		// 下拉刷新、上拉加载
		this.listView.setOnRefreshListener(this);
		this.listView.setOnLoadListener(this);
		
		// 适配器
		this.adapter = new TopicCommentListAdapter(this.context, this.comments, this.handler);
		this.listView.setAdapter(this.adapter);
		// The loading dialog is shown before refreshInBackground, which leads to onRefresh and the
		// first fetch with startNum 0.
		this.dialog = DialogUtil.showLoading(this.context, this.dialog);
		this.listView.refreshInBackground();
		this.reminderLayout.setOnClickListener(new ReminderClickListener(this));
	}
	
	/**
	 * A page is treated as full at 20 items. For example, 20 results keep load-more enabled, while
	 * 7 results or a null list turn it off and hide the footer.
	 */
	final void updateLoadMoreState(List<DiscussComment> newComments) {
		if (newComments == null || newComments.size() < 20) {
			this.listView.setCanLoadMore(false);
			this.listView.hideFooter();
		} else {
			this.listView.setCanLoadMore(true);
		}
	}
	
	@Override
    public void onStart() {
    	super.onStart(); 
	}
	
	/**
	 * Refreshes from offset 0 and scrolls back to the first row.
	 */
	public void resetListView() {
		this.listView.refreshInBackground();
		this.listView.setSelection(0);
	}
	
	/**
	 * A null list means the request failed and shows the network message. Any non-null list, even
	 * an empty one, shows the "no comments" message.
	 */
	public void onCommentsLoaded(List<DiscussComment> courses) {
		if (courses == null) {
			this.showReminder(1);
		} else {
			this.showReminder(2);
		}
	}
	
	// 1: 网络错误，其他: 暂无评论
	void showReminder(int type) {
		if (type == 1) {
			this.reminderIcon.setImageResource(R.drawable.ic_none_network);
			this.reminderTitle.setText(this.getString(R.string.str_neterror));
		} else {
			this.reminderIcon.setImageResource(R.drawable.ic_none_discuss);
			this.reminderTitle.setText("暂无相关评论");
		}
		// The reminder is visible only while the list is empty, whichever message was set above.
		if (this.comments != null && this.comments.size() != 0) {
			this.reminderLayout.setVisibility(View.GONE);
		} else {
			this.reminderLayout.setVisibility(View.VISIBLE);
		}
	}
	
	void handleCommentData(WkReturnDiscussCommentData comment) {
		if (comment != null) {
			int statusCode = WkApi.getStatusCode(comment.getStatusInfo());	// 获取状态码
			// Status code 1 is success. startNum, set by onRefresh or onLoadMore before the thread
			// started, picks the message: 0 sends 21, and any other value, such as 40 after
			// loading 40 comments, sends 20.
			if (statusCode == 1) {
				if (this.startNum == 0) {				// 下拉刷新
					this.newComments = comment.getList();
					this.handler.sendEmptyMessage(21);
				} else {								// 上拉加载
					this.newComments = comment.getList();
					this.handler.sendEmptyMessage(20);
				}
			} else {
				this.newComments = null;
				// On an error status, the code itself goes in msg.obj with what 24. A null
				// response sends the same message with obj 0.
				Message msgFailed = new Message();
				msgFailed.what = 24;
				msgFailed.obj = statusCode;
				this.handler.sendMessage(msgFailed);
			}
		} else {
			this.newComments = null;
			Message msgFailed = new Message();
			msgFailed.what = 24;
			msgFailed.obj = 0;
			this.handler.sendMessage(msgFailed);
		}
	}
	
	/**
	 * Ends both the pull-down and the load-more indicators, whichever one was active.
	 */
	final void finishLoading() {
		this.listView.onRefreshComplete();
		this.listView.onLoadComplete();
	}
	
	@Override
	public void onRefresh() {
		this.startNum = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		// The offset is the number of comments already held, so the next page continues after
		// them.
		this.startNum = this.comments.size();
		new Thread(loadTask).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 1:
				// Request 1 returns the id of the discussion that was commented on. Only a match
				// with this topic bumps the count and reloads the list.
				int typeId = data.getIntExtra("typeId", 0);
				
				if (typeId == this.discussDetail.getDiscussId()) {
					this.discussDetail.setCommentCount(this.discussDetail.getCommentCount() + 1);
					this.titleBar.setTitleText(this.discussDetail.getCommentCount() + "条评论");
					this.listView.refreshInBackground();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
