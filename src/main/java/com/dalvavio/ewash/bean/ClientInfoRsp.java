/*
 * Pairs an Rsphead with a Body that carries one ClientInfo, reached through
 * getBody().getClientInfo().
 */
package com.dalvavio.ewash.bean;

public class ClientInfoRsp {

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

	/**
	 * Non-static inner class, so each Body instance belongs to an enclosing ClientInfoRsp
	 * instance.
	 */
	public class Body {
		private ClientInfo clientInfo;

		public ClientInfo getClientInfo() {
			return clientInfo;
		}

		public void setClientInfo(ClientInfo clientInfo) {
			this.clientInfo = clientInfo;
		}
		
	}

}
