/*
 * Four alternative names that forward unchanged to RichTextUtil.setRichText: two fill a
 * SpannableString and two set text straight onto a TextView.
 */
package com.talridex.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 表情文字的另一组名字，均转到 RichTextUtil
 */
public class EmojiUtils {

	/**
	 * Returns whatever RichTextUtil returns; no work is done here.
	 */
	public static SpannableString addEmojiSpans(SpannableString sp, Context context, String content, int faceWidth) { return RichTextUtil.setRichText(sp, context, content, faceWidth); }
	public static SpannableString showEmoji(SpannableString sp, Context context, String content, int faceWidth) { return RichTextUtil.setRichText(sp, context, content, faceWidth); }

	public static void showEmoji(Context context, String content, TextView textView, int faceWidth) { RichTextUtil.setRichText(context, content, textView, faceWidth); }
	public static void setEmojiText(Context context, String content, TextView textView, int faceWidth) { RichTextUtil.setRichText(context, content, textView, faceWidth); }
}
