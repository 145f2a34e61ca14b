/*
 * Runs the runnable on the view's next animation frame. postOnAnimation exists only from API 16,
 * so callers must check the level first.
 */
package com.talridex.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * A helper class for Android 4.1+.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewPoster {

    public static void postOnAnimationCompat(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}
