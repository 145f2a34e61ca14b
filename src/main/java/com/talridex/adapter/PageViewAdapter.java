/*
 * Turns a list of Channel objects into face-picker pages, each a FacePageView that receives its
 * Channel and this adapter's FaceSelectListener.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talridex.entity.Channel;
import com.talridex.widget.FaceSelectListener;
import com.talridex.widget.FacePageView;

import java.util.List;

/**
 * Each item is one page of the face picker, drawn by a FacePageView.
 */
public class PageViewAdapter extends ArrayAdapter<Channel> {
    
    /**
     * Null when the two-argument constructor is used; that value is passed to every page.
     */
    private FaceSelectListener faceItemListener;
    
    public PageViewAdapter(Context context, List<Channel> objects) {
        super(context, 0, objects);
    }
    
    public PageViewAdapter(Context context, List<Channel> objects,FaceSelectListener faceItemListener) {
        super(context, 0, objects);
        this.faceItemListener=faceItemListener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Channel channel = getItem(position);
        // Any recycled view is cast to FacePageView, so this adapter expects only its own views
        // back.
        if (convertView == null) {
            convertView = new FacePageView(getContext());
        }
        FacePageView view = (FacePageView) convertView;
        view.setPageView(channel);
        view.setFaceItemListener(faceItemListener);
        return convertView;
    }
    
}
