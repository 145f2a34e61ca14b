/*
 * Turns the merchant home's background results into UI changes on the main thread: it updates the
 * suggestion badge, swaps in the organization screen, or shows an error toast.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * Handler of MerchantMainFragment: 25 = pending suggestion count (arg1) for the transaction
 * badge, 26 = main department loaded (deptInfo set), so the organization screen opens, 28 =
 * error text in obj.
 */
class MerchantMainHandler extends Handler {
	final MerchantMainFragment fragment;

	MerchantMainHandler(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is dismissed for every message code, before the switch decides
		// anything else.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 25:
			if (fragment.noticeText != null) {
				if (msg.arg1 > 0) {
					fragment.noticeText.setVisibility(View.VISIBLE);
					// Counts above 99 are capped in the text: 7 shows "7" and 150 shows "99+".
					// Zero or a negative count hides the badge.
					fragment.noticeText.setText(msg.arg1 > 99 ? "99+" : msg.arg1 + "");
				} else {
					fragment.noticeText.setVisibility(View.GONE);
				}
			}
			break;
		case 26:
			// The swap runs only while deptInfo is set and the fragment is still attached;
			// getActivity() returns null once the fragment is detached.
			if (fragment.deptInfo != null && fragment.getActivity() != null) {
				fragment.getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.replace(R.id.merchant_fragment_container,
								MerchantOrganizationFragment.getInstance())
						.commit();
			}
			break;
		case 28:
			// An empty error text, or a fragment without a context, shows no toast.
			if (StringUtil.isNotEmpty(msg.obj) && fragment.context != null) {
				DialogUtil.showToast(fragment.context, (String) msg.obj);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
