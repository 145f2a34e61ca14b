/*
 * Chat input bar with a text field, a location switch, a face toggle and a face panel. onClick
 * sends each button to its handler. The location and face icons keep the drawable id they show in
 * their view tag, and that tag is the state the click handlers read and flip. Submitting passes
 * the pending image paths, the typed text and an optional city name to the SubmitListener.
 */
package com.talridex.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talridex.activity.R;
import com.talridex.adapter.GridImageAdapter;
import com.talridex.entity.MyLocation;
import com.talridex.util.CommonUtils;

import java.util.List;

/**
 * 聊天输入控件
 *
 */
public class ChatInputBar extends LinearLayout implements android.view.View.OnClickListener{
	/**
	 * 工作模式
	 * 0 两者可以共存
	 * 1 表情区占据屏幕输入法消失
	 * 2 不显示表情区，显示输入法
	 */
	private int mode;
	private SubmitListener listener;
	private Context context;
	//底部表情视图
	private FaceView faceView;
	//消息输入框
	private MyEditText inputEdit;
	//位置切换
	private ImageView locationIcon;
	//表情切换
	private ImageView faceToggle;
	
	//数据适配器
	private GridImageAdapter imageAdapter;
	//待发送图片地址列表
	private List<String> imagePaths;
	
	/**
	 * Replaces the contents of the list in place, so the adapter holding that list stays bound; a
	 * null argument just empties it before the adapter refresh.
	 */
	public void setImagePaths(List<String> paths){
		imagePaths.clear();
		if(paths != null){
			imagePaths.addAll(paths);
		}
		imageAdapter.notifyDataSetChanged();
	}
	/**
	 * Empties the input field and hides the soft keyboard.
	 */
	public void clearInput(){
		inputEdit.setText(null);
		CommonUtils.setSoftKeyboardVisible(this.context, false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivChatBar2Location:
			// The tag holds the drawable id now shown; each click swaps both image and tag between
			// the enable and disable icons so they stay in step.
			if((Integer) locationIcon.getTag() == R.drawable.ico_location_disable){
				locationIcon.setImageResource(R.drawable.ico_location_enable);
				locationIcon.setTag(R.drawable.ico_location_enable);
			}else {
				locationIcon.setImageResource(R.drawable.ico_location_disable);
				locationIcon.setTag(R.drawable.ico_location_disable);
			}
			break;
		case R.id.btnChatBar2Submit:
			String city = null;
			// Integer.equals returns false for a null tag instead of unboxing it, so a location
			// icon with no tag yet just leaves city null.
			if(Integer.valueOf(R.drawable.ico_location_disable).equals(locationIcon.getTag())){
				city = MyLocation.getInstance().getCityName();
			}
			listener.onSubmit(imagePaths, inputEdit.getText().toString(), city);
			break;
		case R.id.ivChatBar2Face:
			inputEdit.requestFocus();
			toggleFace();
			break;
		}
	}
	
	
	/**
	 * Does nothing when the bar has no face toggle; otherwise the toggle's tag picks the branch,
	 * ico_face_normal meaning the face panel is not in use yet.
	 */
	private void toggleFace(){
		if(faceToggle != null){
			// 表情模式
			if((Integer) faceToggle.getTag() == R.drawable.ico_face_normal){
				// 隐藏键盘
				CommonUtils.setSoftKeyboardVisible(this.context, false);
				// The tag must change before setFaceVisible(true), which shows the panel only when
				// the tag already reads ico_face_keyboard; without it the panel would be hidden
				// instead.
				faceToggle.setTag(R.drawable.ico_face_keyboard);
				if(mode == 2){
					CommonUtils.toggleSoftKeyboard(this.context);
				} else {
					setFaceVisible(true);
				}
				
			} else {// 输入框模式
				// 显示键盘
				CommonUtils.setSoftKeyboardVisible(this.context, true);
				faceToggle.setTag(R.drawable.ico_face_normal);
				// In mode 1, with the field focused and the panel on screen, this only toggles the
				// keyboard and leaves the panel visible.
				if(mode == 1 && inputEdit.isFocused() && faceView.getVisibility() == View.VISIBLE){
					CommonUtils.toggleSoftKeyboard(this.context);
				} else {
					setFaceVisible(false);
				}
			}
		}
	}
	
	/**
	 * 设置表情视图可见
	 * @param visible
	 */
	private void setFaceVisible(boolean visible){
		if(faceView != null && faceToggle != null){
			// Showing needs both visible and a tag of ico_face_keyboard; any other call resets the
			// icon to normal, gives focus back to the field and removes the panel from layout.
			int _vtag = (Integer) faceToggle.getTag();
			if(visible && _vtag == R.drawable.ico_face_keyboard){
				faceToggle.setImageResource(R.drawable.ico_face_keyboard);
				faceToggle.setTag(R.drawable.ico_face_keyboard);
				faceView.setVisibility(View.VISIBLE);
			} else {
				faceToggle.setImageResource(R.drawable.ico_face_normal);
				faceToggle.setTag(R.drawable.ico_face_normal);
				inputEdit.requestFocus();
				faceView.setVisibility(View.GONE);
			}
		}
	}

	protected ChatInputBar() {
		super(null);
	}
	
}
