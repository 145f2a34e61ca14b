/*
 * Handler for the location map screen that overrides nothing, so it ignores any message it
 * receives.
 */
package com.talridex.ui.nearby;

import android.os.Handler;

/**
 * 显示位置页面的消息处理器
 * 页面不发送消息，保留外部类引用以便以后使用
 */
class LocalBmapHandler extends Handler {

	final LocalBmapActivity activity;

	LocalBmapHandler(LocalBmapActivity activity) {
		this.activity = activity;
	}
}
