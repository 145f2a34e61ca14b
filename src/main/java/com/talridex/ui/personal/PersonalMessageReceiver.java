/*
 * Broadcast receiver that acts only on the "PersonalFragment.BroadcastReceiver" action. It reads
 * the message count and the merchant message count from the intent, each 0 when absent, and passes
 * both to the fragment's updateUnreadCount.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalMessageReceiver extends BroadcastReceiver {
    final PersonalFragment fragment;
    
    PersonalMessageReceiver(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("PersonalFragment.BroadcastReceiver".equals(intent.getAction())) {
            int count = intent.getIntExtra("message_count", 0);
            int merchantMessage = intent.getIntExtra("merchant_message", 0);
            fragment.updateUnreadCount(count, merchantMessage);
        }
    }
}
