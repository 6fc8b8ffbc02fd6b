package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 支付状态回复
 */
public class PayStatusRsp implements Serializable {
	private static final long serialVersionUID = 1L;
	private Rsphead rsphead;
	private Body body;

	public class Body {
		private int status;

		/**
		 * @return the status
		 */
		public int getStatus() {
			return status;
		}

		/**
		 * @param status
		 *            the status to set
		 */
		public void setStatus(int status) {
			this.status = status;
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
