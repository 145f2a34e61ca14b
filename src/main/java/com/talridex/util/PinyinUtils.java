/*
 * Maps the first character of a string to a lowercase initial. The character is encoded in GB2312,
 * its two bytes are turned into a zone-position code, and the code is looked up in a table of
 * ranges.
 */
package com.talridex.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母（按 GB2312 一级汉字的区位码分段，二级汉字取不到）
 */
public class PinyinUtils {

	/** 各声母第一个汉字的区位码，末项为一级汉字的结束 */
	private static final int[] SECTION_START = { 1601, 1637, 1833, 2078, 2274, 2302,
			2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086,
			4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * Holds one letter per range. SECTION_START has one more entry than this array, so entry i+1
	 * is the exclusive end of letter i.
	 */
	private static final char[] SECTION_LETTER = { 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * 取第一个字符的拼音首字母（小写）；英文字母原样返回，其它字符返回该字符本身，空串或查不到时为 null
	 */
	public static String toPinyinFirstLetter(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		char first = text.charAt(0);
		// Any ASCII character comes back unchanged with its case kept, including digits and
		// punctuation.
		if (first < 0x80) {
			return String.valueOf(first);
		}
		try {
			byte[] bytes = String.valueOf(first).getBytes("GB2312");
			if (bytes.length < 2) {
				return null;
			}
			// Each byte minus 160 gives the zone and the position. For example, a code of 1700
			// lies in [1637, 1833) and yields 'b'. A code outside every range falls through to
			// null.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < SECTION_LETTER.length; i++) {
				if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
					return String.valueOf(SECTION_LETTER[i]);
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}
}
