/*
 * Serializable response wrapper whose Body holds one CouponDetails object under the field name
 * orgInfo, exposed through getOrgInfo and setOrgInfo.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class CouponDetailsRsp implements Serializable {

	private static final long serialVersionUID = 1L;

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
	 * Inner, non-static class, so a Body cannot be created without an enclosing CouponDetailsRsp
	 * instance.
	 */
	public class Body {

		private CouponDetails orgInfo;

		public CouponDetails getOrgInfo() {
			return orgInfo;
		}

		public void setOrgInfo(CouponDetails orgInfo) {
			this.orgInfo = orgInfo;
		}

	}

}
