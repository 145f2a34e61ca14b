/*
 * Orders the entries of one map cluster by their friend flag, compared as strings and reversed;
 * the raw compare casts both arguments, so the list may hold only WkNearListData.
 */
package com.talridex.ui.nearby;

import com.talridex.entity.WkReturnNearListData;

import java.util.Comparator;

/** 
 * 把百度聚类的列表按是否为好友排序
 */
class NearbyFriendComparator implements Comparator {

	final NearbyFragment nearbyFragment;

	NearbyFriendComparator(final NearbyFragment nearbyFragment) {
		this.nearbyFragment = nearbyFragment;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByFriend((WkReturnNearListData.WkNearListData) lhs,
				(WkReturnNearListData.WkNearListData) rhs);
	}

	// 按好友标记的字符串倒序
	public int compareByFriend(WkReturnNearListData.WkNearListData o1,
			WkReturnNearListData.WkNearListData o2) {
		// Flags 1 and 0 give "1".compareTo("0") = 1, negated to -1, so the entry flagged 1 sorts
		// first; equal flags give 0.
		return -String.valueOf(o1.getIsFriend())
				.compareTo(String.valueOf(o2.getIsFriend()));
	}
}
