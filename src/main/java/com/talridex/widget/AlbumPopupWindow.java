/*
 * Builds and immediately shows a drop-down list of image buckets. The constructor inflates the
 * album layout, gives the list an ImageBucketAdapter that receives this popup, configures the
 * window, and attaches an ImageBucketTouchListener that reads contentView to decide when to close
 * it. Because the constructor ends by showing the window, creating an instance is enough to
 * display it.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.ImageBucket;

import java.util.List;

/**
 * Album picker popup anchored under titleBarView and raised 20 px. Content, size, focus and
 * background are set before showAsDropDown.
 */
public class AlbumPopupWindow extends PopupWindow {
	private ListView listView;
	
	/**
	 * Package-visible so ImageBucketTouchListener can find the panel view inside it when checking
	 * whether a touch ended above the list.
	 */
	View contentView;
	
	public AlbumPopupWindow(Context context, TitleBarView titleBarView, List<ImageBucket> dataList, ImageLoader imageLoader) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.image_bucket_activity, null);
		listView = (ListView) contentView.findViewById(R.id.images_albums_table);
		
		listView.setAdapter(new ImageBucketAdapter(this, context, dataList, imageLoader));

		this.setContentView(contentView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupWindowAnimationFromTopToBottom);
		// The background is a translucent black ColorDrawable; together with the focusable flag it
		// lets the platform popup handle back-key and outside-touch dismissal.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		contentView.setOnTouchListener(new ImageBucketTouchListener(this));
		this.showAsDropDown(titleBarView, 0, -20);
	}
}
