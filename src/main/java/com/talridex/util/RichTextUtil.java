/*
 * Both entry shapes end in ExpressionUtils.applyExpressions with one fixed pattern. The
 * SpannableString form decorates a string the caller already holds, while the TextView form builds
 * that string from content and sets it on the view. Each match found by the pattern names a
 * drawable, so only tags whose three-digit number exists in res/drawable can become images.
 */
package com.talridex.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 表情文字：把内容里的表情标记（例如 [wk_emoji012]）换成 res/drawable 中同名的图片。
 * 替换由 ExpressionUtils 完成；faceWidth 为表情图的边长（像素），0 为原始大小。
 * 调用处用了多个名字，两种形状各只有一个实现。
 */
public class RichTextUtil {

	/** 方括号中的表情名，匹配到的正是 drawable 的名字，ImageSpan 覆盖两侧的括号 */
	private static final String EMOJI_REGEX = "(?<=\\[)wk_emoji\\d{3}(?=\\])";

	/**
	 * 在已有的 SpannableString（内容为 content）上加入表情图片，返回同一对象
	 */
	public static SpannableString setRichText(SpannableString sp, Context context,
			String content, int faceWidth) {
		// The lookbehind and lookahead mean each match covers only a name such as wk_emoji012. sp
		// must hold exactly the text of content, or the match offsets fall on the wrong
		// characters.
		return ExpressionUtils.applyExpressions(sp, context, content, EMOJI_REGEX, faceWidth);
	}

	/**
	 * 把带表情的内容显示到 TextView（EditText 亦可）
	 */
	public static void setRichText(Context context, String content, TextView textView,
			int faceWidth) {
		// Null becomes "", and the same string feeds both the SpannableString and the pattern
		// search, which keeps the offsets aligned.
		String text = content == null ? "" : content;
		textView.setText(setRichText(new SpannableString(text), context, text, faceWidth));
	}

	// ---------------------------------------------------------------- 同义名

	public static SpannableString applyRichText(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	/**
	 * This alias and the ones below it return the same object as the SpannableString form of
	 * setRichText.
	 */
	public static SpannableString applyRichSpans(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	public static SpannableString applySpans(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	public static SpannableString formatRichText(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	public static SpannableString formatSpannable(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	public static SpannableString parseEmotions(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	public static SpannableString setImageSpans(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }
	public static SpannableString addEmojiSpans(SpannableString sp, Context context, String content, int faceWidth) { return setRichText(sp, context, content, faceWidth); }

	/**
	 * This alias and the next call the TextView form, so they return nothing and set the text
	 * directly.
	 */
	public static void applyRichText(Context context, String content, TextView textView, int faceWidth) { setRichText(context, content, textView, faceWidth); }
	public static void setEmotionText(Context context, String content, TextView textView, int faceWidth) { setRichText(context, content, textView, faceWidth); }
}
