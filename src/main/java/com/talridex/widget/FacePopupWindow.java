/*
 * Popup holding a FaceView that edits a given EditText. Picking a face inserts an image-span token
 * at the cursor, and picking the delete item removes the token or character before the cursor;
 * FaceSelectForwarder routes each pick to the right method. A touch above the icon container
 * closes the popup.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talridex.activity.R;
import com.talridex.entity.Business;
import com.talridex.util.CommonUtils;

public class FacePopupWindow extends PopupWindow {
	
	private Context context;
	private int screenWidth = 0;
	private EditText editText;
	private FaceView faceView;
	
	View contentView;
	public FacePopupWindow(Context context, EditText atext) {
		super(context);
		this.context = context;
		this.editText = atext;
		// Only the width at index 0 is kept; it sizes the inserted face images.
		Integer sc[] = CommonUtils.getScreenSize(context);
        screenWidth = sc[0];
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        contentView = inflater.inflate(R.layout.popup_publish_face, null);
        faceView = (FaceView) contentView.findViewById(R.id.svPublishFaceView);
        faceView.setFaceSelectListener(new FaceSelectForwarder(this));
        
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PublishAnimBottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击表情区上方时关闭窗口
        contentView.setOnTouchListener(new PopupTouchDismissListener(this));
	}
	
	/**
	 * Does nothing without an EditText.
	 */
	final void insertEmoji(Business business){
		if(editText != null){
    		Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
            		business.getImgId());
            // A zero width skips scaling and the image keeps its decoded size.
            if(this.screenWidth != 0){
            	// The target edge is one eighteenth of the screen width. Example: 720 wide gives
            	// 40, and a 60x60 image scales by 0.667 to 40x40.
            	int row = screenWidth / 18;
            	int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 计算缩放比例
                float scaleWidth = ((float) row) / width;
                float scaleHeight = ((float) row) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                        true);
            }
            ImageSpan imageSpan = new ImageSpan(context, bitmap,ImageSpan.ALIGN_BASELINE);
            // The text token is the name in square brackets; the image span covers its first
            // EMOJI_LENGTH characters, so the token shows as one picture.
            String emojiStr = "["+business.getName()+"]";
            SpannableString spannableString = new SpannableString(emojiStr);
            spannableString.setSpan(imageSpan, 0, Business.EMOJI_LENGTH,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The token goes in at the selection start, and the cursor is then moved past it when
            // the text is long enough.
            int curPosition = editText.getSelectionStart();
            Editable edit_text = editText.getEditableText();//获取EditText的文字
            edit_text.insert(curPosition, spannableString);
            
            editText.setText(edit_text);
            if(editText.getText().length() >= curPosition + Business.EMOJI_LENGTH - 1){
            	editText.setSelection(curPosition + Business.EMOJI_LENGTH);
            }
    	}
	}
	
	/**
	 * Works only when the cursor is past position 0 and the text is not empty; only text before
	 * the cursor is searched.
	 */
	final void deleteEmoji(Business business){
		if(editText != null){
    		int selectionStart = editText.getSelectionStart();
    		if(selectionStart > 0){
    			String toStr = editText.getText().toString();
    			if(!TextUtils.isEmpty(toStr)){
    				String tempStr = toStr.substring(0, selectionStart);
    				int i = tempStr.lastIndexOf("[wk_emoji");
    				// When the last "[wk_emoji" before the cursor runs exactly EMOJI_LENGTH
    				// characters up to it, the whole token is removed in one step.
    				if(i != -1 && tempStr.subSequence(i, selectionStart).length() == Business.EMOJI_LENGTH){
    					editText.getEditableText().delete(i, selectionStart);
    				}else {
    					i = tempStr.lastIndexOf("[wk_emoji");
    					if(i != -1 && tempStr.subSequence(i, selectionStart).length() == Business.EMOJI_LENGTH){
    						editText.getEditableText().delete(i, selectionStart);
        				}else {
        					// Without a matching token, only the one character before the cursor
        					// is deleted.
        					editText.getEditableText().delete(tempStr.length()-1, selectionStart);
        				}
    				}
    			}
    		}
    	}
	}
}
