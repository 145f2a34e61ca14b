/*
 * Opens a saved draft for editing. The draft's JSON content is parsed with Gson into the entity
 * for its type and passed, with the draft id and fixed extras, to the matching editor activity.
 * Type 6 drafts go to AddTopicActivity as TopicListData, and every other type goes to
 * AddExpActivity as ExperienceListData.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.Gson;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.MyDraft;
import com.talridex.entity.TopicListData;
import com.talridex.ui.personal.AddExpActivity;
import com.talridex.ui.personal.AddTopicActivity;

/**
 * @ClassName DraftEditClickListener
 * @Description 点击编辑建
 */
class DraftEditClickListener implements OnClickListener {
    final DraftListAdapter adapter;
	private final MyDraft draft;

	DraftEditClickListener(DraftListAdapter draftClass, MyDraft draft) {
		this.adapter = draftClass;
		this.draft = draft;
	}

	@Override
	public void onClick(View v) {
		String json = draft.getContent();
		Gson gson = new Gson();

		// Only type 6 is read as a topic; a draft of type 0 or 1, for example, falls to the
		// experience branch.
		if (draft.getType() == 6) {
			TopicListData data = gson.fromJson(json, TopicListData.class);
			Intent intent = new Intent(adapter.context, AddTopicActivity.class);
			// flag carries the draft's own type, while type 1 and draft_type 5 are the same fixed
			// values in both branches.
			intent.putExtra("flag", draft.getType());
			intent.putExtra("type", 1);
			intent.putExtra("draft_type", 5);
			intent.putExtra("draft_id", draft.getDraftid());
			intent.putExtra("data", data);
			adapter.context.startActivity(intent);
		} else {
			ExperienceListData data = gson.fromJson(json, ExperienceListData.class);
			Intent intent = new Intent(adapter.context, AddExpActivity.class);
			intent.putExtra("flag", draft.getType());
			intent.putExtra("type", 1);
			intent.putExtra("draft_type", 5);
			intent.putExtra("draft_id", draft.getDraftid());
			intent.putExtra("data", data);
			adapter.context.startActivity(intent);
		}
	}
}
