/*
 * Acts on a tap in the chat attachment menu, where the position follows the adapter's icon order.
 * Position 3 dials the partner's phone, 0 launches the camera, 1 opens the local album and 2 opens
 * the recorder. The camera, album and recorder are started for a result, so the chat activity gets
 * them back with request codes 0, 3 and 1.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.talridex.activity.LocalAlbumActivity;
import com.talridex.activity.RecorderActivity;
import com.talridex.activity.WkApplication;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class AttachmentMenuClickListener implements View.OnClickListener {
	final AttachmentMenuAdapter adapter;

	private final int position;
	
	AttachmentMenuClickListener(AttachmentMenuAdapter adapter , int position){
		this.adapter = adapter;
		this.position = position;
	}
	
    @Override
    public void onClick(View v) {
    	
    	Intent it;
        switch (position)
        {
            case 3:{
            	//语音
            	IMUser user = null;

            	// The phone number comes from the cached user for the chat's jid. If there is no
            	// cached user, or the phone is empty, only a toast is shown.
            	user = ImDataCache.getUser(adapter.activity.userJid);
            	
            	if (user != null && StringUtil.isNotEmpty(user.getPhone())) {
		            // ACTION_CALL places the call directly instead of opening the dialer, and
		            // Android requires the CALL_PHONE permission for it.
		            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+user.getPhone()));
		            adapter.activity.startActivity(intent);
				}else {
					DialogUtil.showToast(adapter.activity.context, "对方未绑定手机号");
				}
            }
                break;
            case 0:
            {
                // 照相
                adapter.activity.photoFile =StorageFiles.getDefaultFile(adapter.activity);
                it = new Intent("android.media.action.IMAGE_CAPTURE");
                it.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(adapter.activity.photoFile));
                adapter.activity.startActivityForResult(it,0);
            }
                break;
            case 1:
                // 图片
            {
                it = new Intent(adapter.activity.context,LocalAlbumActivity.class);
                adapter.activity.startActivityForResult(it,3);
            }
                break;
            case 2:
                // 录像
            {
            	// The recorder opens only while WkApplication.drr is empty. Otherwise a toast asks
            	// the user to retry because a file is still being sent.
            	if(WkApplication.drr.size()==0){
            		it = new Intent(adapter.activity.context,RecorderActivity.class);
                    adapter.activity.startActivityForResult(it,1);
            	}else{
            		DialogUtil.showToast(adapter.activity.context, "正在发送文件，请稍后重试");
            	}
            }
                break;
            default:
                break;
        }
    }
}
