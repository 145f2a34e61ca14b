/*
 * Orders contacts by index letter. A null letter counts as "#", and "#" sorts after every other
 * letter. When the letters tie, names decide, and a null name sorts as empty.
 */
package com.talridex.util;

import com.talridex.entity.Content;

import java.util.Comparator;

/**
 * 联系人按首字母排序，"#" 排在最后，同一字母内按名字
 */
public class ContentComparator implements Comparator<Content> {

	@Override
	public int compare(Content lhs, Content rhs) {
		String left = lhs.getLetter() == null ? "#" : lhs.getLetter();
		String right = rhs.getLetter() == null ? "#" : rhs.getLetter();
		if (!left.equals(right)) {
			if ("#".equals(left)) {
				return 1;
			}
			if ("#".equals(right)) {
				return -1;
			}
			// For example "A" < "B" < "#"; "#" against "#" goes on to compare names.
			return left.compareTo(right);
		}
		String leftName = lhs.getName() == null ? "" : lhs.getName();
		String rightName = rhs.getName() == null ? "" : rhs.getName();
		return leftName.compareTo(rightName);
	}
}
