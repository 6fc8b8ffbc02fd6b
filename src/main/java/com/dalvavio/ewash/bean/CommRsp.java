/*
 * Response wrapper with the same rsphead and body shape as the other response classes, but its
 * Body declares no members.
 */
package com.dalvavio.ewash.bean;

/**
 * 仅用于获取rsphead
 *
 */
public class CommRsp {

	private Rsphead rsphead;
	private Body body;

	public Body getBody() {
		return body;
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	class Body {

	}
}
