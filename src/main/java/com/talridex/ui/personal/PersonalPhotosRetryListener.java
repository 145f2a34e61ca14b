package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

/**
 * Retries loading from the empty view, but only while its text is the "load again" string.
 */
class PersonalPhotosRetryListener implements View.OnClickListener {
    final PersonalPhotosActivity activity;
    
    PersonalPhotosRetryListener(PersonalPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String loadAgain = activity.context.getString(R.string.text_again_load);
        if (loadAgain.equals(activity.emptyText.getText().toString())) {
            // The empty view is hidden so the refreshed list can be seen.
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
