/*
 * Common scroller interface so callers can fling and poll positions without checking the platform.
 * create returns the OverScroller-backed delegate on API 9 and later and the plain Scroller one
 * below.
 */
package com.talridex.widget;

import android.content.Context;
import android.os.Build;

abstract public class ScrollerDelegate{
	
	  public abstract void fling(int startX, int startY, int velocityX, int velocityY,
	            int minX, int maxX, int minY, int maxY,
	            int overX, int overY);
	  
	  public abstract void forceFinished(boolean finished);
	  
	  public abstract boolean computeScrollOffset();
	  
	  public abstract int getCurrX();
	  
	  public abstract int getCurrY();
	  
	  public static ScrollerDelegate create(Context context) {
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) { // for 2.2
	            return new ScrollerLegacyDelegate(context);
	        } else { // for 2.3+
	            return new OverScrollerDelegate(context);
	        }
	    }
}
