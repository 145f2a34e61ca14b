/*
 * When fading is enabled on UnderlinePageIndicator, posts its fadeRunnable to the view's message
 * queue; otherwise it does nothing.
 */
package com.talridex.widget;

class UnderlineRedrawRunnable implements Runnable {
	private final UnderlinePageIndicator owner;
	
	UnderlineRedrawRunnable(UnderlinePageIndicator underlinePageIndicator) {
		this.owner = underlinePageIndicator;
	}

	@Override
	public void run() {
		if (owner.fadeEnabled) {
			owner.post(owner.fadeRunnable);
		}
	}

}
