/*
 * Menu entry listener that closes the dialog and builds a ShareDialog for the announcement at the
 * stored position, keeping it in adapter.sharePeration. A null item shows a toast instead.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

import com.talridex.entity.ShareToApp;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

class MerchantAnnounceShareClickListener implements View.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceShareClickListener(MerchantAnnounceAdapter adapter,Dialog dialog , int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}
	
	private final Dialog dialog;
	private final int position;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(adapter.list.get(position)!=null){
			String httpUrl = null;
			// The first image URL is used only when the image list exists and is not empty;
			// otherwise httpUrl stays null and is passed on as null.
			if(adapter.list.get(position).getImageUrl()!=null && adapter.list.get(position).getImageUrl().size()>0){
				httpUrl = adapter.list.get(position).getImageUrl().get(0);
			}
			ShareToApp shareToApp = new ShareToApp("", "", adapter.list.get(position).getContent(), httpUrl, adapter.list.get(position).getShortUrl());
			adapter.sharePeration = new ShareDialog(adapter.context, shareToApp, adapter.list.get(position).getUrl());
			
		}else{
			DialogUtil.showToast(adapter.context, "\u6d3b\u52a8\u4fe1\u606f\u4e22\u5931\uff0c\u8bf7\u5237\u65b0\u540e\u91cd\u8bd5");
		}
	}

}
