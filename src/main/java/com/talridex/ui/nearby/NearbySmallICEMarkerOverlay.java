/*
 * Marker overlay for the ICE map. A marker tap reads the same index from
 * clusterHelper.clusterLists when that list covers it: a one-user cluster gets a small panel with
 * head image, nickname and distance pinned above the marker, and a larger cluster gets a popup
 * list sorted by friend flag. An index outside the cluster lists is read from
 * fragment.visibleUsers instead. A tap on empty map removes the panel.
 */
package com.talridex.ui.nearby;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnNearListData.WkNearListData;
import com.talridex.util.AnimationUtil;
import com.talridex.util.CommonUtils;
import com.talridex.widget.NearListPopupWindow;

import java.util.Collections;
import java.util.List;

/**
 * ICE 入口标记覆盖物
 * 支持显示单个用户或聚合后的用户群组，点击后显示对应的交互界面
 */
class NearbySmallICEMarkerOverlay extends ItemizedOverlay<OverlayItem> {
    final NearbySmallICEFragment fragment;
    MapView mapView;

    public NearbySmallICEMarkerOverlay(NearbySmallICEFragment fragment, Drawable drawable,
                                       MapView mapView) {
        super(drawable, mapView);
        this.fragment = fragment;
        this.mapView = mapView;
    }

    /**
     * 点击地图空白处时移除弹出视图
     */
    @Override
    public boolean onTap(GeoPoint point, MapView view) {
        // Only the latest panel is held in fragment.overlayView, so this removes that one;
        // returning false reports the tap as not handled.
        this.mapView.removeView(this.fragment.overlayView);
        return false;
    }

    /**
     * 点击覆盖物时的处理
     * @param index 点击的标记索引
     * @return true-已处理
     */
    @Override
    protected boolean onTap(int index) {
        View headView;
        TextView tvUsername;
        TextView tvDistance;
        ImageView ivHead;

        // 聚合点处理：如果当前聚合组只有一个用户，显示单用户交互面板
        if (this.fragment.clusterHelper.clusterLists != null
                && this.fragment.clusterHelper.clusterLists.size() > index) {
            if (this.fragment.clusterHelper.clusterLists.get(index).size() == 1) {
                // 单个用户：显示交互面板（用户头像 + 姓名 + 距离）
                System.out.println("+++++++++++++++++++");
                // 获取点击的 Marker
                OverlayItem item = super.getItem(index);

                // 初始化交互 View
                fragment.overlayView = LayoutInflater.from(this.fragment.context).inflate(
                        R.layout.ice_view_marker_greet, null);

                // 获取交互元素
                tvUsername = (TextView) this.fragment.overlayView
                        .findViewById(R.id.tv_username);
                tvDistance = (TextView) this.fragment.overlayView
                        .findViewById(R.id.tv_distance);
                ivHead = (ImageView) this.fragment.overlayView
                        .findViewById(R.id.iv_user_head);
                headView = this.fragment.overlayView;
                // The head image is a square with fragment.itemWidth pixels on each side.
                ivHead.setLayoutParams(new LayoutParams(
                        this.fragment.itemWidth, this.fragment.itemWidth));

                // 设置用户信息
                tvUsername.setText(this.fragment.clusterHelper.clusterLists.get(index).get(0)
                        .getNickname() + "");

                // 计算距离
                GeoPoint point = new GeoPoint(
                        (int) (this.fragment.clusterHelper.clusterLists.get(index).get(0)
                                .getLatitude() * 1E6),
                        (int) (this.fragment.clusterHelper.clusterLists.get(index).get(0)
                                .getLongitude() * 1E6));
                String distance = CommonUtils.formatDistance(point,
                        this.fragment.myPoint);
                tvDistance.setText(distance);
                // The listener keeps the index, so a later click opens the friend screen for this
                // cluster's member.
                headView.setOnClickListener(new NearbySmallICEGreetClickListener(this, index));

                // 加载用户头像
                if (this.fragment.imageLoader == null
                        || this.fragment.imageOptions == null) {
                    this.fragment.initImageLoader();
                }
                this.fragment.imageLoader.displayImage(this.fragment.clusterHelper
                        .clusterLists.get(index).get(0).getHeadImage(), ivHead,
                        this.fragment.imageOptions);

                // 将交互 View 添加到地图上
                this.fragment.layoutParams = new MapView.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, item.getPoint(), -20, -10,
                        MapView.LayoutParams.BOTTOM_CENTER);
                this.mapView.addView(this.fragment.overlayView,
                        this.fragment.layoutParams);
            } else {
                // 多个用户：显示弹出窗口（用户列表）
                List<WkNearListData> users = this.fragment.clusterHelper.clusterLists.get(index);

                // 按好友状态排序
                Collections.sort(users, new NearbyFriendStatusComparator(fragment));

                // 显示用户列表弹窗
                this.fragment.popupDialog = new NearListPopupWindow(
                        this.fragment.context, users, this.fragment.myPoint);
                if (!this.fragment.popupDialog.isShowing()) {
                    this.fragment.popupDialog.showAtLocation((View) this.fragment
                            .getActivity().findViewById(R.id.ice_mapContainer),
                            Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
                    AnimationUtil.startAlphaAnimation(this.fragment.controlLayout, 0.0f, 1.0f,
                            300L);
                    this.fragment.controlLayout.setVisibility(View.VISIBLE);
                }
                // The dismiss listener is set on every tap, so closing the list fades the control
                // layout back out.
                this.fragment.popupDialog
                        .setOnDismissListener(new NearbySmallICEPopupDismissListener(this));
            }
        } else {
            // 非聚合点：显示单个用户的交互面板
            System.out.println("------------------");
            // Indexes outside clusterLists build the same panel from fragment.visibleUsers at that
            // index, so visibleUsers must follow marker order.
            OverlayItem item = super.getItem(index);
            this.fragment.overlayView = LayoutInflater
                    .from(this.fragment.context).inflate(
                            R.layout.ice_view_marker_greet, null);
            tvUsername = (TextView) this.fragment.overlayView
                    .findViewById(R.id.tv_username);
            tvDistance = (TextView) this.fragment.overlayView
                    .findViewById(R.id.tv_distance);
            ivHead = (ImageView) this.fragment.overlayView
                    .findViewById(R.id.iv_user_head);
            headView = this.fragment.overlayView;
            ivHead.setLayoutParams(new LayoutParams(this.fragment.itemWidth,
                    this.fragment.itemWidth));
            tvUsername.setText(this.fragment.visibleUsers.get(index)
                    .getNickname() + "");
            GeoPoint point = new GeoPoint((int) (this.fragment.visibleUsers
                    .get(index).getLatitude() * 1E6),
                    (int) (this.fragment.visibleUsers.get(index).getLongitude() * 1E6));
            String distance = CommonUtils.formatDistance(point,
                    this.fragment.myPoint);
            tvDistance.setText(distance);
            // This click opens the friend screen for visibleUsers at this index rather than for a
            // cluster member.
            headView.setOnClickListener(new NearbySmallICEUserGreetClickListener(this, index));
            if (this.fragment.imageLoader == null
                    || this.fragment.imageOptions == null) {
                this.fragment.initImageLoader();
            }
            this.fragment.imageLoader.displayImage(
                    this.fragment.visibleUsers.get(index).getHeadImage(),
                    ivHead, this.fragment.imageOptions);
            this.fragment.layoutParams = new MapView.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    item.getPoint(), -20, -10, MapView.LayoutParams.BOTTOM_CENTER);
            this.mapView.addView(this.fragment.overlayView,
                    this.fragment.layoutParams);
        }
        // Every marker tap is reported as handled.
        return true;
    }
}
