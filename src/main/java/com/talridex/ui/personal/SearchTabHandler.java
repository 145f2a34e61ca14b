/*
 * Main-thread handler for the tag screen that always dismisses any progress dialog first. Message
 * 200 redraws the selection. Message 24 shows the error state. Message 25 saves tags and leaves
 * the screen. Message 1 removes the selected tag at arg1. Message 2 shows the no-tag dialog.
 * Message 20 publishes pageTags as allTags and redraws.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.activity.MainActivity;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SearchTabHandler extends Handler {

	final SearchTabInfoActivity activity;
	
	SearchTabHandler(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 200:
			activity.tabAdapter.notifyDataSetChanged();
			activity.tagGrid.showTags(activity.allTags,
					activity.selectedTagMap);
			break;
		case 24:
			activity.updateEmptyView(1);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorInfo = (String) msg.obj;
				DialogUtil.showToast(activity.context, errorInfo);
			}
			break;

		// The type extra must be present, or equals throws. MainActivity starts unless the caller
		// passed UserInfoActivity's simple name.
		case 25:
			activity.saveUserTags(activity.selectedTags);
			if (!activity.getIntent().getStringExtra("type")
					.equals(UserInfoActivity.class.getSimpleName())) {
				Intent intent = new Intent(activity,
						MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();

			break;
		case 1:

			int position = msg.arg1;
			// The tag is taken before any append, so arg1 indexes the list as it was.
			WkReturnProductTypeTagData.TypeTag deletetag = activity.selectedTags
					.get(position);
			// A real last tag means no placeholder slot is left, so one is added before removing.
			// For example, [A(3), B(8)] with position 0 becomes [A, B, P] and then [B, P].
			if (activity.selectedTags
					.get(activity.selectedTags
							.size() - 1).getTagId() > 0) {
				WkReturnProductTypeTagData.TypeTag moretag = new WkReturnProductTypeTagData.TypeTag();
				moretag.setTagName("可添加5个");
				activity.selectedTags.add(moretag);
			}
			activity.selectedTags.remove(deletetag);
			// The id is boxed because the map is keyed by Integer.
			activity.selectedTagMap.remove(Integer.valueOf(deletetag
					.getTagId()));
			activity.tabAdapter.notifyDataSetChanged();
			activity.tagGrid.showTags(activity.allTags,
					activity.selectedTagMap);

			break;
		case 2:
			activity.showNoTagDialog();
			break;

		case 20:
			if (StringUtil.isEmpty(activity.searchEdit
					.getText().toString())) {
				activity.tagContainer
						.setVisibility(View.VISIBLE);
				// With an empty search the local list drives the confirm button. It is hidden once
				// local loading is exhausted and at most pageLimit tags exist.
				if (activity.localExhausted
						&& activity.localTags
								.size() <= activity.pageLimit) {
					activity.confirmButton
							.setVisibility(View.GONE);
				} else {
					activity.confirmButton
							.setVisibility(View.VISIBLE);
				}
			} else {
				activity.tagContainer
						.setVisibility(View.GONE);
				// With a search, the remote results decide the button the same way.
				if (activity.remoteExhausted
						&& activity.searchedTags
								.size() <= activity.pageLimit) {
					activity.confirmButton
							.setVisibility(View.GONE);
				} else {
					activity.confirmButton
							.setVisibility(View.VISIBLE);
				}
				// 在列表前插入匹配的标签
				if (activity.matchedTag != null) {
					// matchedTag goes to the front only when searchedTags is empty or starts with
					// the very same object as pageTags, compared by ==.
					if (activity.searchedTags.size() == 0
							|| activity.searchedTags.get(0) == activity.pageTags
									.get(0))
						activity.pageTags.add(0,
								activity.matchedTag);
				}
			}
			// allTags now refers to the same list as pageTags, not a copy.
			activity.allTags = activity.pageTags;
			activity.tagGrid.showTags(activity.allTags,
					activity.selectedTagMap);
			activity.updateEmptyView(2);
			break;

		}
	}
}
