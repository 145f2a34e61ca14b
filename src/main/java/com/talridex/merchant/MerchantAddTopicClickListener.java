/*
 * Click listener that opens AddTopicActivity from the merchant topic fragment with extras flag 6
 * and type 1, starting it through the fragment rather than its context.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.AddTopicActivity;

// 添加话题点击监听器
	class MerchantAddTopicClickListener implements View.OnClickListener {
		MerchantTopicFragment fragment;
	
		MerchantAddTopicClickListener(MerchantTopicFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(fragment.context, AddTopicActivity.class);

			intent.putExtra("flag", 6);

			intent.putExtra("type", 1);

			fragment.startActivity(intent);
		}
	}
