/*
 * Handles the button of the dialog shown after merchant info is submitted. It sets the global user
 * type to 1 and opens MerchantCertificationActivity. The intent carries the chosen category and
 * sub-category names joined as "type-child", the product type id, and this screen's simple class
 * name as flag. It then finishes the submit screen.
 */
package com.talridex.merchant;

import android.content.DialogInterface;
import android.content.Intent;

import com.talridex.activity.WkApplication;

/**
 * 
 * 商家提交成功后弹出对话框监听类
 * 
 * 
 */
class CertificationDialogListener implements DialogInterface.OnClickListener {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param parentActivity
	 */
	CertificationDialogListener(MerchantNewSubmitInfoActivity parentActivity) {
		this.activity = parentActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 认证客户端为竞卖家
		dialog.dismiss();
		WkApplication.USER_TYPE = 1;
		// 获取用户身份认证资料
		Intent intent = new Intent(activity.context,
			MerchantCertificationActivity.class);
		// 传递要提交的产品类和产品子类
		intent.putExtra("data",activity.productTypeText
				.getText().toString()
				+ "-"
				+ activity.productChildText
				.getText().toString());
		// 传递要提交的产品类id
		intent.putExtra("typeId",activity.productTypeId);
		intent.putExtra("flag",MerchantNewSubmitInfoActivity.class.getSimpleName());
		activity.startActivity(intent);
		// Finishing after startActivity takes the submit form off the back stack.
		activity.finish();

	}

}
