/*
 * Worker-thread loader that asks for departments of the logged-in user's merchant and reports to
 * the fragment's handler. On success the department is stored in fragment.deptInfo before the
 * message is sent, so the handler can already read it.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData;

/**
 * 获取商户的主部门: the top level of the department tree (parent 0). Its first entry becomes
 * deptInfo and message 26 opens the organization screen; failures send 28.
 */
class DeptListLoader implements Runnable {
	final MerchantMainFragment fragment;

	DeptListLoader(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		WkReturnDeptListData result = RequestApi.requestDeptList(fragment.context,
				LoginSuccessInfo.getInstance(fragment.context).getUserId(),
				LoginSuccessInfo.getInstance(fragment.context).getMerchantId(), 0, 0, 30);
		Message msg = new Message();
		// Success needs a non-null result, status code 1 and a non-empty list; an empty list is
		// handled like a failed request.
		if (result != null && WkApi.getStatusCode(result.getStatusInfo()) == 1
				&& result.getList() != null && result.getList().size() > 0) {
			fragment.deptInfo = result.getList().get(0);
			msg.what = 26;
		} else {
			msg.what = 28;
			// A null result passes a null status here rather than dereferencing it, avoiding a
			// NullPointerException.
			msg.obj = WkApi.getErrorMessage(fragment.context,
					result == null ? null : result.getStatusInfo());
		}
		fragment.handler.sendMessage(msg);
	}
}
