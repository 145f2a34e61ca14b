/*
 * InputFilter that enforces MyEditText's maxLength. With filterEnabled, new text is first cleaned
 * by StringUtil.filterStr. Otherwise the length count discounts "[wk_emoji" tags, multi-character
 * deletions are trimmed, and hint styling is applied.
 */
package com.talridex.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.talridex.entity.Business;
import com.talridex.util.StringUtil;

class EditTextInputFilter implements InputFilter {

	final MyEditText editText;

	EditTextInputFilter(MyEditText myEditText) {
		editText = myEditText;
	}

	public CharSequence filter(CharSequence source, int i, int j,
			Spanned spanned, int k, int l) {
		String s = source.toString();
		if (editText.filterEnabled) {
			source = StringUtil.filterStr(s);
			// Counts all of the existing text plus the new text, ignoring the range being
			// replaced, and rejects at equality: with maxLength 10, 8 existing units plus 2 new
			// ones is refused.
			if (editText.maxLength > 0
					&& StringUtil.getTextLength(spanned.toString())
							+ StringUtil.getTextLength(source.toString()) >= editText.maxLength) {
				// A maxLengthTip of 1 reports the limit in characters; any other value reports
				// half of it in Chinese characters, so a limit of 20 shows as 10.
				if (editText.maxLengthTip == 1)
					DialogUtil.showToast(editText.getContext(), "字符限制"
							+ editText.maxLength + "个字符");
				else
					DialogUtil.showToast(editText.getContext(), "字符限制"
							+ editText.maxLength / 2 + "个汉字");
				source = "";
			}
		} else {
			if (editText.maxLength > 0) {
				// emoji tags are discounted from the counted length
				int dstEmojiLength = StringUtil.countOccurrences(spanned.toString(), "[wk_emoji")
						* 10;
				// Each "[wk_emoji" occurrence takes 10 off the counted length, in both the
				// existing text and the new text.
				int i1 = StringUtil.getTextLength(spanned.toString()) - dstEmojiLength;
				int srcEmojiLength = StringUtil.countOccurrences(s, "[wk_emoji") * 10;
				int j1 = StringUtil.getTextLength(s) - srcEmojiLength;
				if (i1 + j1 >= editText.maxLength) {
					if (editText.maxLengthTip == 1)
						DialogUtil.showToast(editText.getContext(), "字符限制"
								+ editText.maxLength + "个字符");
					else
						DialogUtil.showToast(editText.getContext(), "字符限制"
								+ editText.maxLength / 2 + "个汉字");
					return "";
				}
				// A deletion from k to l that is not exactly Business.EMOJI_LENGTH long is
				// replaced by dest's k to l-1, so only its last character goes; a one-character
				// deletion yields an empty replacement and behaves normally.
				if (source.length() < 1 && l - k >= 1
						&& l - k != Business.EMOJI_LENGTH)
					return spanned.subSequence(k, l - 1);
			}
			// Styling needs both a non-empty hint and a non-zero count.
			if (!StringUtil.isEmpty(editText.hint)) {
				if (editText.count != 0)
					return StringUtil.styleText(source, editText.hint, editText.count);
			}
		}
		return source;
	}
}
