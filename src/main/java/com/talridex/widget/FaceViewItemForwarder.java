/*
 * Passes each face pick on to the FaceView's faceItemListener; while that field is null, picks are
 * dropped.
 */
package com.talridex.widget;

import com.talridex.entity.Business;

/**
 * 转发表情选择的回调
 *
 */
class FaceViewItemForwarder implements FaceSelectListener{
	
	/**
	 * 所属视图
	 */
	final FaceView faceView;
	
	FaceViewItemForwarder(FaceView faceView) {
		this.faceView = faceView;
	}

	@Override
	public void onFaceSelected(Business business) {
		if(this.faceView.faceItemListener != null){
    		this.faceView.faceItemListener.onFaceSelected(business);
    	}
	}
}
