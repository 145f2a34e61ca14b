/*
 * Renders tag names as single-line, centered TextViews 32 dp high with 20 dp of padding on each
 * side. The last tag, when its id is 0, gets a different style and background and no listeners.
 * Every other tag gets a TabClickListener and a TabLongClickListener, each built with the adapter
 * and the tag's index.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.util.CommonUtils;

import java.util.List;

/**
 * tab
 *
 */
public class GridViewTabAdapter extends BaseAdapter {

    Context context;

    Handler handler;

    List<WkReturnProductTypeTagData.TypeTag> list;

    public GridViewTabAdapter(Context context, List<WkReturnProductTypeTagData.TypeTag> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // The dp values are converted to pixels on each call, so the padding follows the screen
        // density.
        int with = CommonUtils.dpToPx(context,20);
        int height = CommonUtils.dpToPx(context,32);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, height));
        textView.setText(list.get(index).getTagName());
        textView.setPadding(with, 0, with, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);

        // Only the final position with tag id 0 gets this treatment; an id of 0 anywhere else is
        // styled and handled like an ordinary tag.
        if(index==list.size()-1&&list.get(index).getTagId()==0){
            textView.setTextAppearance(context, R.style.My_Display_tabnomal);
            textView.setBackgroundResource(R.drawable.bg_product_detail_tab_red);
        }else{
            textView.setTextAppearance(context, R.style.My_Display_fenlei);
            textView.setBackgroundResource(R.drawable.bg_product_classification_item);

            // These listeners are only attached in this branch, so the special last tag ignores
            // taps.
            textView.setOnClickListener(new TabClickListener(GridViewTabAdapter.this,index));
            textView.setOnLongClickListener(new TabLongClickListener(GridViewTabAdapter.this,index));
        }

        return textView;
    }

}
