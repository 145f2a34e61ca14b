/*
 * Finishes the tag screen on click. Request code 0 finishes, and first starts MainActivity unless
 * the caller's type is UserInfoActivity. Unlike confirm, it uploads nothing. Request code 7
 * returns the selected tags and finishes; any other code does nothing.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.MainActivity;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;

import java.util.ArrayList;

class SearchTabResultClickListener implements View.OnClickListener {

	final SearchTabInfoActivity activity;
	
	SearchTabResultClickListener(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.requestCode == 0) {
			// The type extra must be present, or equals throws on null.
			if (!activity.getIntent().getStringExtra("type")
					.equals(UserInfoActivity.class.getSimpleName())) {
				Intent intent = new Intent(activity,
						MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();

		} else if (activity.requestCode == 7)
		{
			// selectedTags must not be empty. A trailing entry with tag id 0 is dropped so only
			// real tags are returned.
			if (activity.selectedTags
					.get(activity.selectedTags.size() - 1).getTagId() == 0) {
				activity.selectedTags.remove(activity.selectedTags.size() - 1);
			}
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("tab",
					(ArrayList<TypeTag>) activity.selectedTags);
			// The result code is the request code, which is 7 on this branch.
			activity.setResult(activity.requestCode, intent);
			activity.finish();
		}

	}
}
