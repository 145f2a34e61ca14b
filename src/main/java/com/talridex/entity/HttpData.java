package com.talridex.entity;

public class HttpData {

	private String content;
	private int end;
	private int start;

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
