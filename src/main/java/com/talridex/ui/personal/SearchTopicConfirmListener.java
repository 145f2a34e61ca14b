/*
 * Confirms the typed topic. Non-empty text is returned to the caller wrapped in '#', so 'tea'
 * becomes '#tea#', and is recorded as a recent topic. The activity closes in either case.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.util.StringUtil;

class SearchTopicConfirmListener implements View.OnClickListener {
    final SearchTopicInfoActivity activity;

    SearchTopicConfirmListener(SearchTopicInfoActivity searchtopicinfoactivity) {
        this.activity = searchtopicinfoactivity;
    }

    @Override
    public void onClick(View v) {
        String selectedTitle = activity.searchEdit.getText().toString();
        if (!StringUtil.isEmpty(selectedTitle)) {
            Intent intent = new Intent();
            intent.putExtra("title", "#" + selectedTitle + "#");
            // requestCode is passed as the result code, so the caller receives that value as the
            // result.
            activity.setResult(activity.requestCode, intent);
            activity.saveRecentTopic(selectedTitle);
        }

        activity.finish();
    }
}
