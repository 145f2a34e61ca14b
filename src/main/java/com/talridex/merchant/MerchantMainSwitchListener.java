/*
 * Click listener that replaces whatever fragment fills R.id.main_content_layout with the shared
 * MerchantMainFragment instance in one committed transaction; the transaction comes from
 * getActivity(), so the fragment must still be attached when clicked.
 */
package com.talridex.merchant;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talridex.activity.R;

	//进入商家主页面的点击监听器
		class MerchantMainSwitchListener implements View.OnClickListener {

			MerchantTransactionFragment fragment;

			MerchantMainSwitchListener(MerchantTransactionFragment fragment){
				this.fragment = fragment;
			}
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = fragment.getActivity()
						.getSupportFragmentManager().beginTransaction();

				ft.replace(R.id.main_content_layout, MerchantMainFragment.getInstance());

				ft.commit();
			}
		}
