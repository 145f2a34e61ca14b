/*
 * Weibo download listener that ignores cancellation; onCancel has an empty body.
 */
package com.talridex.tool;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class NoopDownloadListener implements IWeiboDownloadListener {

	@Override
	public void onCancel() {
	}
}
