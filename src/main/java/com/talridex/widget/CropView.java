/*
 * Shades the bands above and below a centered width-by-width square with translucent black,
 * leaving that square clear as a crop frame.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CropView extends View {

	public CropView(Context context) {
		super(context);
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		
		Paint paint = new Paint();
		paint.setColor(0xAA000000);
		
		// Each band is (h - w) / 2 tall; for 1080 x 1920 both bands are 420 px, leaving rows 420
		// to 1500 clear.
		canvas.drawRect(0, 0, w, (h-w)/2, paint);
		
		canvas.drawRect(0, h-((h-w)/2), w, h, paint);
	}

}
