/*
 * Orders nearby users by their friend flag, descending, for the cluster popup list; each flag is
 * turned into a string and compared as text.
 */
package com.talridex.ui.nearby;

import com.talridex.entity.WkReturnNearListData.WkNearListData;

import java.util.Comparator;

/**
 * 附近用户好友状态比较器
 * 用于对群集内的用户按好友状态排序
 */
class NearbyFriendStatusComparator implements Comparator<WkNearListData> {
    final NearbySmallICEFragment fragment;

    NearbyFriendStatusComparator(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(WkNearListData lhs, WkNearListData rhs) {
        return compareFriendStatus(lhs, rhs);
    }

    /**
     * 比较两个用户的好友状态
     * 按好友状态字符串降序排列
     */
    public int compareFriendStatus(WkNearListData friend1, WkNearListData friend2) {
        String flag1 = friend1.getIsFriend() + "";
        String flag2 = friend2.getIsFriend() + "";
        // Negating compareTo reverses the order: "1".compareTo("0") is 1, negated to -1, so a user
        // with flag 1 sorts before one with flag 0.
        return -flag1.compareTo(flag2);
    }
}
