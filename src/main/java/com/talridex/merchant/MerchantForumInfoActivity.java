/*
 * A screen with no layout of its own: it forwards a discussion notice to the topic page or shows a
 * toast, and finishes in onCreate either way.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.widget.DialogUtil;

/**
 * 通知中的“讨论帖”（adapter/NoticeCollectAdapter 类型6 与 NoticeDiscussPraiseListAdapter：forumId；
 * NoticeCollectAdapter 类型7：forumCommentId）。讨论帖即话题，forumId 交给话题详情页（topicId）打开；
 * 只有评论id时接口里查不到所属话题，提示后关闭。
 */
public class MerchantForumInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, which is handled the same way as a notice that carries only
		// a comment id.
		int forumId = getIntent().getIntExtra("forumId", 0);
		if (forumId != 0) {
			Intent intent = new Intent(this, TopicDetailsActivity.class);
			// Boxing to Integer selects the Serializable overload of putExtra, so the receiver has
			// to read topicId as a Serializable, not an int.
			intent.putExtra("topicId", Integer.valueOf(forumId));
			startActivity(intent);
		} else {
			DialogUtil.showToast(this, "该讨论帖暂无法查看");
		}
		// Called on both branches, so this screen never stays on the back stack.
		finish();
	}
}
