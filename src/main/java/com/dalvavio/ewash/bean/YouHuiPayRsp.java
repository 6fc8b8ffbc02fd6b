/*
 * Holds a discount-payment reply: an Rsphead header and a Body with a password, a recharge detail
 * ID and a result code. The outer class is marked Serializable with a UID of 1.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class YouHuiPayRsp implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Non-static inner class; it needs an enclosing YouHuiPayRsp to be created (rsp.new Body()).
	 */
	public class Body{
		private String password;
		/**
		 * Primitive long, so an absent ID reads as 0, not null.
		 */
		private long rechargeGgDetailsId;
		private String resultCode;
		
		public String getPassword() {
			return password;
		}
		public long getRechargeGgDetailsId() {
			return rechargeGgDetailsId;
		}
		public String getResultCode() {
			return resultCode;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public void setRechargeGgDetailsId(long rechargeGgDetailsId) {
			this.rechargeGgDetailsId = rechargeGgDetailsId;
		}
		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}
		
	}
	private Body body;
	private Rsphead rsphead;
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
}
