/*
 * Handles the load-failure message 0 from AboutWebViewClient by switching to another host and
 * reloading the about page.
 */
package com.talridex.fragment;

import android.os.Handler;
import android.os.Message;

import com.talridex.api.WkApi;

class AboutFragmentHandler extends Handler {

	final AboutFragment aboutFragment;

	AboutFragmentHandler(AboutFragment fragment) {
		this.aboutFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 页面加载失败，重新加载
		case 0:
			// Clearing loaded first means later failure messages are ignored until the flag is set
			// true again, so a burst of errors causes one retry.
			if (aboutFragment.loaded) {
				aboutFragment.loaded = false;
				aboutFragment.baseUrl = WkApi.switchHost(aboutFragment.getActivity(), aboutFragment.baseUrl);
				aboutFragment.loadAboutPage();
			}
			break;
		}
	}

}
