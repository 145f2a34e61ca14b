/*
 * A LinearLayout that inflates face_page_layout into itself and shows one Channel's Business
 * entries in a GridView through a FaceGridAdapter. Taps go to a FaceItemClickListener, which is
 * given this view. setPageView must be called before the grid shows anything, and each call
 * rebinds both the adapter and the click listener.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talridex.activity.R;
import com.talridex.adapter.FaceGridAdapter;
import com.talridex.entity.Business;
import com.talridex.entity.Channel;

import java.util.List;

/**
 * Shows one channel's faces in a grid and reports taps to the listener.
 */
public class FacePageView extends LinearLayout {
	/**
	 * May stay null, and taps are then ignored.
	 */
	FaceSelectListener listener;

	public void setFaceItemListener(FaceSelectListener faceSelectListener) {
		listener = faceSelectListener;
	}

	private Context context;
	private GridView gridView;
	private FaceGridAdapter adapter;
	/**
	 * Created once per view and reused by every setPageView call.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FaceItemClickListener(
			this);

	public FacePageView(Context context) {
		this(context, null);
	}

	public FacePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with this view as the root, so the layout's children are attached directly to
		// it.
		inflate(getContext(), R.layout.face_page_layout, this);
		findViews();
	}

	private void findViews() {
		gridView = (GridView) findViewById(R.id.facegridView);
	}

	/**
	 * Every call creates a new adapter, replacing the old page.
	 */
	public void setPageView(Channel channel) {
		List<Business> faceList = channel.getBusinesses();
		adapter = new FaceGridAdapter(getContext(), faceList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}
}
