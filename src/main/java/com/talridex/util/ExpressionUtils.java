/*
 * Replaces each regex match in a text with an inline image taken from the drawable resource whose
 * field name equals the matched text. addExpressionSpans finds the first match at or after a start
 * offset, attaches an ImageSpan and recurses from the end of that match, so every later match is
 * handled one per call level. Bitmaps come from WkApplication.getFace when it returns one,
 * otherwise they are decoded from the resource and scaled to a square of mFaceWidth pixels. The
 * two public entry points compile the pattern case-insensitively and log any exception, so a
 * failure stops replacement at that match.
 */
package com.talridex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.talridex.activity.R;
import com.talridex.activity.WkApplication;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {

	/**
	 * 添加表情图片
	 * 
	 * @param context
	 * @param sp
	 * @param pattern
	 * @param start
	 * @param mFaceWidth
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * 
	 */
	public static void addExpressionSpans(Context context, SpannableString sp,
			Pattern pattern, int start, int mFaceWidth)
			throws IllegalAccessException, NoSuchFieldException {
		Matcher matcher = pattern.matcher(sp);
		while (matcher.find()) {
			String key = matcher.group();
			// Matches before start were handled by an outer call and are skipped.
			if (matcher.start() < start) {
				continue;
			}
			// The field lookup is exact and case-sensitive even though the pattern is not. A key
			// with no matching drawable throws NoSuchFieldException, which ends all remaining
			// replacements.
			Field field = R.drawable.class.getDeclaredField(key);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId <= 0) {
				continue;
			}

			Bitmap bitmap = WkApplication.getFace(key, mFaceWidth);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						resId);

				if (mFaceWidth != 0) { // 0 代表原始大小
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// 定义预转换成的图片的宽度和高度
					int newWidth = mFaceWidth;
					int newHeight = mFaceWidth;
					// 计算缩放率，新尺寸除原始尺寸
					float scaleWidth = ((float) newWidth) / w;
					// Width and height are scaled separately, so a non-square source is stretched
					// to a square. Example: a 64x48 bitmap with mFaceWidth 32 gives scales 0.5 and
					// about 0.667.
					float scaleHeight = ((float) newHeight) / h;
					// 创建操作图片用的 matrix 对象
					Matrix matrix = new Matrix();
					// 缩放图片动作
					matrix.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
							true);
				}
			}

			ImageSpan span = new ImageSpan(context, bitmap,
					ImageSpan.ALIGN_BASELINE);
			int end = matcher.start() + key.length();
			// The span starts one character before the match and ends one after it.
			sp.setSpan(span, matcher.start() - 1, end + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			if (end < sp.length()) {
				addExpressionSpans(context, sp, pattern, end, mFaceWidth);
			}
			// The recursive call has already handled the rest of the text, so this loop stops
			// after its first match.
			break;
		}
	}
	
	/**
	 * 替换表情
	 * 
	 * @param context
	 * @param content
	 * @param regex
	 * @param mFaceWidth
	 * @return
	 */
	public static SpannableString toExpressionSpannable(Context context,
			String content, String regex, int mFaceWidth) {
		SpannableString sp = new SpannableString(content);
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		try {
			addExpressionSpans(context, sp, pattern, 0, mFaceWidth);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}

		return sp;
	}
	
	/**
	 * Adds spans to the given SpannableString in place and returns that same object.
	 */
	public static SpannableString applyExpressions(SpannableString sp,Context context, String content, String regex, int mFaceWidth) {
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		try {
			addExpressionSpans(context, sp, pattern, 0, mFaceWidth);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}

		return sp;
	}
	
	
	
}
