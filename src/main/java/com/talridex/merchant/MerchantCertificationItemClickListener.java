/*
 * Handles a tap on a row of the sub-type list: it copies that row's product id and name into
 * productTypeId and childTypeView, then closes spinnerDialog.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商家认证子类型列表条目监听器
 *
 */
class MerchantCertificationItemClickListener implements AdapterView.OnItemClickListener {
    final MerchantCertificationActivity activity;
    MerchantCertificationItemClickListener(MerchantCertificationActivity activity){
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes productTypeChildren directly, so that list must match the rows shown.
        activity.productTypeId = activity.productTypeChildren.get(position).getProductId();
        activity.childTypeView.setText(activity.productTypeChildren.get(position).getName());

        activity.spinnerDialog.dismiss();
    }
}
