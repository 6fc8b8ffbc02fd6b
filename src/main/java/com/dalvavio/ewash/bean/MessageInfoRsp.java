package com.dalvavio.ewash.bean;

import java.util.List;

/**
 * 消息信息响应pojo
 */
public class MessageInfoRsp {
	private Rsphead rsphead;
	private Body body;

	public class Body {
		private MessageInfo message;
		private List<MessageInfo> messages;

		/**
		 * @return the message
		 */
		public MessageInfo getMessage() {
			return message;
		}

		/**
		 * @return the messages
		 */
		public List<MessageInfo> getMessages() {
			return messages;
		}

		/**
		 * @param message
		 *            the message to set
		 */
		public void setMessage(MessageInfo message) {
			this.message = message;
		}

		/**
		 * @param messages
		 *            the messages to set
		 */
		public void setMessages(List<MessageInfo> messages) {
			this.messages = messages;
		}

	}

	/**
	 * @return the rsphead
	 */
	public Rsphead getRsphead() {
		return rsphead;
	}

	/**
	 * @param rsphead
	 *            the rsphead to set
	 */
	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	/**
	 * @return the body
	 */
	public Body getBody() {
		return body;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(Body body) {
		this.body = body;
	}
}
