/*
 * ScrollerDelegate over the plain Scroller, returned by create only below API 9. Each call
 * forwards directly.
 */
package com.talridex.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * A wrapper for {@link Scroller}
 */
class ScrollerLegacyDelegate extends ScrollerDelegate {

    private Scroller scroller;

    public ScrollerLegacyDelegate(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller.fling has no overscroll parameters, so overX and overY are dropped and the
        // scroll stops exactly at the min/max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

}
