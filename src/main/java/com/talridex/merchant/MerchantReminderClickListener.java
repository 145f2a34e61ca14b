/*
 * Click listener for the topic fragment's reminder bar: a click hides the bar and resets the list
 * only when the bar's title shows the topic-recommend string, otherwise it does nothing.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

//提醒栏点击监听器
		class MerchantReminderClickListener implements View.OnClickListener{

			MerchantTopicFragment fragment;

			MerchantReminderClickListener(MerchantTopicFragment fragment){
				this.fragment = fragment;
			}

			@Override
			public void onClick(View v) {
				if (fragment.context.getString(R.string.str_topic_recommend).equals(
						fragment.reminderTitle.getText().toString())) {
					fragment.reminderLayout.setVisibility(View.GONE);

					fragment.resetList();
				}
			}

		}
