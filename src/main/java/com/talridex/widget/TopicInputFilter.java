/*
 * InputFilter for MyEditTextAddTopic with the same length rules as EditTextInputFilter, plus a
 * hashtag callback. Limits are always reported as maxLength / 2 Chinese characters. The topic and
 * topicLength fields control styling.
 */
package com.talridex.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.talridex.entity.Business;
import com.talridex.util.StringUtil;

class TopicInputFilter implements InputFilter {

	final MyEditTextAddTopic editText;

	TopicInputFilter(MyEditTextAddTopic myEditTextAddTopic) {
		editText = myEditTextAddTopic;
	}

	public CharSequence filter(CharSequence source, int i, int j,
			Spanned spanned, int k, int l) {
		String s = source.toString();
		// Fires on a typed "#" before any length check, so it fires even when that text is then
		// rejected.
		if (s.equals("#") && editText.listener != null)
			editText.listener.onHashtag(s);
		if (editText.filterEnabled) {
			source = StringUtil.filterStr(s);
			// With maxLength 10, 8 existing units plus 2 new ones reach the limit and are refused.
			if (editText.maxLength > 0
					&& StringUtil.getTextLength(spanned.toString())
							+ StringUtil.getTextLength(source.toString()) >= editText.maxLength) {
				DialogUtil.showToast(editText.getContext(), "字符限制"
						+ editText.maxLength / 2 + "个汉字");
				return "";
			}
		} else {
			if (editText.maxLength > 0) {
				// emoji tags are discounted from the counted length
				int dstEmojiLength = StringUtil.countOccurrences(spanned.toString(), "[wk_emoji")
						* 10;
				int i1 = StringUtil.getTextLength(spanned.toString()) - dstEmojiLength;
				int srcEmojiLength = StringUtil.countOccurrences(s, "[wk_emoji") * 10;
				int j1 = StringUtil.getTextLength(s) - srcEmojiLength;
				if (i1 + j1 >= editText.maxLength) {
					DialogUtil.showToast(editText.getContext(), "字符限制"
							+ editText.maxLength / 2 + "个汉字");
					return "";
				}
				// A deletion longer than one character that is not Business.EMOJI_LENGTH long
				// removes only its last character.
				if (s.length() < 1 && l - k >= 1
						&& l - k != Business.EMOJI_LENGTH)
					return spanned.subSequence(k, l - 1);
			}
			// Styling applies only with a non-empty topic and a non-zero topicLength.
			if (!StringUtil.isEmpty(editText.topic)) {
				if (editText.topicLength != 0)
					return StringUtil.styleText(source, editText.topic, editText.topicLength);
			}
		}
		return source;
	}
}
