/*
 * Applies the results of background work to the main search fragment on the handler's thread.
 * Every message first dismisses any progress dialog that is showing; its what code then picks one
 * UI change: moving the pager, toasting an error, showing or hiding the merchant area, showing the
 * greeting banner, or rebuilding the pager and reloading tags.
 */
package com.talridex.ui.seach;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SeachFragmentHandler extends Handler {

	/**final参数被引用*/
	final SeachFragment fragment;
	
	SeachFragmentHandler(SeachFragment seachFragment) {
		this.fragment = seachFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 21:
			fragment.viewPager.setCurrentItem(fragment.currentPage);
			break;
		case 24:
			fragment.locationText.setVisibility(View.GONE);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorMessage = (String) msg.obj;
				DialogUtil.showToast(fragment.getActivity(), errorMessage);
			}
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorMessage = (String) msg.obj;
				DialogUtil.showToast(fragment.getActivity(), errorMessage);
			}
			fragment.loadLocalTags();
			break;
		case 25:
			// obj must be a Boolean here; true shows the merchant layout and false hides it.
			boolean status = (Boolean) msg.obj;
			if (!status) {
				fragment.merchantLayout.setVisibility(View.GONE);
			} else {
				fragment.merchantLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 206:
			fragment.locationText.setVisibility(View.GONE);

			// obj is the string from LoadHeadUrlTask. A non-empty URL is loaded as the avatar, and
			// an empty one falls back to the bundled banner drawable. Either way the same tip is
			// set and the location text ends up invisible, so it keeps its space.
			if (!StringUtil.isEmpty(msg.obj.toString())) {
				fragment.loadAvatar(msg.obj.toString());
				fragment.tipText.setText("附近有人打招呼!");
				fragment.locationText.setVisibility(View.INVISIBLE);
			} else {
				fragment.tipText.setText("附近有人打招呼!");
				fragment.bannerImage.setImageResource(R.drawable.seach_fx);
				fragment.locationText.setVisibility(View.INVISIBLE);
			}
			break;
		case 32:
			// The pager is rebuilt only once the root view exists, but the tags load in the
			// background either way.
			if (fragment.rootView != null) {
				fragment.initPager(fragment.getActivity());
			}
			fragment.loadTagsInBackground();
			break;
		default:
			break;
		}
	}

}
