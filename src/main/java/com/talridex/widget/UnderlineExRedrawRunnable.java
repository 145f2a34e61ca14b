/*
 * When fading is enabled on UnderlinePageIndicatorEx, posts its fadeRunnable to the view's message
 * queue; otherwise it does nothing.
 */
package com.talridex.widget;

class UnderlineExRedrawRunnable implements Runnable {
	private final UnderlinePageIndicatorEx owner;
	
	UnderlineExRedrawRunnable(UnderlinePageIndicatorEx underlinePageIndicatorEx) {
		this.owner = underlinePageIndicatorEx;
	}

	@Override
	public void run() {
		if (owner.fadeEnabled) {
			owner.post(owner.fadeRunnable);
		}
	}

}
