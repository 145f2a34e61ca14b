/*
 * Confirms the tag choice. Request code 0 uploads the selected tags on a new thread, or shows a
 * toast if none are selected. Request code 7 returns the tags to the caller with result code 7 and
 * finishes. Any other code does nothing.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;

class SearchTabConfirmClickListener implements View.OnClickListener {

	final SearchTabInfoActivity activity;
	
	SearchTabConfirmClickListener(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.requestCode == 0) {
			if (activity.selectedTags != null && activity.selectedTags.size() > 0) {
				new Thread(new TagIdsUploadTask(activity, activity.selectedTags))
				.start();
			} else {
				DialogUtil.showToast(activity.context, "请选择标签");
			}
		} else if (activity.requestCode == 7) {
			// selectedTags must not be empty here. A last entry with tag id 0 is removed so only
			// real tags go back.
			if (activity.selectedTags
					.get(activity.selectedTags.size() - 1).getTagId() == 0) {
				activity.selectedTags.remove(activity.selectedTags.size() - 1);
			}
			Intent intent = new Intent();
			// The cast needs selectedTags to be an ArrayList at runtime.
			intent.putParcelableArrayListExtra("tab",
					(ArrayList<TypeTag>) activity.selectedTags);
			activity.setResult(activity.requestCode, intent);
			activity.finish();
		}

	}
}
