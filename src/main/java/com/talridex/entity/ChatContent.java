package com.talridex.entity;

/**
 * IM消息聊天内容
 */
public class ChatContent {
	/**
	 * Holds a chat message together with a notice and another message part. The no-arg constructor
	 * leaves all three fields null until they are set.
	 */
	private IMChatMsg msg;
	private IMNoticeMsg notice;
	private IMOtherMsg other;

	public ChatContent() {

	}

	public ChatContent(IMChatMsg msg, IMNoticeMsg notice, IMOtherMsg other) {
		super();
		this.msg = msg;
		this.notice = notice;
		this.other = other;
	}

	/**
	 * @return the msg
	 */
	public IMChatMsg getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(IMChatMsg msg) {
		this.msg = msg;
	}

	/**
	 * @return the notice
	 */
	public IMNoticeMsg getNotice() {
		return notice;
	}

	/**
	 * @param notice
	 *            the notice to set
	 */
	public void setNotice(IMNoticeMsg notice) {
		this.notice = notice;
	}

	/**
	 * @return the other
	 */
	public IMOtherMsg getOther() {
		return other;
	}

	/**
	 * @param other
	 *            the other to set
	 */
	public void setOther(IMOtherMsg other) {
		this.other = other;
	}

}
