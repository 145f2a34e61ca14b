/*
 * Lowers the underline paint's alpha by fadeBy every 30 ms and redraws, stopping at zero; for
 * example, alpha 255 with fadeBy 51 fades out in five steps.
 */
package com.talridex.widget;

class UnderlineFadeRunnable implements Runnable {
	private final UnderlinePageIndicator owner;
	
	UnderlineFadeRunnable(UnderlinePageIndicator underlinePageIndicator) {
		this.owner = underlinePageIndicator;
	}

	@Override
	public void run() {
		if (owner.fadeEnabled) {
			int alpha = Math.max(owner.paint.getAlpha() - owner.fadeBy, 0);
			owner.paint.setAlpha(alpha);
			owner.invalidate();

			if (alpha > 0) {
				owner.postDelayed(this, 30);
			}
		}
	}

}
