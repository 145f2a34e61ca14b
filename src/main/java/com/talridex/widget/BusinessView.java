/*
 * Fills a Workspace-based container from a BaseAdapter, adding one child view per adapter item at
 * the moment the adapter is set.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

public class BusinessView extends Workspace{
	private BaseAdapter adapter;

	public BusinessView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public BusinessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(BaseAdapter adapter){
		this.adapter=adapter;
		addAdapterViews();
	}

	/**
	 * Views are built once with no recycled view or parent; no observer is registered, so later
	 * adapter changes need another setAdapter call.
	 */
	private void addAdapterViews(){
		if(adapter != null){
			int count=adapter.getCount();
			for(int i=0;i<count;i++){
				addView(adapter.getView(i, null, null), i);
			}
		}
	}
}
