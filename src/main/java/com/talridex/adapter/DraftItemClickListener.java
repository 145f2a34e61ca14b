/*
 * Decides what a tap on a draft row does, based on the draft's type and its parsed JSON content. A
 * type 6 draft is parsed as TopicListData. If it names a forum other than the text "选择", a
 * confirmation dialog offers to send it; otherwise the topic editor opens so a forum can be
 * picked. Every other type is parsed as ExperienceListData and always gets the send confirmation.
 * The dialog buttons either post the draft to the adapter's handler or just dismiss.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.Gson;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.MyDraft;
import com.talridex.entity.TopicListData;
import com.talridex.ui.personal.AddTopicActivity;
import com.talridex.widget.CustomDialogBuilder;

/**
 * @ClassName DraftItemClickListener
 */
class DraftItemClickListener implements OnClickListener {
    final DraftListAdapter adapter;
	private final MyDraft draft;

	DraftItemClickListener(DraftListAdapter draftClass, MyDraft draft) {
		this.adapter = draftClass;
		this.draft = draft;
	}

	@Override
	public void onClick(View v) {
		String json = draft.getContent();
		Gson gson = new Gson();
		if (draft.getType() == 6) {
			TopicListData data = gson.fromJson(json, TopicListData.class);

			// An empty or null forum name counts as no forum chosen and goes to the editor, the
			// same as the text "选择".
			if (!TextUtils.isEmpty(data.getForumName())) {
				// 选择了版块
				if (!data.getForumName().equals("选择")) {

					CustomDialogBuilder builder = new CustomDialogBuilder(
							adapter.context);
					builder.setMessage("是否要发送该草稿吗？");
					builder.setPositiveButton("确定",
							new DraftSendConfirmListener(this, draft));
					builder.setNegativeButton("取消",
							new DraftDialogCancelListener(this));
					builder.create().show();

				} else {// 没有选择版块
					Intent intent = new Intent(adapter.context,
							AddTopicActivity.class);
					// These are the same extras the edit button sends: flag is the draft type,
					// type is 1, draft_type is 5, plus the draft id and the parsed data.
					intent.putExtra("flag", draft.getType());
					intent.putExtra("type", 1);
					intent.putExtra("draft_type", 5);
					intent.putExtra("draft_id", draft.getDraftid());
					intent.putExtra("data", data);
					adapter.context.startActivity(intent);
				}
			} else {// 没有选择版块
				Intent intent = new Intent(adapter.context,
						AddTopicActivity.class);
				intent.putExtra("flag", draft.getType());
				intent.putExtra("type", 1);
				intent.putExtra("draft_type", 5);
				intent.putExtra("draft_id", draft.getDraftid());
				intent.putExtra("data", data);
				adapter.context.startActivity(intent);
			}
		} else {
			ExperienceListData data = gson.fromJson(json,ExperienceListData.class);
			CustomDialogBuilder builder = new CustomDialogBuilder(adapter.context);
			builder.setMessage("是否要发送该草稿吗？");
			builder.setPositiveButton("确定",
					new DraftExpSendConfirmListener(this, draft));
			builder.setNegativeButton("取消",
					new DraftExpDialogCancelListener(this));
			builder.create().show();
		}
	}
}
