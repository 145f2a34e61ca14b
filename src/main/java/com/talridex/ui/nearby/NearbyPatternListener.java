/*
 * Turns the cells traced in the filter pattern into a gender filter and a friend filter for the
 * nearby map. Row 0 cells change the gender value and cells in any other row change the friend
 * value, with column 0 versus other columns choosing the direction. Markers are refreshed only
 * when either value changes; the filter dialog is always closed.
 */
package com.talridex.ui.nearby;

import com.talridex.widget.CellSelectionListener;
import com.talridex.widget.GridCell;

import java.util.List;

/**
 * 手势选择监听器
 * 根据选中的格子计算性别和好友筛选值
 */
class NearbyPatternListener implements CellSelectionListener {
    final NearbyFragment fragment;

    NearbyPatternListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternCleared() {
        // 手势清除回调
    }

    @Override
    public void onPatternStarted() {
        // 手势开始回调
    }

    @Override
    public void onPatternDetected(List<GridCell> cells) {
        int cellCount = cells.size();
        System.out.println("解锁类测试：" + cellCount);

        // Defaults are gender 0 and friend 2; a pattern of exactly four cells keeps them.
        int genderFilter = 0;
        int friendFilter = 2;

        if (cellCount != 4) {
            friendFilter = 2;
            genderFilter = 0;
            for (int i = 0; i < cellCount; i++) {
                int row = cells.get(i).getRow();
                int col = cells.get(i).getColumn();

                // Gender: column 0 moves 0 to 1 and 2 to 0, other columns move 0 to 2 and 1 to 0,
                // and repeating a side leaves it set. Example: cells (0,0) then (0,1) give 0, 1,
                // then 0.
                if (row == 0) {
                    if (col == 0) {
                        if (genderFilter == 0) {
                            genderFilter = 1;
                        } else if (genderFilter == 2) {
                            genderFilter = 0;
                        }
                    } else {
                        if (genderFilter == 0) {
                            genderFilter = 2;
                        } else if (genderFilter == 1) {
                            genderFilter = 0;
                        }
                    }
                } else {
                    // Friend: column 0 moves 2 to 1 and 0 to 2, other columns move 2 to 0 and 1 to
                    // 2; cells (1,0) then (1,1) return it to 2.
                    if (col == 0) {
                        if (friendFilter == 2) {
                            friendFilter = 1;
                        } else if (friendFilter == 0) {
                            friendFilter = 2;
                        }
                    } else {
                        if (friendFilter == 2) {
                            friendFilter = 0;
                        } else if (friendFilter == 1) {
                            friendFilter = 2;
                        }
                    }
                }
            }
        }

        if (fragment.genderFilter != genderFilter || fragment.friendFilter != friendFilter) {
            fragment.genderFilter = genderFilter;
            fragment.friendFilter = friendFilter;
            fragment.refreshMarkers();
        }

        System.out.println("pattern===" + cells.toString());
        fragment.filterDialog.dismiss();
    }
}
