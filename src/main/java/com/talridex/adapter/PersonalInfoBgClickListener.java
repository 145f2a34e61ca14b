/*
 * Toggles the background selection stored in the static PersonalInfoBgActivity.selectedImagePath,
 * then sends message code 2 to the adapter's handler and redraws the list.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.ui.personal.PersonalInfoBgActivity;
import com.talridex.util.StringUtil;

class PersonalInfoBgClickListener implements View.OnClickListener {

    private final String text;

    final PersonalInfoBgAdapter adapter;

    PersonalInfoBgClickListener(PersonalInfoBgAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Example: with "a" selected, tapping "a" clears the selection to null and tapping "b"
        // selects "b". An empty or null current path always leads to selecting text, and because
        // the field is static there is only one selection at a time.
        if (!StringUtil.isEmpty(PersonalInfoBgActivity.selectedImagePath) && PersonalInfoBgActivity.selectedImagePath.equals(text))
            PersonalInfoBgActivity.selectedImagePath = null;
        else
            PersonalInfoBgActivity.selectedImagePath = text;
        adapter.mHandler.sendEmptyMessage(2);
        adapter.notifyDataSetChanged();
    }
}
