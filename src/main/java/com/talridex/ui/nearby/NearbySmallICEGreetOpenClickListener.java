/*
 * Click listener for the greeting tip in the nearby fragment. Each tap opens GreetActivity through
 * an explicit intent built from the fragment's context field.
 */
package com.talridex.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.im.GreetActivity;

/**
 * ICE 入口打招呼提示点击监听器
 * 跳转到打招呼消息页面
 */
class NearbySmallICEGreetOpenClickListener implements View.OnClickListener {

    final NearbySmallICEFragment fragment;

    NearbySmallICEGreetOpenClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.context, GreetActivity.class));
    }
}
