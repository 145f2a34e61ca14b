/*
 * Posts a runnable to run on a view's next frame: on Jelly Bean and newer through ViewPoster, and
 * on older versions after a 16 ms delay, about one frame at 60 fps.
 */
package com.talridex.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public class ViewPostHelper {
	
	@SuppressLint("NewApi")
	public static void postCompat(View view, Runnable action){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			ViewPoster.postOnAnimationCompat(view,action);
		}else
		{
			view.postDelayed(action, 16);
		}
	}
}
