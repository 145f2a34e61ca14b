/*
 * ScrollerDelegate backed by the platform OverScroller, which ScrollerDelegate.create returns on
 * API 9 and later. Every call forwards unchanged, so flings keep the overscroll ranges that the
 * legacy delegate drops.
 */
package com.talridex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * A wrapper for {@link OverScroller}
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class OverScrollerDelegate extends ScrollerDelegate {

    private OverScroller scroller;

    public OverScrollerDelegate(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
    	// Passes all ten arguments through. overX and overY let the scroll run past the min/max
    	// bounds by that many pixels.
    	scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
