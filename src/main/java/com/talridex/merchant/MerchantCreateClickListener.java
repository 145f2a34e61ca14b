/*
 * On click, opens MerchantCreateActivity only when the logged-in user has permission 1302
 * according to isHaveAuth. Otherwise it shows the permission_not_allow string as a toast.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;

/**
 * 创建活动的点击事件监听器
 */
class MerchantCreateClickListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantActivityFragment fragment;

	/**
	 * 带参构造器
	 */
	MerchantCreateClickListener(MerchantActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(LoginSuccessInfo.getInstance(fragment.context).isHaveAuth(fragment.context, 1302)){
			Intent intent = new Intent(fragment.context,
					MerchantCreateActivity.class);
			fragment.startActivity(intent);
		}else{
			DialogUtil.showToast(fragment.context, fragment.context.getString(R.string.permission_not_allow));
		}

	}
}
