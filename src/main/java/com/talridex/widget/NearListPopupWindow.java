/*
 * Popup showing a nearby-places list that slides in from the right over the full screen width. The
 * list takes three quarters of the screen width and is filled by a MapListAdapter given the list
 * data and the current location. NearListTouchListener closes the popup on a release outside the
 * list.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.activity.R;
import com.talridex.adapter.MapListAdapter;
import com.talridex.entity.WkReturnNearListData.WkNearListData;
import com.talridex.util.CommonUtils;

import java.util.List;

/**
 * 附近列表
 *
 */
public class NearListPopupWindow extends PopupWindow{
	
	private Context context;
	private GeoPoint location;
	View contentView;
	ListView listView;
	//附近列表
	private List<WkNearListData> nearList;
	
	public NearListPopupWindow(Context context, List<WkNearListData> nearList, GeoPoint location) {
		super(context);
		this.context = context;
		this.nearList = nearList;
		this.location = location;
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.plist, null);
        listView = (ListView) contentView.findViewById(R.id.lvPopList);
        
        // The cast requires the list's parent in R.layout.plist to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        int screenWidth = CommonUtils.getScreenSize(context)[0];
        // Example: a 1080 wide screen makes the list 810 wide; a width of zero or less keeps the
        // layout's own width.
        if(screenWidth > 0){
            params.width = 3*screenWidth/4;
            listView.setLayoutParams(params);
        }
        
        listView.setAdapter(new MapListAdapter(this.nearList, this.context, this.location));
        
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(CommonUtils.getScreenSize(context)[0]);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PublishAnimRight);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        // 点击列表以外区域时关闭窗口
        contentView.setOnTouchListener(new NearListTouchListener(this));
	}
	

}
