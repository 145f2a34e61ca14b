/*
 * Handles taps on the nearby-users map overlay. For a tapped marker index i, it reads
 * clusterHelper.clusterLists when that list has more than i groups, and visibleList otherwise. A
 * one-user group or a visibleList entry gets an inflated bubble view placed at the marker point;
 * the bubble is filled with gender, age, constellation, signature, nickname, distance from myPoint
 * and avatar. A larger group is sorted by friend flag and shown in a NearListPopupWindow below the
 * title bar. The bubble view, its layout params and the popup are stored on the fragment, so the
 * map-tap handler can remove the bubble later.
 */
package com.talridex.ui.nearby;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnNearListData;
import com.talridex.util.AnimationUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.NearListPopupWindow;

import java.util.Collections;
import java.util.List;

/** 
 * 百度地图的气泡图层
 */
class NearbyOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * The owning fragment supplies the context, the data lists, myPoint and the image loader, and
	 * it receives the bubble view, layout params and popup created here.
	 */
	final NearbyFragment nearbyFragment;
	MapView mapView;

	public NearbyOverlay(final NearbyFragment nearbyFragment, Drawable marker,
			MapView mapView) {
		super(marker, mapView);
		this.nearbyFragment = nearbyFragment;
		this.mapView = mapView;
	}

	/**
	 * A tap on the map itself removes the fragment's current bubble view and returns false, so the
	 * tap is left unconsumed.
	 */
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		this.mapView.removeView(nearbyFragment.bubbleView);
		return false;
	}

	/**
	 * Called with the index of the tapped marker; both branches end by returning true, so the tap
	 * is consumed.
	 */
	@Override
	protected boolean onTap(int index) {
		System.out.println("百度地图：mCluster.lists.size()："
				+ nearbyFragment.clusterHelper.clusterLists.size() + " index:" + index);
		// While cluster lists cover the index, taps use clusterHelper.clusterLists; otherwise the index
		// is read from visibleList, which must then be at least that long.
		if (nearbyFragment.clusterHelper.clusterLists != null
				&& nearbyFragment.clusterHelper.clusterLists.size() > index) {
			// A one-member cluster is shown as a bubble for that single user, anchored at the
			// overlay item with the same index.
			if (nearbyFragment.clusterHelper.clusterLists.get(index).size() == 1) {
				OverlayItem item = getItem(index);
				WkReturnNearListData.WkNearListData item2 = nearbyFragment.clusterHelper.clusterLists
						.get(index).get(0);
				// A new bubble is inflated on every tap and replaces the fragment's bubbleView
				// reference; this method does not remove the earlier bubble from the map.
				nearbyFragment.bubbleView = (View) LayoutInflater.from(
						nearbyFragment.context).inflate(
						R.layout.map_view_bubble, null);
				TextView titleView = (TextView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_username);
				TextView distanceView = (TextView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_distance);
				ImageView iconView = (ImageView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_head);
				ImageView sex = (ImageView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_gender);
				LinearLayout back = (LinearLayout) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_gender_back);
				TextView age = (TextView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_age);
				TextView constell = (TextView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_constellation);
				TextView signTV = (TextView) nearbyFragment.bubbleView
						.findViewById(R.id.mapview_bubble_sign);
				// 设置性别背景
				if (item2.getGender() == 1) {
					// Gender 1 selects the boy background and male icon, and 2 selects the girl
					// background and female icon; any other value gets the girl background with
					// the neutral icon.
					back.setBackgroundResource(R.drawable.bg_boy);
					sex.setImageResource(R.drawable.icon_male);
				} else if (item2.getGender() == 2) {
					back.setBackgroundResource(R.drawable.bg_girl);
					sex.setImageResource(R.drawable.icon_female);
				} else {
					back.setBackgroundResource(R.drawable.bg_girl);
					sex.setImageResource(R.drawable.temp_male_female);
				}

				// 设置年龄、星座、性别
				if (StringUtil.isEmpty(item2.getBirthday())) {
					// With no birthday, age and constellation are hidden, and the white colour
					// replaces the gender background chosen above.
					age.setVisibility(View.GONE);
					constell.setVisibility(View.GONE);
					back.setBackgroundColor(Color.parseColor("#FFFFFF"));
					// Gender 0 without a birthday also hides the icon; INVISIBLE keeps its space
					// in the layout.
					if (item2.getGender() == 0) {
						sex.setVisibility(View.INVISIBLE);
					}
				} else {
					age.setVisibility(View.VISIBLE);
					constell.setVisibility(View.VISIBLE);
					age.setText(String.valueOf(item2.getAge()));
					constell.setText(item2.getConstellation());
				}

				// 设置签名
				signTV.setText(item2.getSignature());
				// 设置昵称
				titleView.setText(String.valueOf(item2.getNickname()));

				// 设置距离
				distanceView.setText(CommonUtils.formatDistance(
						new GeoPoint(
								(int) (item2.getLatitude() * 1e6),
								(int) (item2.getLongitude() * 1e6)),
						nearbyFragment.myPoint));

				// 设置点击监听
				final int userInfoId = item2.getUserInfoId();
				// The listener keeps the user id itself, so the click does not depend on
				// clusterLists staying unchanged.
				nearbyFragment.bubbleView
						.setOnClickListener(new NearbyUserClickListener(this,
								userInfoId));

				// The image loader and options are created lazily when either one is still
				// missing.
				if (nearbyFragment.imageLoader == null
						|| nearbyFragment.imageOptions == null) {
					nearbyFragment.initImageLoader();
				}
				// 设置头像
				if (StringUtil.isUrl(item2.getHeadImage())) {
					nearbyFragment.imageLoader.displayImage(
							item2.getHeadImage(), iconView,
							nearbyFragment.imageOptions);
				} else {
					nearbyFragment.imageLoader.displayImage("file://"
							+ item2.getHeadImage(), iconView,
							nearbyFragment.imageOptions);
				}

				// The width is half of the first value returned by getScreenSize, and the height
				// wraps content; the bubble's bottom centre sits on the marker point with no
				// offset.
				nearbyFragment.layoutParams = new MapView.LayoutParams(
						CommonUtils.getScreenSize(nearbyFragment.context)[0] / 2,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						item.getPoint(), 0, 0,
						MapView.LayoutParams.BOTTOM_CENTER);
				mapView.addView(nearbyFragment.bubbleView,
						nearbyFragment.layoutParams);
			} else {
				// The sort runs in place, reordering the list stored in clusterLists, before the
				// list is shown in the popup with distances from myPoint.
				List<WkReturnNearListData.WkNearListData> list = nearbyFragment.clusterHelper.clusterLists
						.get(index);
				Collections.sort(list,
						new NearbyFriendComparator(nearbyFragment));
				// A fresh popup is built on every tap, so the isShowing check below passes for the
				// new window.
				nearbyFragment.popupDialog = new NearListPopupWindow(
						nearbyFragment.context, list, nearbyFragment.myPoint);
				nearbyFragment.popupDialog.setOutsideTouchable(true);
				if (!nearbyFragment.popupDialog.isShowing()) {
					nearbyFragment.popupDialog
							.showAsDropDown(nearbyFragment.titleBar);
					// The list layout fades in from alpha 0 to 1 (300 as the duration argument)
					// when the popup opens, and ClusterDismissListener reverses this on dismiss.
					AnimationUtil.startAlphaAnimation(nearbyFragment.listLayout, 0.0f, 1.0f, 300);
					nearbyFragment.listLayout.setVisibility(View.VISIBLE);
				}
				nearbyFragment.popupDialog
						.setOnDismissListener(new ClusterDismissListener(this));
			}
		} else {
			// Here the index is used as a position in visibleList. The bubble is filled the same
			// way, but its click listener receives the index instead of a captured user id.
			OverlayItem item = getItem(index);
			WkReturnNearListData.WkNearListData item2 = (WkReturnNearListData.WkNearListData) nearbyFragment.visibleList
					.get(index);
			nearbyFragment.bubbleView = (View) LayoutInflater.from(
					nearbyFragment.context).inflate(R.layout.map_view_bubble,
					null);
			TextView titleView = (TextView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_username);
			TextView distanceView = (TextView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_distance);

			ImageView iconView = (ImageView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_head);
			ImageView sex = (ImageView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_gender);
			LinearLayout back = (LinearLayout) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_gender_back);
			TextView age = (TextView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_age);
			TextView constell = (TextView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_constellation);
			TextView signTV = (TextView) nearbyFragment.bubbleView
					.findViewById(R.id.mapview_bubble_sign);

			// 设置性别背景
			if (item2.getGender() == 1) {
				back.setBackgroundResource(R.drawable.bg_boy);
				sex.setImageResource(R.drawable.icon_male);
			} else if (item2.getGender() == 2) {
				back.setBackgroundResource(R.drawable.bg_girl);
				sex.setImageResource(R.drawable.icon_female);
			} else {
				back.setBackgroundResource(R.drawable.bg_girl);
				sex.setImageResource(R.drawable.temp_male_female);
			}

			// 设置年龄、星座、性别
			if (StringUtil.isEmpty(item2.getBirthday())) {
				age.setVisibility(View.GONE);
				constell.setVisibility(View.GONE);
				back.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} else {
				age.setVisibility(View.VISIBLE);
				constell.setVisibility(View.VISIBLE);
				age.setText(String.valueOf(item2.getAge()));
				constell.setText(item2.getConstellation());
			}

			// 设置签名
			signTV.setText(item2.getSignature());
			// 设置昵称
			titleView.setText(String.valueOf(((WkReturnNearListData.WkNearListData) nearbyFragment.visibleList
					.get(index)).getNickname()));

			// 设置距离
			distanceView
					.setText(CommonUtils.formatDistance(
							new GeoPoint((int) (item2.getLatitude() * 1e6),
									(int) (item2.getLongitude() * 1e6)),
							nearbyFragment.myPoint));

			// 设置点击监听
			nearbyFragment.bubbleView
					.setOnClickListener(new NearbyGreetClickListener(this,
							index));

			if (nearbyFragment.imageLoader == null
					|| nearbyFragment.imageOptions == null) {
				nearbyFragment.initImageLoader();
			}

			// 设置头像
			if (StringUtil.isUrl(item2.getHeadImage())) {
				nearbyFragment.imageLoader.displayImage(item2.getHeadImage(),
						iconView, nearbyFragment.imageOptions);
			} else {
				nearbyFragment.imageLoader.displayImage("file://"
						+ item2.getHeadImage(), iconView,
						nearbyFragment.imageOptions);
			}

			// This bubble wraps content in both directions and is offset by -20 and -10 from the
			// marker point, unlike the half-width cluster bubble.
			nearbyFragment.layoutParams = new MapView.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					item.getPoint(), -20, -10, MapView.LayoutParams.BOTTOM_CENTER);
			mapView.addView(nearbyFragment.bubbleView, nearbyFragment.layoutParams);
		}
		return true;
	}

}
