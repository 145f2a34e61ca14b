/*
 * Immutable text holder with two ints; the constructor takes start before end, though end is
 * declared first.
 */
package com.talridex.entity;

public class HttpData {

	private String content;
	private int end;
	private int start;

	public HttpData(String content, int start, int end) {
		this.content = content;
		this.start = start;
		this.end = end;
	}

	public String getContent() {
		return content;
	}

	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}
}
