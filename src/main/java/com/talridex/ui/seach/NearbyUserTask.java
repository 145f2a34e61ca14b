/*
 * Requests nearby users around the location held in the MyLocation singleton, falling back to
 * fixed coordinates. It reports to the fragment's handler the same way as the friend task: what
 * 206 with the first non-empty head image on success, what 28 with an error text otherwise.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.MyLocation;
import com.talridex.entity.WkReturnNearListData;
import com.talridex.util.StringUtil;

import java.util.List;

class NearbyUserTask implements Runnable {
	final SeachFragment fragment;

	NearbyUserTask(SeachFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// Fixed fallback coordinates, used when either stored coordinate truncates to 0. For
		// example, a longitude of 0.4 casts to 0, so both fallback values are kept even if the
		// latitude is valid.
		double latitude = 22.559685;
		double longitude = 113.948073;
		if (((int) MyLocation.getInstance().getLongitude() == 0)
				|| ((int) MyLocation.getInstance().getLatitude() == 0)) {

		} else {
			latitude = MyLocation.getInstance().getLatitude();
			longitude = MyLocation.getInstance().getLongitude();
		}

		WkReturnNearListData data = RequestApi.requestNearList(fragment.getActivity(), 0,
				longitude, latitude, 10000, 0, 20);
		handleResult(data);
	}

	private void handleResult(WkReturnNearListData data) {
		Message message;
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				message = new Message();
				message.obj = pickHeadImage(data.getList());
				message.what = 206;
				fragment.handler.sendMessage(message);
			} else {
				message = new Message();
				message.what = 28;
				message.obj = WkApi.getErrorMessage(fragment.getActivity(),
						data.getStatusInfo());
				fragment.handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.what = 28;
			message.obj = WkApi.getErrorMessage(fragment.getActivity(), null);
			fragment.handler.sendMessage(message);
		}

	}

	/**
	 * Same scan as the friend task, but the first non-empty head image is stored under key 0 in
	 * statusTexts instead of key 1.
	 */
	private String pickHeadImage(List<WkReturnNearListData.WkNearListData> urls) {
		for (WkReturnNearListData.WkNearListData url : urls) {
			if (StringUtil.isEmpty(url.getHeadImage())) {
				continue;
			}

			if (fragment.statusTexts != null) {
				fragment.statusTexts.put(0, url.getHeadImage());
			}
			return url.getHeadImage();
		}
		return "";
	}

}
