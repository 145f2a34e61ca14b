/*
 * Animates a bounce-back: each message moves lastScrollY one bounceStep toward zero, scrolls
 * contentView there and resends itself after 5 ms until lastScrollY is 0 or needsReset is false.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

class ScrollFlingHandler extends Handler
{
  final BounceScrollView aScrollView;

  ScrollFlingHandler(BounceScrollView scrollView)
  {
    this.aScrollView = scrollView;
  }

  public void handleMessage(Message msg)
  {
    if ((this.aScrollView.lastScrollY != 0) && (this.aScrollView.needsReset))
    {
      this.aScrollView.lastScrollY -= this.aScrollView.bounceStep;
      // An overshoot past zero is clamped: with lastScrollY 12 and bounceStep 5 the steps are 7,
      // 2, then -3 becomes 0 and the loop stops.
      if (((this.aScrollView.bounceStep < 0) && (this.aScrollView.lastScrollY > 0)) || ((this.aScrollView.bounceStep > 0) && (this.aScrollView.lastScrollY < 0)))
        this.aScrollView.lastScrollY = 0;
      this.aScrollView.contentView.scrollTo(0, this.aScrollView.lastScrollY);
      sendEmptyMessageDelayed(0, 5L);
    }
  }
}
